package app.usage3

/** Starts the current screen, or leaves it for TorveRel. */
interface ScreenLauncher {
    fun start()

    fun returnToHome()
}
