/*
 * Hosts UsageChartFragment in the content frame through ActivityHelper.addContentFragment, and
 * logs an analytics event when the up button closes the screen.
 */
package com.sec.android.app.torverel.parentalcontrol.appusage.ui

import android.os.Bundle
import android.view.MenuItem
import analytics.AnalyticsHelper
import app.bitmap.ActivityHelper
import app.bitmap.ScreenUtils
import app.screentime.UsageChartFragment
import com.sec.android.app.torverel.R
import com.sec.android.app.torverel.common.ui.ExtendedAppBarActivity

class AppUsageDetailActivity : ExtendedAppBarActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A fresh start hands a new fragment to the helper, while on recreation the restored
        // fragment is kept and only the horizontal margins are applied.
        if (supportFragmentManager.findFragmentById(R.id.contentFrame) == null) {
            val fragmentManager = getSupportFragmentManager()
            ActivityHelper.addContentFragment(this, fragmentManager, UsageChartFragment(), 48)
        } else {
            ScreenUtils.applyHorizontalMargins(findViewById(R.id.contentFrame), 6)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            AnalyticsHelper.insertLogWithDefaults(12, "Page246", "event111", null)
            finish()
            return true
        }
        // Items other than home fall through to the superclass.
        return super.onOptionsItemSelected(item)
    }
}
