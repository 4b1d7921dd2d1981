/*
 * The parental settings screen, which first admits only callers from a fixed package allow-list.
 * It then hosts SettingsFragment in contentFrame and switches KidsModeManager into PARENT_CONTROL.
 * A rejected caller is logged, and the activity finishes before any title, fragment or state
 * change takes place. The margins here are passed 2 and the fragment 16, unlike the 6 and 48 used
 * by the other settings screens.
 */
package com.sec.android.app.torverel.parentalcontrol.settings.ui

import android.content.res.Configuration
import android.os.Bundle
import android.view.MenuItem
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.sec.android.app.torverel.R
import com.sec.android.app.torverel.common.ui.ExtendedAppBarActivity
import app.bitmap.ActivityHelper
import app.bitmap.ScreenUtils
import app.kidsmode.util.KidsModeUtils
import analytics.AnalyticsHelper
import app.ui.callbacks.SettingsFragment
import app.screen.KidsModeManager
import app.screen.KidsModeState

class SettingsActivity : ExtendedAppBarActivity() {
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        ScreenUtils.applyHorizontalMargins(findViewById(R.id.contentFrame), 2)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Only the Kids apps and system Settings may open this screen
        val callingPackage = launchedFromPackage

        // A null caller package is not in the set either, so an unidentified launch is rejected as
        // well.
        if (!setOf(
                "com.sec.android.app.torverel", "com.samsung.android.kidsinstaller",
                "com.sec.kidsplat.phone", "com.sec.android.app.kids3d", "com.sec.kidsplat.kidsgallery",
                "com.sec.kidsplat.media.kidsmusic", "com.sec.kidsplat.drawing", "com.sec.kidsplat.kidstalk",
                "com.sec.kidsplat.camera", "com.sec.kidsplat.kidsbrowser", "com.sec.kidsplat.kidsbcg",
                "com.bluepin.kidsworldkrinkidsmode", "com.samsung.kidsplay", "com.samsung.android.artstudio",
                "com.sec.kidsplat.media.kidsmedia", "com.android.settings").contains(callingPackage)) {
            KidsModeUtils.writeLog("SettingsActivity", "Blocked access from non-Kids package: $callingPackage")
            finish()
            // The return is required because finish only schedules closing; without it the title,
            // fragment and state setup below would still run for a rejected caller.
            return
        }

        val title = getString(R.string.settings)
        val collapsingToolbarLayout = findViewById<CollapsingToolbarLayout>(R.id.collapsing_toolbar)
        if (collapsingToolbarLayout != null) {
            collapsingToolbarLayout.title = title
        }
        val actionBar = supportActionBar
        if (actionBar != null) {
            actionBar.title = title
        }
        // A restored fragment is already attached at this point, so a new one is added only when
        // the container is empty.
        if (supportFragmentManager.findFragmentById(R.id.contentFrame) == null) {
            ActivityHelper.addFragment(
                this,
                supportFragmentManager,
                SettingsFragment(),
                16
            )
        } else {
            ScreenUtils.applyHorizontalMargins(findViewById(R.id.contentFrame), 2)
        }
        // This runs on every creation that passes the caller check, including a recreation with a
        // restored fragment.
        KidsModeManager.changeState(KidsModeState.PARENT_CONTROL)
    }

    override fun onOptionsItemSelected(menuItem: MenuItem): Boolean {
        if (menuItem.itemId == 16908332) {
            AnalyticsHelper.insertLogWithDefaults(
                12,
                "Page236",
                "event111",
                null
            )
            finish()
        }
        // Every item is reported as handled, so none falls through to the superclass.
        return true
    }
}
