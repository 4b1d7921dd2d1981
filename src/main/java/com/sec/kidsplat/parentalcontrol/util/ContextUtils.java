/*
 * Starts activities with null checks and logging instead of throwing on a missing handler, and
 * resets the app's display density to the device default. setDefaultDensity reads the default
 * density from system properties, preferring the newer key, then the older one, then
 * DisplayMetrics.DENSITY_DEVICE_STABLE. It passes that value to updateDensity, which writes it
 * into the context's Resources.
 */
package com.sec.kidsplat.parentalcontrol.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import com.samsung.android.compat.SemSystemProperties;
import android.util.DisplayMetrics;
import com.sec.garririo.utils.KidsLog;

public final class ContextUtils {

    private static final String TAG = ContextUtils.class.getSimpleName();

    private static final String OLD_DEFAULT_DENSITY_PROPERTY_KEY = "ro.sf.lcd_density";
    private static final String DEFAULT_DENSITY_PROPERTY_KEY = "ro.sf.init.lcd_density";
    private static final String INVALID_DENSITY_DEFINITION = "INVALID_DENSITY_DEF";

    private ContextUtils() {
        // Not used
    }

    /**
     * Example: if the newer key is unset and the older reads "480", the result is 480; if neither
     * is set, the stable device density is used.
     */
    @TargetApi(Build.VERSION_CODES.N)
    private static int getDensityFromSystemProperties() {
        String densityDefaultValue = SemSystemProperties.get(DEFAULT_DENSITY_PROPERTY_KEY, INVALID_DENSITY_DEFINITION);
        int density = DisplayMetrics.DENSITY_DEVICE_STABLE;
        // The sentinel default lets a missing property be told apart from a set value.
        if (INVALID_DENSITY_DEFINITION.equals(densityDefaultValue)) {
            KidsLog.d(TAG, "Default density property not found. Trying to use the old one.");
            densityDefaultValue = SemSystemProperties.get(OLD_DEFAULT_DENSITY_PROPERTY_KEY, INVALID_DENSITY_DEFINITION);
            if (INVALID_DENSITY_DEFINITION.equals(densityDefaultValue)) {
                KidsLog.d(TAG, "Old density property not found. Using DisplayMetrics.DENSITY_DEVICE_STABLE.");
            } else {
                density = parseDensity(densityDefaultValue);
            }
        } else {
            density = parseDensity(densityDefaultValue);
        }
        return density;
    }

    @TargetApi(Build.VERSION_CODES.N)
    private static int parseDensity(String densityValue) {
        int density = DisplayMetrics.DENSITY_DEVICE_STABLE;
        try {
            density = Integer.valueOf(densityValue);
        } catch (NumberFormatException e) {
            KidsLog.e(TAG, "An error happened when trying to parse the density.", e);
        }
        return density;
    }

    /**
     * Only ActivityNotFoundException is caught; other exceptions from startActivity reach the
     * caller.
     */
    public static void safeStartActivity(Context context, Intent intent) {
        if (context == null) {
            KidsLog.e(TAG, "Could not start activity from null context");
            return;
        }
        
        if (intent == null) {
            KidsLog.e(TAG, "Could not start activity with null intent");
            return;
        }
        
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            KidsLog.e(TAG, "Could not start activity", e);
        }
    }

    /**
     * Same guards as safeStartActivity, for callers that want the result delivered under
     * requestCode.
     */
    public static void safeStartActivityForResult(Activity activity,
            Intent intent, int requestCode) {
        if (activity == null) {
            KidsLog.e(TAG, "Could not start activity for result from null activity");
            return;
        }

        if (intent == null) {
            KidsLog.e(TAG, "Could not start activity for result with null intent");
            return;
        }

        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            KidsLog.e(TAG, "Could not start activity for result", e);
        }
    }

    public static void setDefaultDensity(Context context) {
        // DENSITY_DEVICE_STABLE exists from API 24 on, so older releases keep their current
        // density.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            updateDensity(context, getDensityFromSystemProperties());
        }
    }

    /**
     * Changes the DisplayMetrics and Configuration of this context's Resources in place and
     * applies them, so resources resolved afterward use the new density; a null context is only
     * logged.
     */
    public static void updateDensity(Context context, int newDensity) {
        if (context != null) {
            Resources resources = context.getResources();
            DisplayMetrics metrics = resources.getDisplayMetrics();
            Configuration conf = resources.getConfiguration();
            metrics.densityDpi = newDensity;
            conf.densityDpi = newDensity;
            resources.updateConfiguration(conf, metrics);
        } else {
            KidsLog.d(TAG, "Given context is null, could not set the density to the default");
        }
    }
}
