package tasks

import android.content.Context
import android.content.Intent
import android.os.Bundle
import diagmon.DiagMonConfiguration

/** Hands the diagnostics configuration to the device's diagnostics agent. */
class ConfigurationTask(private val config: DiagMonConfiguration?, private val bundle: Bundle?) : Runnable {
    override fun run() {
        val context = config?.context as? Context ?: return
        context.sendBroadcast(
            Intent("com.sec.android.diagmonagent.intent.SET_CONFIGURATION")
                .setPackage("com.sec.android.diagmonagent")
                .putExtras(bundle ?: Bundle()),
        )
    }
}
