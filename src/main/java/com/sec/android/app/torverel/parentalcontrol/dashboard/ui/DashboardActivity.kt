/*
 * Gates the parental-control dashboard behind a runtime permission check, then builds its screen.
 * onCreate filters the contacts permission group and either requests what is left with request
 * code 1000 or calls setupContent at once. onRequestPermissionsResult also ends in setupContent.
 * setupContent checks all-files access, inflates the collapsing app bar and places a single
 * DashboardFragment. onSaveInstanceState records whether that fragment exists, so a recreated
 * activity skips the permission flow. Components that setupContent enables for quick parent
 * control are disabled again in onDestroy.
 */
package com.sec.android.app.torverel.parentalcontrol.dashboard.ui

import android.content.res.Configuration
import android.os.Bundle
import android.os.Environment
import android.view.KeyEvent

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar

import app.config.ActivityComponents
import app.config.PermissionGroups
import app.dashboard.DashboardFragment
import app.dashboard.PermissionCheck
import app.dashboard.StoragePermissionHandler
import dialog.PermissionDialogs
import app.bitmap.ActivityHelper
import app.bitmap.ScreenUtils
import filter.SwitchPredicate
import app.icons.ImageLoaderHolder
import app.kidsmode.util.KidsModeUtils
import app.media2.ContactImageLoaders
import media.PreviewLoaders
import media.ThumbnailLoaders
import app.screen.KidsModeManager
import app.storage.ConsistencyScheduler

import com.bumptech.glide.d
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.sec.android.app.torverel.R
import com.samsung.android.compat.semExitMultiWindowMode

class DashboardActivity : AppCompatActivity() {
    /**
     * Set only by setupContent, either to the fragment already in contentFrame or to a newly shown
     * one. It stays null while the permission request is pending.
     */
    var dashboardFragment: DashboardFragment? = null
    /**
     * Registered in a property initializer because registerForActivityResult must run before the
     * activity is started. Results go to a StoragePermissionHandler, the same handler type passed
     * to the all-files access dialog.
     */
    val settingsLauncher =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult(),
            StoragePermissionHandler(this) as ActivityResultCallback<ActivityResult>
        )

    companion object {
        const val DEFAULT_VALUE = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ActivityHelper.setUpWindow(this, 6)
        if (this.isInMultiWindowMode) {
            this.semExitMultiWindowMode()
        }
        // A saved true flag means content was set up before recreation, so the permission
        // filtering and request are not repeated.
        if ((savedInstanceState != null) && savedInstanceState.getBoolean("key_skip_check_permission")) {
            this.setupContent()
            return
        }
        val permissionList =
            PermissionGroups.contactsPermissions.toMutableList()
        // Without voice capability the list is emptied, so control falls through to setupContent
        // without asking for anything.
        if (!d.E().hasVoiceCapability()) {
            permissionList.clear()
        }
        // Two filters run in turn. If the first leaves nothing, content is shown directly. If the
        // second empties what remained, content is also shown without a request. Only permissions
        // that survive both filters are requested.
        permissionList.removeIf(SwitchPredicate(7, PermissionCheck(this, 0)))
        if (permissionList.isNotEmpty()) {
            permissionList.removeIf(SwitchPredicate(8, PermissionCheck(this, 1)))
            if (permissionList.isEmpty()) {
                KidsModeUtils.logDebug("DashboardActivity", "permission deny was done more than once")
                setupContent()
            } else {
                // If requestPermissions throws, the warning is logged and the activity closes
                // without showing content.
                try {
                    val strArr = permissionList.toTypedArray()
                    KidsModeUtils.logDebug("DashboardActivity", "request permissions")
                    requestPermissions(strArr, 1000)
                } catch (e: Exception) {
                    KidsModeUtils.logWarning("DashboardActivity", e.message)
                    finish()
                }
            }
        } else {
            this.setupContent()
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Content is built whatever grantResults hold. Only a different request code or an empty
        // permissions array leaves the screen without content.
        if ((requestCode == 1000) && permissions.isNotEmpty()) {
            this.setupContent()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // True only after setupContent has assigned a fragment, so a recreation during a pending
        // request runs the permission check again.
        outState.putBoolean("key_skip_check_permission", dashboardFragment != null)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Called only for configuration changes the activity handles itself, so the content frame
        // keeps its views and only its horizontal margins are refreshed.
        ScreenUtils.applyHorizontalMargins(findViewById(R.id.contentFrame), 6)
    }

    override fun onKeyUp(keyCode: Int, event: KeyEvent): Boolean {
        // In quick parent control mode a HOME key-up closes the dashboard; the event is still
        // passed to the superclass.
        if (KidsModeManager.isQuickParentControl()) {
            if (keyCode == KeyEvent.KEYCODE_HOME) {
                this.finish()
            }
        }
        return super.onKeyUp(keyCode, event)
    }

    fun setupContent() {
        // Without all-files access the dialog is shown and setup carries on below it, so the
        // layout is built while the dialog is up.
        if (Environment.isExternalStorageManager()) {
            ConsistencyScheduler.enqueueConsistencyCheck(this)
        } else {
            PermissionDialogs.showAllFileAccessDialog(
                this,
                true,
                StoragePermissionHandler(this)
            )
        }
        // The components enabled here are disabled in onDestroy under the same condition.
        if (KidsModeManager.isQuickParentControl()) {
            KidsModeUtils.setComponentsEnabled(this, true)
            ActivityHelper.setComponentEnabled(ActivityComponents.dashboardActivity, true)
        }
        this.setContentView(R.layout.activity_extended_appbar)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        this.getString(R.string.parental_control).also { str ->
            findViewById<CollapsingToolbarLayout?>(R.id.collapsing_toolbar)?.title = str
            supportActionBar?.title = str
        }
        // After recreation the FragmentManager already holds the restored DashboardFragment, so it
        // is reused instead of adding a second one.
        if ((supportFragmentManager.findFragmentById(R.id.contentFrame) as? DashboardFragment).also {
                dashboardFragment = it
            } == null) {
            val fragment = DashboardFragment()
            ActivityHelper.showFragment(
                this,
                supportFragmentManager, fragment,
                48
            )
            dashboardFragment = fragment
            // A newly created fragment returns here, so the margin call below runs only when an
            // existing fragment is reused.
            return
        }
        ScreenUtils.applyHorizontalMargins(findViewById(R.id.contentFrame), 6)
    }

    /**
     * The loader releases run on every destroy, including recreation for a configuration change.
     * They happen before the quick-parent-control cleanup and before super.onDestroy.
     */
    override fun onDestroy() {
        ThumbnailLoaders.release()
        PreviewLoaders.release()
        ContactImageLoaders.release()
        if (KidsModeManager.isQuickParentControl()) {
            ImageLoaderHolder.release()
            KidsModeUtils.setComponentsEnabled(this, false)
            ActivityHelper.setComponentEnabled(ActivityComponents.dashboardActivity, false)
        }
        super.onDestroy()
    }
}
