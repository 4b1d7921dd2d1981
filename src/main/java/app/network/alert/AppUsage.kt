package app.network.alert

import com.sec.android.app.torverel.R

/**
 * Why the network can't be used, with the dialog's title and message for it. Only no SIM and no
 * signal offer retry and later; the others have a single OK, since the user must change a setting.
 */
enum class AppUsage(val titleRes: Int, val messageRes: Int, val hasButtons: Boolean) {
    NO_SIM(R.string.wifi_error, R.string.no_sim_inserted, true),
    FLIGHT_MODE_ON(R.string.wifi_error, R.string.base_installfailed_check_flightmode, false),
    MOBILE_DATA_OFF(R.string.mobile_data_error, R.string.base_installfailed_check_mobiledata, false),
    DATA_ROAMING_OFF(R.string.wifi_error, R.string.base_installfailed_check_dataroaming, false),
    NO_SIGNAL(R.string.wifi_error, R.string.base_installfailed_check_nosignal, true)
}
