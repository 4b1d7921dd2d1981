package dialogs

/** The permission prompts: ask for the draw-over-apps permission, retry after a denial, or open its setting. */
enum class PermissionDialogType {
    ASK_OVERLAY,
    RETRY_AFTER_DENIAL,
    OPEN_SETTINGS,
}
