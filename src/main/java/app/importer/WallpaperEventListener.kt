/*
 * Forwards events to one ChangeWallpaperFragment. A bottom-navigation selection goes to
 * handleMenuAction, and a fragment result shows the view model's preview bitmap over the layout.
 */
package app.importer

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.appcompat.widget.SeslProgressBar
import androidx.fragment.app.FragmentResultListener
import com.google.android.material.navigation.NavigationBarView
import app.importer.PickerSelectedListener
import com.sec.android.app.torverel.R

class WallpaperEventListener(
    val fragment: ChangeWallpaperFragment
) : NavigationBarView.OnItemSelectedListener, PickerSelectedListener, FragmentResultListener {

    override fun onNavigationItemSelected(menuItem: MenuItem): Boolean {
        fragment.handleMenuAction(menuItem.itemId)
        // Returning true marks the tapped item as handled.
        return true
    }

    override fun onFragmentResult(requestKey: String, result: Bundle) {
        // With no preview bitmap nothing changes; otherwise the bitmap is shown and the progress
        // circle hidden.
        fragment.viewModel.previewBitmap?.let { bitmap ->
            fragment.appLayout.run {
                setImageBitmap(bitmap)
                visibility = View.VISIBLE
            }
            fragment.view?.findViewById<SeslProgressBar>(R.id.progress_circle)?.visibility = View.GONE
        }
    }
}
