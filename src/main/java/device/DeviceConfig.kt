package device

import android.app.ActivityThread
import android.telephony.TelephonyManager
import java.util.Locale

/** Facts of the device that the program's policies depend on. */
class DeviceConfig private constructor() {
    /** The country of the SIM, else of the network, else of the user's locale. */
    val countryCode: String?
        get() {
            val telephony = ActivityThread.currentApplication().getSystemService(TelephonyManager::class.java)
            return telephony?.simCountryIso?.takeIf { it.isNotEmpty() }
                ?: telephony?.networkCountryIso?.takeIf { it.isNotEmpty() }
                ?: Locale.getDefault().country
        }

    companion object {
        private val instance = DeviceConfig()

        @JvmStatic
        fun getInstance(): DeviceConfig = instance
    }
}
