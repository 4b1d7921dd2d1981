/*
 * Gates entry behind a parent check: onCreate either shows a dialog, shows the PIN screen, or
 * returns RESULT_OK and finishes at once. A MultiDispatcher held in popupState carries the
 * launching intent's extras as source, but only when a "start_app" extra is present, and the
 * dialog as auxiliary. onSaveInstanceState records whether that dialog is showing, so a recreated
 * activity decides again from that flag. showPinScreen takes one of three paths: it starts the
 * setup wizard intent, runs a BiometricPrompt that also accepts the device credential, or inflates
 * the layout with a PinEntryFragment and registers a local receiver that finishes the activity on
 * the close action.
 */
package com.sec.android.app.torverel.parentalcontrol.pin.ui

import android.app.AlertDialog
import android.app.KeyguardManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.KeyEvent
import androidx.appcompat.app.AppCompatActivity
import androidx.biometric.BiometricManager
import androidx.biometric.BiometricPrompt
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.sec.android.app.torverel.R
import common.createSetupWizardIntent
import common.lazyUnsafe
import app.ui.launch.WindowFlags.addExtensionFlag
import app.ui.launch.WindowFlags.clearExtensionFlag
import app.pin.ActivityCancelListener
import app.pin.PinBiometricCallback
import app.pin.PinEntryFragment
import pin.ResultHandler
import pin.isPinOnlyAuthentication
import prefs.PreferenceStore
import app.usage3.MultiDispatcher
import app.bitmap.HomeScreenUtils
import app.bitmap.LocaleUtils
import app.bitmap.IntentHelper.registerLocalReceiver
import app.bitmap.IntentHelper.startActivitySafely
import app.bitmap.IntentHelper.unregisterLocalReceiver

class PinActivity : AppCompatActivity() {
    /**
     * Computed on first read of value and reused afterwards. onKeyUp uses it to decide whether
     * Home also exits, and showPinScreen uses it to choose between the biometric prompt and the
     * PIN layout.
     */
    val isPinAuthEnabled = lazyUnsafe {
        isPinOnlyAuthentication(this)
    }

