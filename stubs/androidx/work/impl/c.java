package androidx.work.impl;

import android.util.Log;

import java.util.Iterator;

/**
 * Stand-in for small helpers that the program's compiled code reaches under this library-package
 * name (they are not part of WorkManager's API): a warning log line made of a prefix and a
 * message, closing a resource, and the text of a value.
 */
public final class c {
    private c() {
    }

    /** Logs [prefix] + [message] as a warning under [tag]. */
    public static void p(String prefix, String message, String tag) {
        Log.w(tag, prefix + message);
    }

    /** Closes [closeable]; the caller handles what close throws. */
    public static void o(AutoCloseable closeable) throws Exception {
        closeable.close();
    }

    /** The failure for an element that should not be there: the first one left in [iterator]. */
    public static IllegalStateException e(Iterator<?> iterator) {
        return new IllegalStateException("Unexpected element : " + iterator.next());
    }

    /** The text of a value, for messages. */
    public static String t(Object value) {
        return String.valueOf(value);
    }
}
