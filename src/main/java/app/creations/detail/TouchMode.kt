package app.creations.detail

/** What the touch on a creation page is doing now. */
enum class TouchMode {
    NONE,
    DRAG,
    ZOOM,
    FLING,
    ANIMATE_ZOOM,
}
