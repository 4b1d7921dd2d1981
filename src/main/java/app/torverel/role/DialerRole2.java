/*
 * Base for roles tied to the system default dialer: it names the dialer role and reads the role's
 * current holder from TelecomManager.
 */
package app.torverel.role;

import android.content.Context;
import android.telecom.TelecomManager;

import app.kidsmode.util.KidsModeUtils;
import app.role.RoleHolderBase;

public abstract class DialerRole2 extends RoleHolderBase {
    public final String roleName;

    public DialerRole2() {
        super(2);
        roleName = "android.app.role.DIALER";
    }

    @Override
    public final String getRole() {
        return roleName;
    }

    @Override
    public final String getRoleHolder() {
        // value comes from RoleHolderBase and must hold a Context here, or the cast throws
        // ClassCastException.
        Context context = (Context) value;
        String packageName = null;
        Object service = context.getSystemService("telecom");
        TelecomManager telecomManager = service instanceof TelecomManager ? (TelecomManager) service : null;
        if (telecomManager != null) {
            packageName = telecomManager.getDefaultDialerPackage();
            if (packageName != null) {
                KidsModeUtils.logInfo("i", "current default dialer : ".concat(packageName));
                return packageName;
            }
        }

        // Returns null when no TelecomManager is available or no default dialer is set; only a
        // package that is found gets logged.
        return null;
    }
}
