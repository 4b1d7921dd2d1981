/*
 * Requests the dialer role for another package at most once per process, and only while the kids
 * phone package holds it.
 */
package app.torverel.role;

import java.util.concurrent.atomic.AtomicBoolean;

public final class DialerRoleOnce extends DialerRole2 {
    public static final AtomicBoolean requested = new AtomicBoolean(false);

    @Override
    public final void post(Runnable runnable) {
        String roleHolder = getRoleHolder();
        if ("com.sec.kidsplat.phone".equals(roleHolder) && !requested.get()) {
            requested.compareAndSet(false, true);
            addRoleHolder("com.samsung.android.dialer", new androidx.appcompat.animation.a_2(4));
        }
    }
}
