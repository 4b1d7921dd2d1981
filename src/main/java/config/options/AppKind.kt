package config.options

/** How an app entry stands on the home: a stub to install, a packed or an unpacked app. */
enum class AppKind {
    STUB,
    PACKED,
    UNPACKED
}
