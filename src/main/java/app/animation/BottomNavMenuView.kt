package app.animation

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import com.google.android.material.bottomnavigation.BottomNavigationMenuView

/** The item row of a bottom navigation bar, which counts the items that show. */
@SuppressLint("RestrictedApi")
open class BottomNavMenuView(context: Context) : BottomNavigationMenuView(context) {
    val visibleItemCount: Int
        get() = (0 until childCount).count { getChildAt(it).visibility == View.VISIBLE }
}
