package app.provider

import android.net.Uri

/**
 * The setup information that the parental-control provider serves (ParentalControlProvider).
 */
object ParentalControlContract {
    @JvmField
    val CONTENT_URI: Uri = Uri.parse("content://com.sec.android.kidsproviders.parentalcontrol.v4/setup_info")
}
