// Stand-in for the vendor platform's task-change callback, which stock Android does not have: the
// members that the program overrides, called by nothing here.
package android.app

import android.content.ComponentName

interface SemTaskChangeCallback {
    fun onTaskCreated(taskId: Int, componentName: ComponentName?)
    fun onTaskRemoved(taskId: Int)
    fun onTaskMovedToFront(taskInfo: ActivityManager.RunningTaskInfo)
    fun onTaskMovedToBack(taskInfo: ActivityManager.RunningTaskInfo)
    fun onTaskDisplayChanged(taskId: Int, newDisplayId: Int)
    fun onActivityRequestedOrientationChanged(taskId: Int, requestedOrientation: Int)
}
