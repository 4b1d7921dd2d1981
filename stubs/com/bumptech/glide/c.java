package com.bumptech.glide;

import android.app.ActivityThread;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.text.format.DateFormat;
import android.util.Log;

import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.Locale;

/**
 * Stand-in for small helpers that the program's compiled code reaches under this library-package
 * name (they are not part of Glide's API): the diagnostics SDK's log lines, the text of a time of
 * day split into its digits and its AM/PM marker or whole, and whether the device is online.
 */
public final class c {
    private static final String TAG = "DIAGMON_SDK";

    private c() {
    }

    /** Logs a diagnostics error. */
    public static void r(String message) {
        Log.e(TAG, String.valueOf(message));
    }

    /** Logs a diagnostics warning. */
    public static void X(String message) {
        Log.w(TAG, String.valueOf(message));
    }

    /** Logs a diagnostics info line. */
    public static void p(String message) {
        Log.i(TAG, String.valueOf(message));
    }

    /** Logs a diagnostics debug line. */
    public static void G(String message) {
        Log.d(TAG, String.valueOf(message));
    }

    /** Logs which service of which package the diagnostics calls are made for. */
    public static void I(Context context, String serviceId) {
        Log.i(TAG, "package : " + (context == null ? null : context.getPackageName()) + ", serviceId : " + serviceId);
    }

    /** The AM/PM marker of a time in the default locale; empty for no time. */
    public static String u(LocalTime time) {
        if (time == null) {
            return "";
        }
        return time.format(DateTimeFormatter.ofPattern("a", Locale.getDefault()));
    }

    /** The digits of a time: hours 0-23 in the device's 24-hour format, else 1-12; empty for none. */
    public static String D(LocalTime time, Context context) {
        if (time == null) {
            return "";
        }
        String pattern = DateFormat.is24HourFormat(context) ? "HH:mm" : "h:mm";
        return time.format(DateTimeFormatter.ofPattern(pattern, Locale.getDefault()));
    }

    /** Whether the running app's device has a network that reaches the internet. */
    public static boolean M() {
        Context context = ActivityThread.currentApplication();
        ConnectivityManager manager = context == null ? null : context.getSystemService(ConnectivityManager.class);
        if (manager == null) {
            return false;
        }
        NetworkCapabilities capabilities = manager.getNetworkCapabilities(manager.getActiveNetwork());
        return capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
    }

    /** A time in the device's 12- or 24-hour form, e.g. "22:00" or "10:00 PM". */
    public static String x(LocalTime time, Context context) {
        String pattern = DateFormat.is24HourFormat(context) ? "HH:mm" : "h:mm a";
        return time.format(DateTimeFormatter.ofPattern(pattern, Locale.getDefault()));
    }

    /**
     * The JVM signature of a property's field (field true) or synthetic annotations method
     * (synthetic true), as the annotation loader keys it. The property signature that the metadata
     * reader keeps holds only the getter and the setter, so there is none; null.
     */
    public static binaryloader.MemberSignature A(metadata.PropertyProto proto, flags.NameResolver nameResolver, store.Table table, boolean field, boolean synthetic, boolean requireHasFieldFlag) {
        return null;
    }

    /** {@link #A} with the compiled form's default mask: bit 8 leaves field false, bit 16 synthetic false. */
    public static binaryloader.MemberSignature B(metadata.PropertyProto proto, flags.NameResolver nameResolver, store.Table table, int mask) {
        return A(proto, nameResolver, table, (mask & 8) == 0, (mask & 16) == 0, true);
    }

    /** Clears the app's own data, which also stops the app; a later start sets it up anew. */
    public static void q(Context context) {
        android.app.ActivityManager manager = context.getSystemService(android.app.ActivityManager.class);
        if (manager != null) {
            manager.clearApplicationUserData();
        }
    }

    /** The capabilities of the running app's active network, or null when there is none. */
    public static NetworkCapabilities y() {
        Context context = ActivityThread.currentApplication();
        ConnectivityManager manager = context == null ? null : context.getSystemService(ConnectivityManager.class);
        if (manager == null) {
            return null;
        }
        return manager.getNetworkCapabilities(manager.getActiveNetwork());
    }

    /** The failed result that holds [exception], in the form a coroutine's result takes. */
    public static Object o(Throwable exception) {
        return kotlin.ResultKt.createFailure(exception);
    }

    /** Throws the exception of a failed coroutine result; does nothing for a value. */
    public static void U(Object result) {
        kotlin.ResultKt.throwOnFailure(result);
    }

    /** Reached once the default profile is stored, with the application context; it needs nothing more here. */
    public static void R(Context context) {
        Log.i("TorveRel", "default profile stored for " + context.getPackageName());
    }

    /** Reached when the start runs the setup again; it needs nothing more here. */
    public static void s(android.app.Activity activity) {
        Log.i("TorveRel", "setup runs again for " + activity.getLocalClassName());
    }
}
