package app.dialog

/** Opens the settings screen where a special access is granted, when the caller handles that itself. */
fun interface AppUsage {
    fun openSettings()
}
