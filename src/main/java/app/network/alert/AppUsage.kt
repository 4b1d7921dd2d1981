package app.network.alert

import com.sec.android.app.torverel.R

/**
 * Why the network can't be used, with the dialog's title and message for it. Only no SIM and no
 * signal offer retry and later; the others have a single OK, since the user must change a setting.
 * Each button logs its own analytics event (the retry's [analyticsParam], [laterTarget],
 * [okTarget]), the ones the installer's network dialog logs for the same state; a button that the
 * state doesn't show has none.
 */
enum class AppUsage(
    val titleRes: Int, val messageRes: Int, val hasButtons: Boolean,
    val analyticsParam: String, val laterTarget: String, val okTarget: String
) {
    NO_SIM(R.string.wifi_error, R.string.no_sim_inserted, true, "event2134", "event2133", ""),
    FLIGHT_MODE_ON(R.string.wifi_error, R.string.base_installfailed_check_flightmode, false, "", "", "event2139"),
    MOBILE_DATA_OFF(R.string.mobile_data_error, R.string.base_installfailed_check_mobiledata, false, "", "", "event2131"),
    DATA_ROAMING_OFF(R.string.wifi_error, R.string.base_installfailed_check_dataroaming, false, "", "", "event2140"),
    NO_SIGNAL(R.string.wifi_error, R.string.base_installfailed_check_nosignal, true, "event2142", "event2141", "")
}
