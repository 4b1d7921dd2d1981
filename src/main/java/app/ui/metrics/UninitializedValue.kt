package app.ui.metrics

/** A lazy value that is never computed: it reads as null and reports itself uninitialized. */
class UninitializedValue : Lazy<Any?> {
    override val value: Any?
        get() = null

    override fun isInitialized(): Boolean = false
}
