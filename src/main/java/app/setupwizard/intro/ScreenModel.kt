package app.setupwizard.intro

/**
 * One page of the setup intro: its title and text, its animation (or still image), and the
 * analytics page and event that its button logs.
 */
data class ScreenModel(
    val titleRes: Int,
    val subtitleRes: Int,
    val animation: String,
    val imageRes: Int,
    val pageId: String,
    val eventId: String,
)
