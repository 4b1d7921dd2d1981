/*
 * Hosts AppUsageFragment in the content frame. A fresh start adds it through
 * ActivityHelper.addContentFragment, while recreation keeps the restored fragment and only
 * reapplies horizontal margins. Menu handling is left to ExtendedAppBarActivity.
 */
package com.sec.android.app.torverel.parentalcontrol.appusage.ui

import android.os.Bundle
import app.bitmap.ActivityHelper
import app.bitmap.ScreenUtils
import app.screentime.AppUsageFragment
import com.sec.android.app.torverel.R
import com.sec.android.app.torverel.common.ui.ExtendedAppBarActivity

class WeeklyAppUsageActivity : ExtendedAppBarActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (supportFragmentManager.findFragmentById(R.id.contentFrame) == null) {
            val fragmentManager = getSupportFragmentManager()
            ActivityHelper.addContentFragment(this, fragmentManager, AppUsageFragment(), 48)
        } else {
            ScreenUtils.applyHorizontalMargins(findViewById(R.id.contentFrame), 6)
        }
    }
}
