/*
 * Hosts the kids home apps screen. onCreate first checks for a forced update and for a provisioned
 * user, then sets up the window, the PIN or lock flow and the AppsFragment in R.id.contentFrame.
 * Touches reach the UI only once that fragment reports ready. A home key release starts the
 * bedtime screen and resets the apps page. The activity's own component is enabled during onCreate
 * and disabled again in onDestroy.
 */
package com.sec.android.app.torverel.apps.ui

import app.actions.DeferredActionRunnable
import analytics.AnalyticsHelper.insertLogWithDefaults as insertScreenLog
import android.app.KeyguardManager
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.WindowInsetsController
import androidx.appcompat.app.AppCompatActivity
import apps.ui.AppsFragment
import com.bumptech.glide.d
import com.sec.android.app.torverel.R
import common.createSetupWizardIntent
import crash.CrashType
import app.provider.ProviderUris
import app.usage3.UserStore
import prefs.PreferenceStore
import app.device.CustomSourceProvider
import app.theme.ThemeResources.applyWindowBackground
import app.theme.ThemeResources.getBoolean as resolveBoolean2
import app.torverel.util.UserProfileManager.getCurrentUserInfo
import app.bitmap.KeyguardHelper.isDeviceLockSecure
import app.bitmap.ActivityHelper
import utils.isPinSetupSkipped
import app.bitmap.LocaleUtils.isSpecialRegion
import app.bitmap.HomeScreenUtils.needForceUpdate
import app.bitmap.LocaleUtils.getLocalizedString as resolveStringId
import utils.setActivityEnabled
import utils.setScreenMode
import app.bitmap.IntentHelper.startActivitySafely
import com.samsung.android.compat.semOverridePendingTransition
import com.samsung.android.compat.semSetRoundedCorners
import com.sec.android.app.torverel.util.SystemUtil

class AppsActivity : AppCompatActivity() {

    @JvmField
    var appsFragment: AppsFragment? = null

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // While the fragment is null or not ready, touches are swallowed and super is never
        // called; returning false tells the framework the event was not handled.
        return (appsFragment?.isReady == true) && super.dispatchTouchEvent(ev)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The transparent theme has to be set before super.onCreate to take effect.
        if (CustomSourceProvider.hasItems()) {
            setTheme(R.style.TorveRel_Transparent_Apps)
        }

        super.onCreate(savedInstanceState)
        // The home measures the device once for the older parental screens (their play timer clock).
        if (SystemUtil.getDeviceHeight() == 0 || SystemUtil.getDeviceWidth() == 0) SystemUtil.initWidthAndHeight(this)
        // A launch with called_by_kids set to true skips both the forced update check and the
        // screen log.
        if (intent.getBooleanExtra("called_by_kids", false).not()) {
            if (needForceUpdate(this)) {
                val intent = Intent().apply {
                    setClassName(
                        "com.sec.android.app.torverel",
                        "com.sec.android.app.torverel.start.ui.UpdateCheckDialog"
                    )
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                startActivitySafely(this, intent)
                // Returning here skips all the setup below, so the activity has no layout or
                // fragment; the update dialog is started in a new task.
                return
            } else {
                insertScreenLog(14, "Page101", null, null)
            }
        }

        try {
            // The call is made only for its exception. An IllegalStateException is treated as a
            // user who is not provisioned: its crash handler is prepared, then run, and the
            // activity finishes.
            getCurrentUserInfo()
        } catch (e: IllegalStateException) {
            val handler = CrashType.NOT_PROVISIONED.handler
            handler.prepare(null, null)
            handler.handle()
            finish()
            return
        }

        window.decorView.semSetRoundedCorners(0)
        val uri: Uri = ProviderUris.CONTENT_URI
        if (d.E().belowOneUi805) {
            semOverridePendingTransition(0, 0)
        }

        val componentName = componentName
        // This pairs with the disable in onDestroy, so the component stays enabled only for this
        // activity's lifetime.
        setActivityEnabled(
            componentName, true
        )
        setContentView(R.layout.activity_main)
        setScreenMode(this, 4)

        title = resolveStringId(R.string.talkback_home_title)
        // A secure device lock opens the setup wizard. Otherwise the PIN flow applies only when
        // the stored pincode is null, empty or the literal text null, the region is not special,
        // and PIN setup was not skipped.
        if (isDeviceLockSecure(this)) {
            startActivitySafely(this, createSetupWizardIntent())
        } else if (d.E().appContext.getSharedPreferences(
                "pincode",
                0
            ).getString("pincode", null).let {
                it.isNullOrEmpty() || it == "null"
            } && !isSpecialRegion && !isPinSetupSkipped
        ) {
            // With a secure keyguard, the preference is only recorded. Without one, the deferred
            // action is posted to the main looper, so it runs after onCreate returns.
            if ((d.E().appContext.getSystemService("keyguard") as? KeyguardManager).let {
                    it != null && it.isKeyguardSecure
                }
            ) {
                PreferenceStore.putBoolean(this, "use_keyguard_secure", true)
            } else {
                Handler(Looper.getMainLooper()).post(DeferredActionRunnable(22, this))
            }
        }

        applyWindowBackground(this)
        if (resolveBoolean2(R.bool.dark_home_button_bool, this)) {
            window.insetsController?.run {
                setSystemBarsAppearance(
                    WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS,
                    WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS
                )
            }
        }

        // After recreation the fragment manager has already restored the fragment, so a new one is
        // added only when none is found, which avoids a duplicate.
        appsFragment = supportFragmentManager.findFragmentById(R.id.contentFrame) as AppsFragment?
        if (appsFragment == null) {
            appsFragment = AppsFragment().also {
                ActivityHelper.addFragment(supportFragmentManager, it, R.id.contentFrame)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        setActivityEnabled(componentName, false)
    }

    override fun onKeyUp(keyCode: Int, event: KeyEvent?): Boolean {
        // On a home key release, the bedtime screen starts and the apps view resets its page; the
        // event still passes to super.
        if (keyCode == KeyEvent.KEYCODE_HOME) {
            UserStore(this).startBedtimeScreen()
            appsFragment?.appsViewContainer?.resetPage()
        }
        return super.onKeyUp(keyCode, event)
    }
}
