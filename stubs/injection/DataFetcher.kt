// Stand-in for the XML serializer's instance of a class being read (created on demand, or set), merged into the program under another name.
package injection

interface DataFetcher {
    /** Whether the instance refers to one read before. */
    fun isReady(): Boolean

    fun newInstance(): Any?

    fun setData(value: Any?): Any?

    fun getType(): Class<*>
}
