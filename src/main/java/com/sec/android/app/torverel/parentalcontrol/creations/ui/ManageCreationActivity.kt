/*
 * Shows a child's creations under a title built from the current user's name. The title is placed
 * on the collapsing toolbar and the action bar when each is present. A CreationFragment is added
 * only when the content frame is empty. Otherwise the restored fragment is kept and the frame's
 * horizontal margins are applied, as they also are on every configuration change.
 */
package com.sec.android.app.torverel.parentalcontrol.creations.ui

import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.sec.android.app.torverel.R
import com.sec.android.app.torverel.common.ui.ExtendedAppBarActivity
import app.creations.detail.CreationFragment
import app.torverel.util.UserProfileManager
import app.bitmap.ActivityHelper
import app.bitmap.ScreenUtils

class ManageCreationActivity : ExtendedAppBarActivity() {

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        ScreenUtils.applyHorizontalMargins(findViewById<View>(R.id.contentFrame), 2)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val userName = UserProfileManager.getCurrentUserInfo().userName
        // An empty user name selects the generic my_kid_creations string. A non-empty name becomes
        // the format argument of the creations string.
        title = if (userName.isEmpty())
            getString(R.string.my_kid_creations)
        else
            getString(R.string.creations, userName)
        val titleText = title.toString()
        val collapsingToolbar = findViewById<CollapsingToolbarLayout?>(R.id.collapsing_toolbar)
        collapsingToolbar?.let {
            it.title = titleText
        }
        supportActionBar?.let {
            it.title = titleText
        }
        if (supportFragmentManager.findFragmentById(R.id.contentFrame) == null) {
            ActivityHelper.showContentFragment(this, supportFragmentManager, CreationFragment(), 16)
        } else {
            ScreenUtils.applyHorizontalMargins(findViewById<View>(R.id.contentFrame), 2)
        }
    }
}
