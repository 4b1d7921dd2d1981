/*
 * Calls the system's setCustomImageForPackage by reflection with an image file descriptor and the
 * ComponentBox.KidsAppsMode component. Any failure is logged and swallowed.
 */
package com.sec.android.app.torverel.common.reflector;

import android.content.ComponentName;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;

import com.sec.android.app.torverel.common.keybox.ComponentBox;
import com.sec.garririo.utils.KidsLog;

import java.io.FileDescriptor;

public class StartupImageReflector extends Reflector {
    private static final String METHOD_SET_CUSTOM_IMAGE_FOR_PACKAGE = "setCustomImageForPackage";
    /**
     * This hides Reflector.TAG only for this class's own log line; the inherited helpers still log
     * under Reflector's tag.
     */
    protected static final String TAG = StartupImageReflector.class.getSimpleName();

    /**
     * Sets the startup image for the kids mode component through the hidden
     * setCustomImageForPackage API of the activity (task) manager.
     */
    public static void setStartupImage(Context context, FileDescriptor descriptor, int mode) {
        try {
            // On Q and later the method is looked up on ActivityTaskManager, and on earlier
            // releases on ActivityManager. The matching system service is then fetched by class.
            final String className = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) ? "android.app.ActivityTaskManager" : "android.app.ActivityManager";
            Class<?> clazz = Class.forName(className);

            // Arguments follow the four-parameter signature: component, 0, descriptor, and then 1
            // for landscape or 0 for anything else. For example, ORIENTATION_PORTRAIT passes 0.
            invoke(context.getSystemService(clazz), clazz, METHOD_SET_CUSTOM_IMAGE_FOR_PACKAGE,
                    new Class[]{ComponentName.class, Integer.TYPE, FileDescriptor.class, Integer.TYPE}, ComponentBox.KidsAppsMode, 0, descriptor, (mode == Configuration.ORIENTATION_LANDSCAPE) ? 1 : 0);
        } catch (Exception e) {
            KidsLog.w(TAG, "setStartupImage() exception : " + e.getMessage());
        }
    }
}
