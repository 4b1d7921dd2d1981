/*
 * Builds a network error alert by working out why the device is offline and choosing an AppUsage
 * case that supplies the title, message, buttons and the targets used when a button is pressed.
 * The init block resolves the case once, through hasNoSim and resolveState. onClick later reads
 * the same appUsage and passes results to the LocalDataSource presenter. For a finishing activity
 * nothing is configured and appUsage stays NO_SIGNAL.
 */
package app.network.alert

import account.sa.AboutFragment
import account.sa.ActionRunnable
import android.app.Activity
import android.content.DialogInterface
import android.os.Build
import android.provider.Settings
import androidx.appcompat.app.AlertDialog
import analytics.AnalyticsHelper
import app.diagnostics.SdkUtils
import app.torverel.local.LocalDataSource
import app.kidsmode.util.KidsModeUtils
import com.sec.android.app.torverel.R
import java.util.Locale

class NetworkErrorDialog(activity: Activity, network: LocalDataSource) : AlertDialog(activity), DialogInterface.OnClickListener {
    var appUsage: AppUsage
    val presenter: LocalDataSource
    private fun hasNoSim(): Boolean {
        // A RuntimeException from the telephony lookup counts as no SIM, so a failed check shows
        // the NO_SIM case.
        return try {
            if (com.bumptech.glide.d.telephonyManager()?.simState == 1) {
                true
            } else {
                com.bumptech.glide.d.telephonyManager()?.simState == 0
            }
        } catch (e: RuntimeException) {
            KidsModeUtils.logWarning("d", "Failed isNoSim :" + e.message)
            true
        }
    }

    private fun resolveState(activity: Activity): AppUsage {
        // The checks run in a fixed order and the first match wins, so a missing SIM hides flight
        // mode, and flight mode hides any data or roaming state.
        return when {
            hasNoSim() -> AppUsage.NO_SIM
            run {
                com.bumptech.glide.d.E()
                Settings.Global.getInt(activity.contentResolver, "airplane_mode_on", 0) == 1
            } -> AppUsage.FLIGHT_MODE_ON
            com.bumptech.glide.c.y()?.hasTransport(0) != true -> AppUsage.MOBILE_DATA_OFF
            // Roaming is only checked on a cellular network without the not-roaming capability
            com.bumptech.glide.c.y().let { it == null || !it.hasTransport(0) || it.hasCapability(18) } -> AppUsage.NO_SIGNAL
            // Above VANILLA_ICE_CREAM the telephony manager decides, and a null manager counts as
            // off. Below it the global data_roaming setting decides, with a missing value read as
            // 0, which means off.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.VANILLA_ICE_CREAM) com.bumptech.glide.d.telephonyManager()?.isDataRoamingEnabled != true else run {
                com.bumptech.glide.d.E()
                Settings.Global.getInt(
                    activity.contentResolver,
                    "data_roaming",
                    0
                ) == 0
            } -> AppUsage.DATA_ROAMING_OFF
            else -> AppUsage.NO_SIGNAL
        }
    }

    override fun onClick(dialog: DialogInterface?, which: Int) {
        // The codes match the buttons set in init: -1 is try again, -2 is later and -3 is ok. Any
        // other value does nothing.
        when (which) {
            -3 -> {
                presenter.reportError(appUsage.okTarget)
            }

            -2 -> {
                presenter.reportError(appUsage.laterTarget)
            }

            -1 -> {
                AnalyticsHelper.insertLogWithDefaults(
                    12,
                    "Page237",
                    appUsage.analyticsParam,
                    null
                )
                // The presenter's delegate must be an AboutFragment, or the cast throws.
                SdkUtils.runIfAllowed(ActionRunnable(presenter.delegate as AboutFragment, 0))
            }
        }
    }

    init {
        appUsage = AppUsage.NO_SIGNAL
        presenter = network
        if (!activity.isFinishing) {
            // The network country code is read only to be logged, and it stays empty when the
            // lookup fails or returns nothing.
            var string = ""
            try {
                val telephonyManager = com.bumptech.glide.d.telephonyManager()
                if (telephonyManager != null) {
                    val networkCountryIso = telephonyManager.networkCountryIso
                    if (networkCountryIso != null) {
                        string = networkCountryIso.uppercase(Locale.getDefault())
                    }
                }
            } catch (e: RuntimeException) {
                KidsModeUtils.logWarning("d", "Failed getCountryID :" + e.message)
            }
            KidsModeUtils.log("c", "countryID : $string")
            appUsage = resolveState(activity)
            setTitle(appUsage.titleRes)
            setMessage(activity.getString(appUsage.messageRes))
            setCanceledOnTouchOutside(false)
            // Cases with buttons offer try again and later, and the others get a single ok button.
            if (appUsage.hasButtons) {
                setButton(-1, activity.getString(R.string.button_try_again), this)
                setButton(-2, activity.getString(R.string.button_later), this)
            } else {
                setButton(-3, activity.getString(R.string.header_button_ok), this)
            }
            setOnKeyListener(DialogKeyListener(0, this))
        }
    }
}
