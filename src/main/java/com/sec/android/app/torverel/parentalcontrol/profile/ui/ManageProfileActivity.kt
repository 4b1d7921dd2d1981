/*
 * Shows ProfileManageFragment with the my_kids string as its title, set on both the collapsing
 * toolbar and the action bar, and keeps contentFrame's horizontal margins in step with the current
 * configuration.
 */
package com.sec.android.app.torverel.parentalcontrol.profile.ui

import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.sec.android.app.torverel.R
import com.sec.android.app.torverel.common.ui.ExtendedAppBarActivity
import profile.ui.ProfileManageFragment
import app.bitmap.ActivityHelper
import app.bitmap.ScreenUtils

class ManageProfileActivity : ExtendedAppBarActivity() {
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        ScreenUtils.applyHorizontalMargins(findViewById<View>(R.id.contentFrame), 6)
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        // No layout is set here, so these lookups rely on super.onCreate having set one. The
        // collapsing toolbar may be missing from that layout, hence the null check.
        val string = getString(R.string.my_kids)
        val collapsingToolbarLayout = findViewById<CollapsingToolbarLayout>(R.id.collapsing_toolbar)
        if (collapsingToolbarLayout != null) {
            collapsingToolbarLayout.title = string
        }
        supportActionBar?.title = string
        // The fragment is added only when contentFrame is empty, so a restored fragment is not
        // duplicated.
        if (supportFragmentManager.findFragmentById(R.id.contentFrame) == null) {
            ActivityHelper.showFragment(this, supportFragmentManager, ProfileManageFragment(), 48)
        }
        ScreenUtils.applyHorizontalMargins(findViewById<View>(R.id.contentFrame), 6)
    }
}
