package filter

/** Which installed apps the home may list. */
enum class AppFilterType {
    ALL,
    NATIVE_ONLY,
    DOWNLOADED_ONLY,
}
