// Stand-in for the XML serializer's instance of a class being read (simple-xml's Instance): made on
// first use, or handed over when the document refers to one already read.
package xmlcore

interface Instance {
    fun getType(): Class<*>

    fun isReference(): Boolean

    fun getInstance(): Any?

    fun setInstance(value: Any?): Any?
}
