/*
 * Decides where the setup wizard goes after the keyguard step as soon as it is created. Outside
 * special regions and while LocaleUtils is not initialized, a secure keyguard with no theme
 * applied records keyguard use and starts the user-count launch; without one it opens
 * PinSetupActivity and finishes. In the remaining cases it goes straight to the user-count launch.
 */
package com.sec.android.app.torverel.parentalcontrol.setupwizard.ui

import android.app.KeyguardManager
import android.content.Intent
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import app.bitmap.KeyguardHelper
import app.bitmap.LocaleUtils
import analytics.AnalyticsHelper
import com.sec.android.app.torverel.theme.ThemeManager
import app.torverel.util.UserProfileManager
import app.pin.FinishRunnable
import prefs.PreferenceStore

import com.bumptech.glide.d

class SetupWizardKeyguardActivity : AppCompatActivity() {
    companion object {
        @JvmField
        val DEFAULT_FLAG = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // In special regions, or once LocaleUtils is initialized, the default profile is saved
        // directly without any keyguard check.
        if (!LocaleUtils.isSpecialRegion && !LocaleUtils.initialized) {
            // The safe cast yields null when the service is missing or not a KeyguardManager,
            // which leads to PIN setup.
            val keyguardManager = d.E().appContext.getSystemService("keyguard") as? KeyguardManager
            if (keyguardManager != null && keyguardManager.isKeyguardSecure() && !ThemeManager.isThemeApplied()) {
                UserProfileManager.launchCountUsers(FinishRunnable(1, this))
                // The flag and the analytics status are written after the launch is started, and
                // the early return skips PIN setup.
                PreferenceStore.putBoolean(this, "use_keyguard_secure", true)
                AnalyticsHelper.putStatusPref(this, "status9101", 1)
                return
            }
            // The device-lock check is passed to PinSetupActivity as the is_lock_type_changed
            // extra.
            val isPinTypeChanged = KeyguardHelper.isDeviceLockSecure(this)
            val pinSetupActivityIntent = Intent()
            // The target is named explicitly by package and class name rather than by an intent
            // action.
            pinSetupActivityIntent.setClassName("com.sec.android.app.torverel",
                    "com.sec.android.app.torverel.parentalcontrol.pin.ui.PinSetupActivity")
            pinSetupActivityIntent.putExtra("profileChosen", true)
            pinSetupActivityIntent.putExtra("is_lock_type_changed", isPinTypeChanged)
            startActivity(pinSetupActivityIntent)
            finish()
            return
        }
        UserProfileManager.launchCountUsers(FinishRunnable(1, this))
    }
}
