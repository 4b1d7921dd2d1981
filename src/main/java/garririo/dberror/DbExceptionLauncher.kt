/*
 * Logs a database exception and opens a fixed exception-handling activity, marking it as a
 * downgrade case when the message says so.
 */
package garririo.dberror

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import app.bitmap.IntentHelper
import app.kidsmode.util.KidsModeUtils

object DbExceptionLauncher {

    @JvmStatic
    fun handleDatabaseException(context: Context, e: Exception) {
        e.message ?: return

        // Lowercasing makes the match below case-insensitive, so a message such as "Cannot
        // DOWNGRADE database" still sets error_type.
        val msg = e.message?.lowercase() ?: ""
        KidsModeUtils.logWarning(DatabaseLogTag::class.java.simpleName, "SQLException : $msg")

        val intent = Intent().apply {
            component = ComponentName(
                "com.sec.android.app.torverel",
                "com.sec.android.app.torverel.exceptionhandler.ui.DBExceptionHandlingActivity"
            )
            // NEW_TASK lets a context that is not an activity start it.
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        if (msg.contains("downgrade") || msg.contains("migration")) {
            intent.putExtra("error_type", "downgrade")
        }

        IntentHelper.startActivitySafely(context, intent)
    }

}
