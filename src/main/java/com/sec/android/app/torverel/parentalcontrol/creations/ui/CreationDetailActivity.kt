/*
 * Opens one creation's detail screen in a full-bleed window: the content frame ignores system
 * window insets, and the decor view's rounded corners are set to 0. The action bar shows an up
 * arrow but no title. On first creation, a CreationDetailFragment receives the launching intent's
 * extras as arguments, while after recreation the restored fragment stays.
 */
package com.sec.android.app.torverel.parentalcontrol.creations.ui

import android.os.Bundle
import android.view.View
import com.sec.android.app.torverel.R
import com.sec.android.app.torverel.common.ui.BaseActivity
import app.creations.detail.CreationDetailFragment
import app.bitmap.ActivityHelper
import com.samsung.android.compat.semSetRoundedCorners

class CreationDetailActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        findViewById<View>(R.id.contentFrame).fitsSystemWindows = false
        window.decorView.semSetRoundedCorners(0)
        supportActionBar?.let {
            it.setDisplayHomeAsUpEnabled(true)
            it.setDisplayShowTitleEnabled(false)
        }
        if (supportFragmentManager.findFragmentById(R.id.contentFrame) == null) {
            val fragment = CreationDetailFragment().also {
                it.arguments = intent?.extras
            }
            ActivityHelper.addFragment(supportFragmentManager, fragment, R.id.contentFrame)
        }
    }

    override val isFeatureEnabled: Boolean get() = false
}
