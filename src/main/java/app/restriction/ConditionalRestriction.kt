package app.restriction

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.hardware.display.DisplayManager
import android.os.BatteryManager
import android.os.Build
import android.provider.Settings
import android.widget.Toast

import app.kidsmode.util.KidsModeUtils

import com.sec.android.app.torverel.R
import com.sec.android.app.torverel.start.ui.StartActivity

import app.bitmap.IntentHelper

import app.prefs.DeviceInfo

import analytics.AnalyticsHelper

/**
 * A [Restriction] implementation that blocks Kids Mode entry when one of a set of
 * device-state conditions (DeX mode, low disk space, active call, low battery,
 * network usage, or power-saving mode) is met.
 *
 * @property type Identifier of which condition to evaluate: TYPE_DEX, TYPE_LOW_STORAGE_SPACE,
 *                TYPE_CALLING, TYPE_LOW_BATTERY, TYPE_NETWORK; any other value selects
 *                the power-saving check.
 */
internal class ConditionalRestriction(val type: Int) : Restriction() {

    /**
     * Any type value outside these constants selects the power-saving check in isActive and
     * showMessage.
     */
    companion object {
        private const val TYPE_DEX = 0
        private const val TYPE_LOW_STORAGE_SPACE = 1
        private const val TYPE_CALLING = 2
        private const val TYPE_LOW_BATTERY = 3
        private const val TYPE_NETWORK = 4

        /**
         * Returns whether the device is currently in Samsung DeX mode.
         *
         * Reads the desktop mode state through reflection. If any
         * exception occurs, logs an error and returns false.
         *
         * @param activity Current [StartActivity] instance to obtain system services.
         * @return `true` if DeX mode is active, `false` otherwise (or on error).
         */
        @JvmStatic
        fun isDexModeOn(activity: StartActivity): Boolean {
            // Returns false when there is no "desktopmode" service, when the state object is null,
            // or when reflection throws.
            return try {
                val desktopModeManager = activity.getSystemService("desktopmode")
                desktopModeManager?.let {
                    // The method and fields are looked up by name at run time. If they are
                    // missing, the exception is caught below and the result is false.
                    val getCurrentDesktopMode = it.javaClass.getMethod("getDesktopModeState")
                    val currentDesktopMode = getCurrentDesktopMode.invoke(it)
                    currentDesktopMode?.let {
                        val enabledField = it.javaClass.getField("enabled")
                        val enabled = enabledField.getInt(it)
                        // ENABLED is read as a static field with a null receiver, then compared
                        // with the instance's enabled value.
                        val enabledStatus = it.javaClass.getField("ENABLED").getInt(null)
                        enabled == enabledStatus
                    }
                } ?: false
            } catch (e: Exception) {
                app.logging.LogHelper.logWarning("Dex reflection failed: ", e.message, "c")
                false
            }
        }
    }

