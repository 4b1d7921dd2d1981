/*
 * Base for bottom navigation styles: subclasses supply dimension resource IDs, and apply turns
 * them into pixels and sets height and horizontal padding on a BottomNavigationView. Resource
 * getters use -1 to mean no value, which dimenOrZero turns into 0 px. getSmallScreenOuterPadding
 * and getMinItemWidth return pixels directly instead, and default to 0.
 */
package app.navigation

import android.content.res.Resources
import app.animation.BottomNavMenuView
import com.google.android.material.bottomnavigation.BottomNavigationView

abstract class BottomNavStyleBase {
    open fun apply(view: BottomNavigationView) {
        // Does nothing unless the menu view is a BottomNavMenuView.
        val menuView = view.menuView as? BottomNavMenuView ?: return
        val resources = menuView.getResources()
        val height = dimenOrZero(resources, getHeight())
        menuView.setMinimumHeight(height)
        // This is a virtual call, so a subclass's padding rule applies here.
        applyPadding(view)
        view.setMinimumHeight(height)
    }

    abstract fun getHeight(): Int

    abstract fun getHorizontalPadding(): Int

    open fun getIconPadding(): Int = -1

    open fun isFloating() = false

    open fun getFloatingPadding(): Int = -1

    open fun getSelectedSidePadding(): Int = -1

    open fun getIconModePadding(resources: Resources, compact: Boolean): Int =
        dimenOrZero(resources, getIconPadding())

    open fun getFloatingPaddingFor(resources: Resources, compact: Boolean): Int =
        dimenOrZero(resources, getFloatingPadding())

    open fun getSmallScreenOuterPadding(resources: Resources, count: Int): Int = 0

    open fun getMinItemWidth(resources: Resources, count: Int): Int = 0

    open fun applyPadding(view: BottomNavigationView) {
        val horizontal = dimenOrZero(view.getResources(), getHorizontalPadding())
        view.setPadding(
            horizontal,
            view.getPaddingTop(),
            horizontal,
            view.getPaddingBottom()
        )
    }

    companion object {
        /**
         * Treats -1 as no resource and returns 0 instead of asking Resources to resolve it.
         */
        @JvmStatic
        fun dimenOrZero(resources: Resources, id: Int): Int =
            if (id == -1) 0 else resources.getDimensionPixelSize(id)
    }
}
