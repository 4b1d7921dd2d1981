package binaryloader

/**
 * The state of one annotation or object being read: the hooks and values that the reader fills in
 * and calls back.
 */
class CallbackBundle {
    @JvmField var validate: Any? = null
    @JvmField var complete: Any? = null
    @JvmField var replace: Any? = null
    @JvmField var resolve: Any? = null
    @JvmField var owner: Any? = null
    @JvmField var commit: Any? = null
    @JvmField var persist: Any? = null
}
