/*
 * Singleton that also holds a shared lazy, built from a_2.e in PUBLICATION mode.
 */
package reminder;

import app.kidsmode.util.KidsModeUtils;

import kotlin.LazyThreadSafetyMode;

public final class b {

    public static final b a = new b();

    public static final Object b = KidsModeUtils.createLazy(LazyThreadSafetyMode.PUBLICATION, a_2.e);
}
