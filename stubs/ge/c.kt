// Stand-in for a holder of one value and its type.
package ge

interface c {
    fun getType(): Class<*>

    fun getValue(): Any?

    fun setValue(value: Any?)
}
