package grid

import app.bitmap.DisplayConstants

/** The home grid: how many apps the hotseat holds and how many cells a page holds. */
object GridSpec {
    @JvmStatic
    val hotseatCount: Int get() = DisplayConstants.compactSpan

    @JvmStatic
    val columnCount: Int get() = DisplayConstants.wideSpan
}
