package constants

import android.provider.Telephony
import com.sec.garririo.device.concrete.AndroidDevice

/** Packages that stay allowed while the screen is locked. */
object Packages {
    @JvmField
    val DIALER_PKGS = arrayOf(
        "com.android.dialer",
        "com.samsung.android.dialer",
        "com.android.server.telecom",
        "com.android.phone",
    )

    @JvmField
    val defaultSmsPackage: Lazy<String?> = lazy { Telephony.Sms.getDefaultSmsPackage(AndroidDevice.getInstance().context) }
}
