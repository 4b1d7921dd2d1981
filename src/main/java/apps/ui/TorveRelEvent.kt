package apps.ui

/**
 * An event of the home's view model, queued with its parameter and handed to the home screen once.
 */
enum class TorveRelEvent {
    AppsItemTouched,
    SHOW_CUSTOM_UPDATE_DLG,
    UPDATE_BACKGROUND_IMAGE,
    REFRESH_APPS_SCREEN,
    UPDATE_N_BADGE_VISIBILITY,
    REINSTALL_PACKAGE;

    var param: String? = null
}
