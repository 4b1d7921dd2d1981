package app.kids.ui

/**
 * One row of the daily usage list: an app's usage, or with [isHeader] a group header whose [label]
 * gives the group's total time.
 */
class BedtimeTimeLayoutBinding(
    @JvmField val app: Any?,
    @JvmField val label: String? = null,
    @JvmField val isHeader: Boolean,
)
