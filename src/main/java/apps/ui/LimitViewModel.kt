package apps.ui

/**
 * Which ends of the home pager may stretch while the child drags past them. The pager's touch
 * handling matches on the ordinal: left, right, both, then none.
 */
enum class LimitViewModel {
    DRAGGING_LEFT,
    DRAGGING_RIGHT,
    DRAGGING_BOTH,
    DRAGGING_NONE,
}
