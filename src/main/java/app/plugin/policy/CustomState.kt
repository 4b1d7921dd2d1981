package app.plugin.policy

/** What the start has to do with the custom data it was handed, from what the stored state says. */
enum class CustomState {
    NONE,
    INITIAL,
    UPDATE,
    DUPLICATE,
    RESTART,
    RESET,
}
