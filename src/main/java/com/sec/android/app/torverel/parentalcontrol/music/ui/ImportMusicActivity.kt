/*
 * Hosts the add-music screen and keeps the user's picks in selectedItems, which fragments reach
 * through SelectionSource. The map survives recreation through the saved bundle. It is replaced by
 * whatever a finished child activity returns under the same key, and the result is then passed on
 * to the current AddMusicFragment. Back presses walk the fragment back stack before closing the
 * screen.
 */
package com.sec.android.app.torverel.parentalcontrol.music.ui

import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.KeyEvent
import app.bitmap.ActivityHelper
import app.bitmap.ScreenUtils
import app.kidsmode.util.KidsModeUtils
import app.mediaselect.AddMusicFragment
import app.mediaselect.SelectionSource
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.sec.android.app.torverel.R
import com.sec.android.app.torverel.common.ui.BaseActivity

/**
 * Activity contain Add music Fragment
 */

class ImportMusicActivity : BaseActivity(), SelectionSource {

    /**
     * This fragment receives forwarded activity results and supplies the title after a back press.
     * After recreation, onCreate finds it again.
     */
    @JvmField
    var currentFragment: AddMusicFragment? = null
    @JvmField
    val selectedItems = LinkedHashMap<Any, Any>()

    /**
     * Returns the live insertion-ordered map itself, so a caller's changes are seen here and saved
     * with the activity.
     */
    override fun getSelections(): LinkedHashMap<Any, Any> = selectedItems

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {

        // With entries on the back stack, back pops one and restores the tab title. Only an empty
        // stack finishes the activity. Either way the event is consumed here, on key up only.
        if (event.keyCode == KeyEvent.KEYCODE_BACK) {
            if (event.action != KeyEvent.ACTION_UP) return true
            if (supportFragmentManager.backStackEntryCount > 0) {
                supportFragmentManager.popBackStack()
                updateTitle(currentFragment?.tabTitle)
            } else {
                finish()
            }
            return true
        }

        return super.dispatchKeyEvent(event)
    }

    /**
     * An empty or null title also hides the up button. For example, updateTitle(null) clears the
     * bar's title and removes the arrow, while updateTitle("Songs") shows both.
     */
    fun updateTitle(title: String?) {
        supportActionBar?.setDisplayHomeAsUpEnabled(!title.isNullOrEmpty())
        val collapsingToolbar: CollapsingToolbarLayout? = findViewById(R.id.collapsing_toolbar)
        collapsingToolbar?.title = title
        supportActionBar?.title = title
        setTitle(title)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, result: Intent?) {
        super.onActivityResult(requestCode, resultCode, result)
        try {
            // The old selection is dropped first. A result with no intent or no map extra
            // therefore leaves selectedItems empty, and so does a value that is not a Map, which
            // is also logged.
            selectedItems.clear()
            val results = result?.getSerializableExtra("key_selected_hash_map")
            results?.let { selectedItems.putAll(it as Map<Any, Any>) }
        } catch (e: Exception) {
            KidsModeUtils.logWarning(TAG, "Failed to read serializable value")
        }
        // Forwarded for every request code, whether or not reading the map succeeded.
        currentFragment?.onActivityResult(requestCode, resultCode, result)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        ScreenUtils.applyHorizontalMargins(findViewById(R.id.contentFrame), 6)
        ScreenUtils.applyHorizontalMargins(findViewById(R.id.bottom_tab_navigation), 6)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_extended_appbar_bottom_tab)
        setSupportActionBar(findViewById(R.id.toolbar))

        // A recreated activity takes its selections from the bundle written in onSaveInstanceState
        // and finds the restored AddMusicFragment among the manager's fragments. currentFragment
        // stays null if none is there.
        if (savedInstanceState != null) {
            try {
                val results = savedInstanceState.getSerializable("key_selected_hash_map")
                results?.let { selectedItems.putAll(it as Map<Any, Any>) }
            } catch (e: Exception) {
                KidsModeUtils.logWarning(TAG, "Failed to read serializable value")
            }
            for (fragment in supportFragmentManager.fragments) {
                if (fragment != null && fragment is AddMusicFragment) {
                    currentFragment = fragment
                    break
                }
            }
            ScreenUtils.applyHorizontalMargins(findViewById(R.id.contentFrame), 6)
        } else {
            currentFragment = supportFragmentManager.findFragmentById(R.id.contentFrame) as? AddMusicFragment
            if (currentFragment == null) {
                val newFragment = AddMusicFragment()
                ActivityHelper.addFragment(this, supportFragmentManager, newFragment, 48)
                currentFragment = newFragment
            }
        }

        ScreenUtils.applyHorizontalMargins(findViewById(R.id.bottom_tab_navigation), 6)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The whole map goes under one key, so its keys and values must be Serializable for the
        // bundle to be written.
        outState.putSerializable("key_selected_hash_map", selectedItems)
    }

    companion object {
        private const val TAG = "ImportMusicActivity"
    }
}
