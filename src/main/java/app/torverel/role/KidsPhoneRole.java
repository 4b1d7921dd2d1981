/*
 * Each call to post requests the dialer role for the kids phone package through addRoleHolder,
 * with no check on the current holder.
 */
package app.torverel.role;

public final class KidsPhoneRole extends DialerRole2 {
    public KidsPhoneRole() {
        super();
    }

    @Override
    public final void post(Runnable runnable) {
        addRoleHolder("com.sec.kidsplat.phone", new androidx.appcompat.animation.a_2(6));
    }
}