    /**
     * Registered only at the end of showPinScreen's PIN layout path. An intent with the close
     * action finishes the activity, and other actions are ignored.
     */
    val closePinReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                "com.sec.android.app.torverel.action_ACTION_CLOSE_PIN_SCREEN" -> finish()
            }
        }
    }

    val biometricCallback = PinBiometricCallback(this)

    /**
     * Set only when showPinScreen starts biometric authentication; while it is non-null, onKeyUp
     * cancels it instead of finishing.
     */
    var biometricPrompt: BiometricPrompt? = null
    var popupState: MultiDispatcher? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Paired with clearExtensionFlag in onDestroy.
        addExtensionFlag(window)

        val state = MultiDispatcher()
        state.delegate = this

        // source stays null unless the extras contain "start_app"; a null source makes isExpired
        // false and leaves the fragment arguments null.
        intent.extras?.get("start_app")?.also {
            state.source = intent.extras
        }
        popupState = state

        // With a source, a fresh start (no saved state) yields true, so the dialog shows. A
        // recreation yields the saved flag, so a dialog that was no longer showing is not rebuilt.
        // Without a source the result is false.
        val isExpired = popupState?.source?.run {
            savedInstanceState?.getBoolean("key_show_in_app_pay_popup") ?: true
        } ?: false

        if (isExpired) {
            popupState?.run {
                // The dialog is kept in auxiliary so that onResume, onSaveInstanceState and
                // onDestroy can reach it.
                auxiliary = AlertDialog
                        .Builder(this@PinActivity)
                        .setTitle(R.string.parent_can_help_title)
                        .setMessage(getString(
                                R.string.pay_after_finishing_samsungkids,
                                LocaleUtils.getLocalizedString(R.string.app_name)))
                        .setNegativeButton(R.string.header_button_cancel, ResultHandler(this@PinActivity, 0))
                        .setPositiveButton(R.string.header_button_ok, ResultHandler(this@PinActivity, 1))
                        .setOnCancelListener(ActivityCancelListener(this@PinActivity, 0))
                        .create()

                (auxiliary as? AlertDialog)?.show()
            }
        } else if (!LocaleUtils.isSpecialRegion && !LocaleUtils.initialized) {
            showPinScreen()
        } else {
            // When neither the dialog nor the PIN screen applies, the caller gets RESULT_OK with
            // the original intent and the activity ends without showing any UI.
            setResult(RESULT_OK, intent)
            finish()
        }
    }

    override fun onDestroy() {
        // Dismissing the dialog and dropping the reference here keeps it from staying attached to
        // a destroyed window.
        popupState?.run {
            (auxiliary as? AlertDialog)?.dismiss()
            auxiliary = null
        }

        unregisterLocalReceiver(this, closePinReceiver)

        super.onDestroy()

        // Cleared after super.onDestroy, the reverse of onCreate, where the flag is added first.
        clearExtensionFlag(window)
    }

    override fun onKeyUp(keyCode: Int, event: KeyEvent?): Boolean {
        // && binds tighter than ||, so Back always qualifies and Home qualifies only when PIN-only
        // authentication is off. For example, Home with PIN-only on falls through to super.
        if (keyCode == KeyEvent.KEYCODE_BACK || !isPinAuthEnabled.value
                && keyCode == KeyEvent.KEYCODE_HOME) {
            // cancelAuthentication returns Unit, so the run result is never null; finish runs only
            // when no prompt exists.
            biometricPrompt?.run {
                cancelAuthentication()
            } ?: finish()
            return true
        }
        return super.onKeyUp(keyCode, event)
    }

    override fun onResume() {
        super.onResume()
        // When isTorveRelMode reports false and the dialog is still showing on resume, the
        // activity finishes instead of leaving the dialog up.
        if (!HomeScreenUtils.isTorveRelMode(this)) {
            (popupState?.auxiliary as? AlertDialog)?.run {
                if (isShowing) {
                    finish()
                }
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Read back in onCreate under the same key to decide whether to rebuild the dialog.
        outState.putBoolean("key_show_in_app_pay_popup",
                (popupState?.auxiliary as? AlertDialog)?.isShowing == true)
    }

    fun showPinScreen() {
        // The keyguard path applies only when the "use_keyguard_secure" preference is set;
        // otherwise the PIN layout below is used.
        if (PreferenceStore.getBoolean(this, "use_keyguard_secure")) {
            val keyguardManager = applicationContext.run {
                getSystemService(Context.KEYGUARD_SERVICE) as? KeyguardManager
            }
            // A missing service or an unsecured keyguard starts the setup wizard intent and ends
            // this activity.
            if (keyguardManager == null || !keyguardManager.isKeyguardSecure) {
                startActivitySafely(this, createSetupWizardIntent())
                finish()
            } else if (!isPinAuthEnabled.value) {
                val executor = ContextCompat.getMainExecutor(this)

                biometricPrompt = BiometricPrompt(
                        this,
                        executor,
                        biometricCallback)

                // BIOMETRIC_WEAK or DEVICE_CREDENTIAL lets the prompt fall back to the device PIN,
                // pattern or password. Results go to biometricCallback on the main executor.
                val promptInfo = BiometricPrompt.PromptInfo.Builder()
                        .setTitle(getString(R.string.pin_title_parent))
                        .setAllowedAuthenticators(BiometricManager.Authenticators.BIOMETRIC_WEAK
                                or BiometricManager.Authenticators.DEVICE_CREDENTIAL)
                        .build()

                biometricPrompt?.authenticate(promptInfo)
                // Returning here skips the layout, the fragment and the receiver registration, so
                // closePinReceiver is not registered on this path.
                return
            }
        }
        setContentView(R.layout.activity_main)

        // Adds the fragment only once; after a recreation the fragment manager has already
        // restored it.
        if (supportFragmentManager.findFragmentById(R.id.contentFrame) == null) {
            val pinEntryFragment: Fragment = PinEntryFragment()
            popupState?.run {
                // The arguments are the launching extras when "start_app" was present, and null
                // otherwise.
                pinEntryFragment.arguments = source as Bundle?
            }
            // commitAllowingStateLoss lets the commit run even after state has been saved, at the
            // cost of this transaction being lost if that state is later restored.
            supportFragmentManager.beginTransaction()
                    .add(R.id.contentFrame, pinEntryFragment)
                    .commitAllowingStateLoss()
        }

        val filter = IntentFilter("com.sec.android.app.torverel.action_ACTION_CLOSE_PIN_SCREEN")
        registerLocalReceiver(this, closePinReceiver, filter)
    }

    companion object {
        const val defaultCode = 0x0
    }
}
