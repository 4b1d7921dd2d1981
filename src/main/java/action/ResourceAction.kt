package action

import android.app.ActivityThread
import java.io.File

/**
 * Work on the custom data files; kind 4 makes sure the folder that the plugin's files are copied
 * into exists before the plugin resource is read.
 */
class ResourceAction(private val kind: Int) : Runnable {
    override fun run() {
        if (kind == 4) {
            File(ActivityThread.currentApplication().filesDir, "custom").mkdirs()
        }
    }
}
