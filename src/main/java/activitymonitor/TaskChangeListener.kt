/*
 * Tracks the package whose task comes to the front and passes each new one, other than this app,
 * to SandboxManager.restrictPackage.
 */
package activitymonitor

import android.app.ActivityManager
import com.samsung.android.compat.SemTaskChangeCallback
import android.content.ComponentName
import logging.Log2

class TaskChangeListener : SemTaskChangeCallback {
    override fun onTaskCreated(taskId: Int, componentName: ComponentName?) {
    }

    override fun onTaskRemoved(taskId: Int) {
    }

    override fun onTaskMovedToFront(taskInfo: ActivityManager.RunningTaskInfo) {
        val topActivity = taskInfo.topActivity ?: return
        val focusedPackage = topActivity.packageName

        // This lock is the same one SandboxManager's synchronized methods hold. An empty or
        // unchanged package is ignored, so repeated moves of the same package record nothing
        // again.
        synchronized(SandboxManager) {
            if (focusedPackage.isNotEmpty() && focusedPackage != SandboxManager.foregroundPackage.target) {
                SandboxManager.foregroundPackage.target = focusedPackage
                if ("com.sec.android.app.torverel" != focusedPackage) {
                    SandboxManager.restrictPackage(focusedPackage)
                }
            }
        }

        Log2.logInfo("d0", "onTaskMovedToFront ${topActivity.packageName}")
    }

    override fun onTaskMovedToBack(taskInfo: ActivityManager.RunningTaskInfo) {
    }

    override fun onTaskDisplayChanged(taskId: Int, newDisplayId: Int) {
    }

    override fun onActivityRequestedOrientationChanged(taskId: Int, requestedOrientation: Int) {
    }
}
