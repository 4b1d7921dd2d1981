/*
 * Floating icon-only variant in which height and horizontal padding are fixed whatever the mode,
 * icon padding resolves to 0 px, and item width and outer padding are looked up by item count.
 * isFloating returns true. getMinTextPadding is inherited, so in mode 0 a full bar still switches
 * to the icon-text minimum padding.
 */
package app.navigation

import android.content.res.Resources
import com.sec.android.app.torverel.R

class FloatingIconNavStyle(mode: Int) : BottomNavStyle(mode) {
    public override fun getHorizontalPadding(): Int =
        R.dimen.sesl_navigation_bar_floating_icon_only_mode_inner_padding_horizontal

    public override fun getIconPadding(): Int = -1

    public override fun getMinItemWidth(resources: Resources, count: Int): Int {
        // Counts 1 and 2 have their own widths; every other count, including 0, uses the over_3
        // size.
        val dimen = when(count) {
            1 -> R.dimen.sesl_navigation_bar_floating_icon_only_min_width_count_1
            2 -> R.dimen.sesl_navigation_bar_floating_icon_only_min_width_count_2
            else -> R.dimen.sesl_navigation_bar_floating_icon_only_min_width_count_over_3
        }
        return resources.getDimensionPixelSize(dimen)
    }

    public override fun getFloatingPadding(): Int =
        R.dimen.sesl_bottom_navigation_floating_padding_horizontal

    public override fun getHeight(): Int = R.dimen.sesl_bottom_navigation_floating_height

    public override fun getSelectedSidePadding(): Int =
        R.dimen.sesl_bottom_navigation_floating_icon_only_selected_side_padding

    public override fun getSmallScreenOuterPadding(resources: Resources, count: Int): Int {
        // A count of 1 or less, including 0, uses the single padding; 2 and above use the multi
        // padding.
        val dimen = if (count <= 1) R.dimen.sesl_bottom_navigation_small_screen_outer_padding_single else R.dimen.sesl_bottom_navigation_small_screen_outer_padding_multi
        return resources.getDimensionPixelSize(dimen)
    }

    override fun isFloating(): Boolean = true
}
