package app.curation

import android.content.Context
import android.content.Intent
import android.net.Uri
import app.bitmap.IntentHelper
import com.sec.android.app.torverel.data.parentalcontrol.database.CurationApp

/**
 * Updates a curated app that is installed in an older version than the curation names: the app's
 * page in the app store opens, where the update is made.
 */
object CurationAppUpdater {
    @JvmStatic
    fun update(context: Context, app: CurationApp) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("samsungapps://ProductDetail/" + app.packageName))
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        IntentHelper.startActivitySafely(context, intent)
    }
}
