package app.usage2

/** Told when a span of screen use starts, goes on and ends, so the used time can be saved. */
interface UsageListener {
    fun saveUsage()

    fun onStart()

    fun onUpdate()
}
