package injection

/**
 * A value that is built on first use: ready once it holds a value, built through the no-arg
 * constructor of its type, or set from outside.
 */
interface InstanceProvider {
    fun isReady(): Boolean

    fun createInstance(): Any?

    fun setValue(value: Any?): Any?

    fun getType(): Class<*>?
}
