// Stand-in for the vendor's task-change callback (android.app.SemTaskChangeCallback): the calls that
// tell a listener about tasks being created, removed and moved.
package com.samsung.android.compat;

import android.app.ActivityManager;
import android.content.ComponentName;

public interface SemTaskChangeCallback {
    void onTaskCreated(int taskId, ComponentName componentName);

    void onTaskRemoved(int taskId);

    void onTaskMovedToFront(ActivityManager.RunningTaskInfo taskInfo);

    void onTaskMovedToBack(ActivityManager.RunningTaskInfo taskInfo);

    void onTaskDisplayChanged(int taskId, int newDisplayId);

    void onActivityRequestedOrientationChanged(int taskId, int requestedOrientation);
}
