package app.bitmap

/** The text colour of a day: the default, blue (Saturday in some regions) or red (holidays). */
enum class ColorTheme {
    BLACK,
    BLUE,
    RED,
}
