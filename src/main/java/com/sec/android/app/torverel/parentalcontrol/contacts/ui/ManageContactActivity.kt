/*
 * Shows the contact management list once contact permissions are held. onCreate checks the
 * permissions unless saved state says the fragment already existed. If a permission is missing, it
 * shows a dialog when PackageUtils reports a revoked permission and otherwise sends a system
 * request. The request's answer either finishes the activity or continues to setupContentFragment.
 * That method titles the toolbars, reuses or adds the contact fragment and keeps a reference to
 * it. dispatchKeyEvent uses that reference to save a changed contact order when back is pressed
 * during action mode.
 */
package com.sec.android.app.torverel.parentalcontrol.contacts.ui

import android.content.pm.PackageManager
import android.content.res.Configuration
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.sec.android.app.torverel.R
import com.sec.android.app.torverel.common.ui.ExtendedAppBarActivity
import app.config.PermissionGroups
import app.contacts.ui.ContactFragment as ManageContactFragment
import app.contacts.ui.PageListViewModel
import app.contacts.ui.saveOrderToDb
import app.dialog.PermissionUtilsKt.showPermissionDialog
import app.screen.KidsModeManager
import app.screen.KidsModeState
import app.kidsmode.util.KidsModeUtils
import app.storage.ConsistencyScheduler
import app.bitmap.ActivityHelper
import app.bitmap.PackageUtils
import app.bitmap.ScreenUtils

class ManageContactActivity : ExtendedAppBarActivity() {
    /**
     * Assigned only in setupContentFragment, so it stays null while permissions are pending. Both
     * the back-key save and the saved-state flag depend on it.
     */
    private var contactFragment : ManageContactFragment? = null

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        // Before the default back handling runs, a reorder made in action mode is written through
        // the view model with the adapter's current items. The fragment's hasPendingImport is also
        // set.
        if (event.keyCode == KeyEvent.KEYCODE_BACK) {
            contactFragment?.let { fragment ->
                val adapter = fragment.contactAdapter
                if (adapter.isActionModeActive) {
                    if (adapter.orderChanged) {
                        fragment.hasPendingImport = true
                        (fragment.viewModel.value as PageListViewModel).saveOrderToDb(adapter.items)
                    }
                }
            }
        }
        return super.dispatchKeyEvent(event)
    }
    private fun setupContentFragment() {
        val titleId = getString(R.string.contacts)
        // Either toolbar may be absent from the layout, so each gets the title only if it is
        // present.
        val collapsingToolbar = findViewById<CollapsingToolbarLayout?>(R.id.collapsing_toolbar)
        collapsingToolbar?.let {
            it.title = titleId
        }
        supportActionBar?.let {
            it.title = titleId
        }
        contactFragment = supportFragmentManager.findFragmentById(R.id.contentFrame) as? ManageContactFragment
        if (contactFragment == null) {
            val fragment = ManageContactFragment()
            ActivityHelper.showContentFragment(this, supportFragmentManager, fragment, 16)
            contactFragment = fragment
        } else {
            ScreenUtils.applyHorizontalMargins(findViewById<View>(R.id.contentFrame), 2)
        }
        // A missing intent or extra counts as false. Kids mode therefore moves to PARENT_CONTROL
        // unless from_dashboard was passed as true.
        if (!(intent?.getBooleanExtra("from_dashboard", false) ?: false)) {
            KidsModeManager.changeState(KidsModeState.PARENT_CONTROL)
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        ScreenUtils.applyHorizontalMargins(findViewById<View>(R.id.contentFrame), 2)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // One denied permission ends the activity. An empty result array contains no denial, so it
        // leads to setup.
        val permissionDenied = grantResults.any {
            it == PackageManager.PERMISSION_DENIED
        }
        if (permissionDenied) {
            finish()
        } else {
            setupContentFragment()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Permissions are checked when there is no saved state or its flag is false. The flag is
        // saved as true only when the fragment existed at save time.
        val needCheckPermission = !(savedInstanceState?.getBoolean(KEY_SKIP_CHECK_PERMISSION) ?: false)
        if (needCheckPermission) {
            if (PermissionGroups.contactsPermissions.any { checkSelfPermission(it) != PackageManager.PERMISSION_GRANTED }) {
                val contactPermissions = PermissionGroups.contactsPermissions
                val permissionBlocked = PackageUtils.isAnyPermissionRevoked(this, contactPermissions)
                if (permissionBlocked) {
                    showPermissionDialog(this, contactPermissions, null)
                } else {
                    requestPermissions(contactPermissions, 1200)
                }

                // Setup is deferred here. On the request path it happens in
                // onRequestPermissionsResult.
                return
            } else {
                KidsModeUtils.logDebug(TAG, "Contact permission granted")
                // With every contact permission granted, a contact sync is queued before the
                // content is built.
                ConsistencyScheduler.enqueueContactSync(this)
            }
        }

        setupContentFragment()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean(KEY_SKIP_CHECK_PERMISSION, contactFragment != null)
    }

    companion object {
        private const val KEY_SKIP_CHECK_PERMISSION = "key_skip_check_permission"
        private const val TAG = "ManageContactActivity"
    }
}
