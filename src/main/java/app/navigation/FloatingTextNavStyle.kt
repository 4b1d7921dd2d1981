/*
 * Floating icon-and-text variant of BottomNavStyle with a fixed floating height and inner padding,
 * plus a narrower count_5 padding for crowded bars. In mode 0, BottomNavStyle.applyPadding selects
 * getMinTextPadding when every item slot is visible. getFloatingPaddingFor switches on its compact
 * flag. Both icon paddings return -1 and so resolve to 0 px.
 */
package app.navigation

import android.content.res.Resources
import com.sec.android.app.torverel.R

class FloatingTextNavStyle(mode: Int) : BottomNavStyle(mode) {
    public override fun getMinTextPadding(): Int =
        R.dimen.sesl_navigation_bar_floating_icon_text_mode_inner_padding_horizontal_count_5

    public override fun getHorizontalPadding(): Int =
        R.dimen.sesl_navigation_bar_floating_icon_text_mode_inner_padding_horizontal

    /**
     * Returning -1 makes getIconModePadding yield 0 px in the non-compact case for mode 0, and in
     * every case for the other modes.
     */
    public override fun getIconPadding(): Int = -1

    public override fun getMinItemWidth(resources: Resources, count: Int): Int {
        // Only counts 1 and 2 have dedicated widths; 0, or 3 and above, take the over_3 width.
        val dimen = when(count) {
            1 -> R.dimen.sesl_navigation_bar_floating_icon_text_min_width_count_1
            2 -> R.dimen.sesl_navigation_bar_floating_icon_text_min_width_count_2
            else -> R.dimen.sesl_navigation_bar_floating_icon_text_min_width_count_over_3
        }
        return resources.getDimensionPixelSize(dimen)
    }

    /**
     * Unlike in the base class, compact matters here: true picks the count_5 padding, false the
     * standard floating padding that getFloatingPadding also returns.
     */
    override fun getFloatingPaddingFor(resources: Resources, compact: Boolean): Int =
        dimenOrZero(
            resources,
            if (compact) R.dimen.sesl_bottom_navigation_floating_padding_horizontal_icon_text_count_5
            else R.dimen.sesl_bottom_navigation_floating_padding_horizontal
        )

    /**
     * Makes the compact icon padding 0 px in mode 0.
     */
    override fun getMinIconPadding(): Int = -1

    override fun getFloatingPadding(): Int =
        R.dimen.sesl_bottom_navigation_floating_padding_horizontal

    override fun getHeight(): Int = R.dimen.sesl_bottom_navigation_floating_height

    override fun getSelectedSidePadding(): Int =
        R.dimen.sesl_bottom_navigation_floating_icon_text_selected_side_padding

    override fun getSmallScreenOuterPadding(resources: Resources, count: Int): Int {
        val dimen = if (count <= 1) R.dimen.sesl_bottom_navigation_small_screen_outer_padding_single else R.dimen.sesl_bottom_navigation_small_screen_outer_padding_multi
        return resources.getDimensionPixelSize(dimen)
    }

    override fun isFloating(): Boolean = true
}
