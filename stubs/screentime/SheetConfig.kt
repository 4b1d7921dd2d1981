// Stand-in for the material bottom sheet's inset handling (its behavior's inset flags and values), merged into the program under other names.
package screentime

/** The inset state of a bottom sheet's behavior. */
class SheetBehavior {
    var insetTop = 0
    var insetBottom = 0
    var gestureInsetBottom = 0
    var peekHeight = 0
    var paddingBottomSystemWindowInsets = false
    var paddingLeftSystemWindowInsets = false
    var paddingRightSystemWindowInsets = false
    var marginLeftSystemWindowInsets = false
    var marginRightSystemWindowInsets = false
    var marginTopSystemWindowInsets = false

    /** The peek height grows by the bottom insets it must clear. */
    fun updatePeekHeight() {
        peekHeight = insetBottom + gestureInsetBottom
    }
}

/** A bottom sheet's behavior and whether it keeps clear of the gesture area at the bottom. */
class SheetConfig(val behavior: SheetBehavior, val consumeBottom: Boolean)
