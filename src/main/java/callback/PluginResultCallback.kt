package callback

import android.app.ActivityThread
import android.content.Context
import android.content.Intent
import app.backup.ResultCallback
import garririo.bnr.BackupResult
import util.TaskRunner

/** Reports the result of a plugin's custom data apply back to the plugin package. */
class PluginResultCallback(private val runner: TaskRunner) : ResultCallback {
    override fun onResult(backupResult: BackupResult) {
        val context = ActivityThread.currentApplication()
        val plugin = context.getSharedPreferences("B2BCustom", Context.MODE_PRIVATE).getString("plugin_path", null)
            ?: return
        val intent = Intent("com.sec.android.app.torverel.ACTION_SEND_REPORT")
            .setPackage(plugin)
            .putExtra("result", backupResult.toString())
        context.sendBroadcast(intent)
    }
}