    /**
     * Evaluates whether the condition corresponding to [type] is currently active.
     *
     * - TYPE_DEX: returns true if DeX mode is on (or if the new_dex setting is enabled, or on API 36+
     *   a display has flag 0x20000).
     * - TYPE_LOW_STORAGE_SPACE: returns true if available storage is below 200,000,000 bytes.
     * - TYPE_CALLING: returns true if a call is in progress.
     * - TYPE_LOW_BATTERY: returns true if battery level is ≤ 5 and not plugged in.
     * - TYPE_NETWORK: returns true if network usage restricts entry.
     * - Any other type: returns true if system setting “minimal_battery_use” == 1.
     *
     * For TYPE_DEX an unexpected exception is logged and treated as "not active."
     *
     * @param activity The [StartActivity] needed for system lookups.
     * @return `true` if the condition is met; `false` otherwise.
     */
    override fun isActive(activity: StartActivity): Boolean {
        // A return inside a branch leaves isActive at once, so the first DeX check that matches
        // wins.
        return when (type) {
            TYPE_DEX -> {
                try {
                    if (isDexModeOn(activity)) {
                        return true
                    }

                    // Check new_dex setting
                    if (com.bumptech.glide.d.E().isSupportDexEnhanced &&
                        Settings.System.getInt(
                            activity.contentResolver,
                            "new_dex",
                            0
                        ) == 1
                    ) {
                        return true
                    }

                    // Check display flags on API 36+
                    if (Build.VERSION.SDK_INT >= 36 /* Android 16 */) {
                        val dm = activity.getSystemService(Context.DISPLAY_SERVICE) as? DisplayManager
                        // forEach is inline, so the return in the lambda returns true from
                        // isActive itself.
                        dm?.displays?.forEach { display ->
                            if ((display.flags and 0x20000) != 0) return true
                        }
                    }
                } catch (e: Exception) {
                    app.logging.LogHelper.logWarning("Checking DexMode is failed : ", e.message, "c")
                }
                // Reached when no DeX check matched or when an exception was caught above.
                false
            }

            TYPE_LOW_STORAGE_SPACE -> {
                com.bumptech.glide.d.E()
                // The limit is 200,000,000 bytes, 200 MB in decimal units, about 190.7 MiB.
                DeviceInfo.getAvailableDataSpace() < 200000000L
            }

            TYPE_CALLING -> com.bumptech.glide.d.isInCall()

            TYPE_LOW_BATTERY -> {
                // With a null receiver, registerReceiver only returns the current sticky battery
                // intent. The flag overload exists from API 33 (TIRAMISU).
                val batteryStatus: Intent? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    com.bumptech.glide.d.E().context
                        .registerReceiver(
                            null,
                            IntentFilter(Intent.ACTION_BATTERY_CHANGED),
                            Context.RECEIVER_EXPORTED
                        )
                } else {
                    @Suppress("DEPRECATION")
                    com.bumptech.glide.d.E().context
                        .registerReceiver(null, IntentFilter(Intent.ACTION_BATTERY_CHANGED))
                }

                var active = false
                batteryStatus?.let {
                    // A missing extra reads as -1, and a level of -1 passes the "≤ 5" test.
                    val level = it.getIntExtra("level", -1)
                    val chargingStatus = it.getIntExtra("plugged", -1)
                    // Only AC, USB and wireless plugged values exempt the device. Any other value,
                    // including 0, counts as not charging.
                    active = level <= 5 &&
                            chargingStatus != BatteryManager.BATTERY_PLUGGED_WIRELESS &&
                            chargingStatus != BatteryManager.BATTERY_PLUGGED_AC &&
                            chargingStatus != BatteryManager.BATTERY_PLUGGED_USB
                }
                // Stays false when no sticky battery intent was returned.
                active
            }

            TYPE_NETWORK -> AnalyticsHelper.isNetworkRestricted

            else ->
                Settings.System.getInt(
                    activity.contentResolver,
                    "minimal_battery_use",
                    0
                ) == 1
        }
    }

    /**
     * Shows a user-facing message or launches the respective dialog/activity when blocked.
     *
     * - TYPE_DEX: shows the during_dex toast.
     * - TYPE_LOW_STORAGE_SPACE: shows the not_enough_space toast.
     * - TYPE_CALLING: shows the during_calls toast.
     * - TYPE_LOW_BATTERY: shows the not_enough_battery toast.
     * - TYPE_NETWORK: launches NetworkUsageDialog.
     * - Any other type: shows the power_saving_mode toast.
     *
     * @param context A [Context] to display the toast or launch the dialog.
     */
    override fun showMessage(context: Context) {
        when (type) {
            TYPE_DEX -> {
                KidsModeUtils.logInfo("c", "DexMode")
                showToast(R.string.during_dex, context)
            }

            TYPE_LOW_STORAGE_SPACE -> {
                KidsModeUtils.logInfo("c", "DiskFull")
                showToast(R.string.not_enough_space, context)
            }

            TYPE_CALLING -> {
                KidsModeUtils.logInfo("c", "InCall")
                showToast(R.string.during_calls, context)
            }

            TYPE_LOW_BATTERY -> {
                KidsModeUtils.logInfo("c", "LowBattery")
                showToast(R.string.not_enough_battery, context)
            }

            // Opens a dialog instead of a toast. FLAG_ACTIVITY_NEW_TASK is set because the context
            // need not be an Activity.
            TYPE_NETWORK -> {
                KidsModeUtils.logInfo("c", "Network")
                val intent = Intent()
                intent.setClassName(
                    "com.sec.android.app.torverel",
                    "com.sec.android.app.torverel.common.network.NetworkUsageDialog"
                )
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                IntentHelper.startActivitySafely(context, intent)
            }

            else -> {
                KidsModeUtils.logInfo("c", "PowerSavingMode")
                // Uses context.getString, unlike showToast, which uses LocaleUtils.
                Toast.makeText(context, context.getString(R.string.power_saving_mode), Toast.LENGTH_SHORT).show()
            }
        }
    }
}
