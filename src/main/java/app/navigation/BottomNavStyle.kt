/*
 * Chooses navigation-bar dimension resources by `mode` (0, 1, or any other value), and in mode 0
 * applies them itself instead of deferring to BottomNavStyleBase. The getters return resource IDs,
 * not pixels; apply and applyPadding turn them into pixels through dimenOrZero. Subclasses replace
 * individual getters. Because apply calls applyPadding virtually, those replacements shape the
 * padding that ends up on the view.
 */
package app.navigation

import android.content.res.Resources
import app.animation.BottomNavMenuView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.sec.android.app.torverel.R

open class BottomNavStyle(val mode: Int) : BottomNavStyleBase() {
    override fun apply(view: BottomNavigationView) {
        // Mode 0 sets the minimum heights and the padding itself, and leaves the view unchanged
        // when the menu view is not a BottomNavMenuView; any other mode uses the base sequence.
        if (mode == 0) {
            val menuView = view.menuView as? BottomNavMenuView ?: return
            val resources = menuView.getResources()
            val height = dimenOrZero(resources, getHeight())
            menuView.setMinimumHeight(height)
            applyPadding(view)
            view.setMinimumHeight(height)
        } else {
            super.apply(view)
        }
    }
    /**
     * Both floating subclasses replace this, so mode selects the height only for BottomNavStyle
     * itself.
     */
    override fun getHeight(): Int = when (mode) {
        0 -> R.dimen.sesl_bottom_navigation_icon_mode_height
        1 -> R.dimen.sesl_bottom_navigation_icon_only_mode_height
        else -> R.dimen.sesl_bottom_navigation_text_mode_height
    }
    override fun getHorizontalPadding(): Int = when (mode) {
        0 -> R.dimen.sesl_navigation_bar_icon_text_mode_padding_horizontal
        1 -> R.dimen.sesl_navigation_bar_floating_icon_only_mode_inner_padding_horizontal
        else -> R.dimen.sesl_navigation_bar_text_mode_padding_horizontal
    }

    override fun getIconPadding(): Int = when (mode) {
        0 -> R.dimen.sesl_bottom_navigation_icon_mode_padding_horizontal
        else -> super.getIconPadding()
    }

    /**
     * A compact bar takes the minimum icon padding, otherwise the regular one. A -1 from either
     * getter becomes 0 px, as happens with the -1 minimum that FloatingTextNavStyle returns.
     */
    override fun getIconModePadding(resources: Resources, compact: Boolean): Int =
        if (mode == 0) {
            val dimen = if (compact) getMinIconPadding() else getIconPadding()
            dimenOrZero(resources, dimen)
        } else {
            super.getIconModePadding(resources, compact)
        }

    override fun applyPadding(view: BottomNavigationView) {
        if (mode == 0) {
            val menuView = view.menuView as? BottomNavMenuView
            // Counts 0 visible items when the menu view is not a BottomNavMenuView, which then
            // selects the regular horizontal padding.
            val count = menuView?.visibleItemCount ?: 0
            val resources = view.getResources()
            // A full bar gets the narrower minimum padding. With maxItemCount 5, five visible
            // items choose getMinTextPadding and four choose getHorizontalPadding.
            val dimen =
                if (count == view.maxItemCount) {
                    getMinTextPadding()
                } else {
                    getHorizontalPadding()
                }
            // The same pixel value goes on both sides, and the top and bottom padding are kept.
            val paddingStart = dimenOrZero(resources, dimen)
            view.setPadding(
                paddingStart,
                view.getPaddingTop(),
                paddingStart,
                view.getPaddingBottom()
            )
        } else {
            super.applyPadding(view)
        }
    }

    open fun getMinTextPadding(): Int =
        R.dimen.sesl_navigation_bar_icon_text_mode_min_padding_horizontal
    open fun getMinIconPadding(): Int =
        R.dimen.sesl_bottom_navigation_icon_mode_min_padding_horizontal
}
