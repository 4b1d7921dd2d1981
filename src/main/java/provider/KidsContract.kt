package provider

import android.net.Uri

/**
 * The kids data store: the parental-control provider (ParentalControlProvider).
 */
object KidsContract {
    @JvmField
    val STORE_URI: Uri = Uri.parse("content://com.sec.android.kidsproviders.parentalcontrol.v4")
}
