package app.usage3

import app.screen.ScreenType

/** Shows the screens that end play, from its context. */
interface ScreenPresenter {
    val context: Any?

    fun showScreen(type: ScreenType)
}
