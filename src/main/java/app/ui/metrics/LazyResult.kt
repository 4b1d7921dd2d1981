package app.ui.metrics

object LazyResult {
    /** The exception that a failed Result holds; null for a success or any plain value. */
    @JvmStatic
    fun exceptionOrNull(result: Any?): Throwable? = (result as? Result<*>)?.exceptionOrNull()
}
