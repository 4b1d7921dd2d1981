/*
 * Hosts the home-screen edit fragment under a transparent, title-less app bar, and switches kids
 * mode into parent-control state unless opened as the wallpaper editor. On finish it plays a
 * custom exit animation, except when the intent marks it as opened from the dashboard.
 */
package com.sec.android.app.torverel.parentalcontrol.home.ui

import android.graphics.Color
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar

import app.bitmap.ActivityHelper
import app.importer.EditHomeFragment
import app.screen.KidsModeManager
import app.screen.KidsModeState

import com.sec.android.app.torverel.R

class EditHomeActivity : AppCompatActivity() {

    override fun finish() {
        super.finish()
        val i = getIntent()
        // A missing from_dashboard extra counts as false, so the exit animation plays by default.
        // It is set after super.finish so it applies to this closing transition.
        if (i != null && !i.getBooleanExtra("from_dashboard", false)) {
            overridePendingTransition(0, R.anim.edit_home_out_anim)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_appbar)
        ActivityHelper.setUpWindow(this, 4)
        findViewById<Toolbar?>(R.id.toolbar)?.run {
            setBackgroundColor(Color.TRANSPARENT)
            setSupportActionBar(this)
        }
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(false)
            setTitle("")
        }
        if (savedInstanceState != null) {
            for (fragment in supportFragmentManager.fragments) {
                if (fragment is EditHomeFragment) {
                    break
                }
            }
        } else {
            // An EditHomeFragment is added only on a fresh start; on restore the FragmentManager
            // re-creates the saved one.
            supportFragmentManager.findFragmentById(R.id.contentFrame).also {
                if (it !is EditHomeFragment) {
                    ActivityHelper.addFragment(
                        supportFragmentManager,
                        EditHomeFragment(),
                        R.id.contentFrame
                    )
                }
            }
        }
        val i = getIntent()
        if (i != null) {
            // A missing is_wallpaper_editor extra defaults to false, so the state changes unless
            // the extra is true. A null intent skips the change entirely.
            if (!i.getBooleanExtra("is_wallpaper_editor", false)) {
                KidsModeManager.changeState(KidsModeState.PARENT_CONTROL)
            }
        }
    }
}
