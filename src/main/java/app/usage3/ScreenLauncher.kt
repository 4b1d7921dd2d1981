package app.usage3

/** Starts the current screen, or leaves it for the kids home. */
interface ScreenLauncher {
    fun start()

    fun returnToHome()
}
