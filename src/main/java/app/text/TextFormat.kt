package app.text

/**
 * Formats messages: [format] filled with [args].
 */
object TextFormat {
    @JvmStatic
    fun format(format: String, vararg args: Any?): String = String.format(format, *args)
}
