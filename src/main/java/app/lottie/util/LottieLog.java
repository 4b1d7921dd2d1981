/*
 * Logs each distinct warning message at most once under the tag "LOTTIE". Printed messages are
 * remembered in the shared static set WarningLogger.loggedMessages, which both overloads read and
 * update.
 */
package app.lottie.util;

import android.util.Log;

import java.util.HashSet;

public abstract class LottieLog {
    public static final WarningLogger holder = new WarningLogger();

    public static void ensureInit() {
        holder.getClass();
    }

    public static void warnOnce(String str) {
        holder.getClass();
        HashSet hashSet = WarningLogger.loggedMessages;
        if (hashSet.contains(str)) {
            return;
        }
        Log.w("LOTTIE", str, null);
        hashSet.add(str);
    }

    public static void warnOnce(String str, Throwable th) {
        holder.getClass();
        HashSet hashSet = WarningLogger.loggedMessages;
        // Repeats are detected by message text alone, so the same text with a different throwable
        // is skipped.
        if (hashSet.contains(str)) {
            return;
        }
        Log.w("LOTTIE", str, th);
        hashSet.add(str);
    }
}
