/*
 * Shows the about page: it paints the action bar, app bar and collapsing toolbar in the about-page
 * color, keeps the app bar collapsed, and puts an AboutFragment in a content frame with horizontal
 * margins.
 */
package com.sec.android.app.torverel.install.ui

import android.content.res.Configuration
import android.os.Bundle
import androidx.core.content.ContextCompat
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import account.sa.AboutFragment
import app.bitmap.ScreenUtils
import com.sec.android.app.torverel.R
import com.sec.android.app.torverel.common.ui.ExtendedAppBarActivity

class AboutTorveRelActivity : ExtendedAppBarActivity() {
	/**
	 * Margins are applied again on each configuration change, so a rotation or resize gets margins
	 * for the new configuration.
	 */
	override fun onConfigurationChanged(newConfig: Configuration) {
		super.onConfigurationChanged(newConfig)
		ScreenUtils.applyHorizontalMargins(findViewById(R.id.contentFrame), 4)
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)

		supportActionBar?.apply {
			setBackgroundDrawable(ContextCompat.getDrawable(this@AboutTorveRelActivity, R.color.winset_about_page_background_color))

			setDisplayShowTitleEnabled(false)
		}

		findViewById<AppBarLayout>(R.id.app_bar)?.run {
			setBackgroundResource(R.color.winset_about_page_background_color)

			setExpanded(false)
		}

		findViewById<CollapsingToolbarLayout>(R.id.collapsing_toolbar)?.run {
			setBackgroundResource(R.color.winset_about_page_background_color)
		}

		ScreenUtils.applyHorizontalMargins(findViewById(R.id.contentFrame), 4)

		supportFragmentManager.run {
			// After recreation the fragment manager restores the old fragment, so a new one is
			// added only when the frame is empty, which avoids two stacked copies.
			if (findFragmentById(R.id.contentFrame) == null) {
				val fragment = AboutFragment()
				beginTransaction()
					.add(R.id.contentFrame, fragment)
					.commitAllowingStateLoss()
			}
		}
	}
}
