package constant

import android.net.Uri

object UriConstants {
    /** No custom data source given. */
    @JvmField
    val DEFAULT_URI: Uri = Uri.EMPTY
}
