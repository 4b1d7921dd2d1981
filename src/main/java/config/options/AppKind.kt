package config.options

/** How an app shows on the home: installed, still packed as a gift, or a stub to download. */
enum class AppKind {
    UNPACKED,
    PACKED,
    STUB,
}
