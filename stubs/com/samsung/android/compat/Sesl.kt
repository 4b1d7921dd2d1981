// Stand-ins for the vendor-only members that the code calls on stock androidx and material classes
// (the vendor's forks of those libraries add them): RecyclerView, SearchView, AppBarLayout,
// Preference and Spinner. Kotlin callers import these extensions; Java callers call them as
// Sesl.member(receiver, ...).
@file:JvmName("Sesl")

package com.samsung.android.compat

import android.view.View
import android.widget.ImageView
import android.widget.Spinner
import androidx.appcompat.widget.SearchView
import androidx.preference.Preference
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.AppBarLayout

/** The vendor's "go to top" button; stock RecyclerView has none. */
fun RecyclerView.seslSetGoToTopEnabled(enabled: Boolean) {
}

/** The vendor's fast scroller; stock RecyclerView has none without its own drawables. */
fun RecyclerView.seslSetFastScrollerEnabled(enabled: Boolean) {
}

/** The vendor fills the space below the last item with the list background; stock leaves it. */
fun RecyclerView.seslSetFillBottomEnabled(enabled: Boolean) {
}

fun RecyclerView.seslSetFillHorizontalPaddingEnabled(enabled: Boolean) {
}

/** The child under the point (the vendor also takes the nearest one when none is exactly under it). */
fun RecyclerView.seslFindNearChildViewUnder(x: Float, y: Float): View? = findChildViewUnder(x, y)

/** Stock RecyclerView has no drag or long-press multi-selection, so these listeners are not called. */
fun RecyclerView.seslSetOnMultiSelectedListener(listener: SeslOnMultiSelectedListener?) {
}

fun RecyclerView.seslSetLongPressMultiSelectionListener(listener: SeslLongPressMultiSelectionListener?) {
}

/** The vendor's own voice input in the search view; stock has none, so it stays off. */
fun SearchView.seslSetSviEnabled(enabled: Boolean): Boolean = false

/** The icon at the start of the stock search field stands for the vendor's up button. */
fun SearchView.seslGetUpButton(): ImageView = findViewById<ImageView>(androidx.appcompat.R.id.search_mag_icon)!!

/** Collapsed when the bar has scrolled up by its whole scroll range. */
fun AppBarLayout.seslIsCollapsed(): Boolean = totalScrollRange > 0 && top <= -totalScrollRange

/** The vendor's summary text colour; stock preferences take it from the theme. */
fun Preference.seslSetSummaryColor(color: Int) {
}

/** The vendor's drop-down alignment; stock spinners open theirs at the start. */
fun Spinner.seslSetDropDownGravity(gravity: Int) {
}

/** The vendor's badge dot beside a preference's title (for example a pending update); stock has none. */
fun Preference.setDotVisibility(visible: Boolean) {
}
