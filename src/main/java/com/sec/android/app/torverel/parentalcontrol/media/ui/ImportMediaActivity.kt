/*
 * Shows a two-pane picker for gallery items, with an album list in the left pane and media to
 * import in the content pane. The activity inflates its own multi-pane layout and toolbar, and
 * adds each pane's fragment only if that pane is empty, so fragments restored after recreation are
 * kept rather than duplicated.
 */
package com.sec.android.app.torverel.parentalcontrol.media.ui

import album.media.AlbumListFragment
import album.media.MediaImportFragment
import android.content.res.Configuration
import android.os.Bundle
import android.view.KeyEvent
import app.bitmap.ActivityHelper
import app.bitmap.ScreenUtils
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.sec.android.app.torverel.R
import com.sec.android.app.torverel.common.ui.BaseActivity

/**
 * Multi-pane activity contain Gallery media import Fragment & Gallery Album Fragment
 */

class ImportMediaActivity : BaseActivity()
{
    /**
     * Any back key event, down or up, finishes the activity at once and is consumed, so no
     * fragment back stack is popped. All other keys get the default handling.
     */
    override fun dispatchKeyEvent(event: KeyEvent): Boolean = if (event.keyCode == KeyEvent.KEYCODE_BACK) {
            finish()
            true
        } else {
            super.dispatchKeyEvent(event)
        }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        ScreenUtils.applyHorizontalMargins(findViewById(R.id.pane_root), 4)
    }

    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_extended_appbar_mutli_pane)
        // The toolbar must become the action bar before supportActionBar is used below, or the
        // title would not reach it.
        setSupportActionBar(findViewById(R.id.toolbar))

        val appbarTitle = getString(R.string.select_items)
        val collapsingToolbar: CollapsingToolbarLayout? = findViewById(R.id.collapsing_toolbar)
        collapsingToolbar?.title = appbarTitle
        supportActionBar?.title = appbarTitle

        // Margins are set on every start, whether or not the panes were restored.
        ScreenUtils.applyHorizontalMargins(findViewById(R.id.pane_root), 4)

        if (supportFragmentManager.findFragmentById(R.id.leftPane) == null) {
            ActivityHelper.addFragmentToPane(supportFragmentManager, AlbumListFragment(), R.id.leftPane)
        }

        if (supportFragmentManager.findFragmentById(R.id.contentPane) == null) {
            ActivityHelper.addFragmentToPane(supportFragmentManager, MediaImportFragment(), R.id.contentPane)
        }
    }
}
