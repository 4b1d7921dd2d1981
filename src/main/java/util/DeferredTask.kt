package util

/** Work handed over to run later, once. */
class DeferredTask(private val block: () -> Unit) : Runnable {
    override fun run() = block()
}
