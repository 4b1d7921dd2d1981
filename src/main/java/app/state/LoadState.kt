package app.state

/**
 * Whether the sounds are loaded.
 */
enum class LoadState {
    LOADING,
    READY,
}
