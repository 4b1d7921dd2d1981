package app.bitmap;

import com.sec.android.app.torverel.common.utils.ActivityManagerUtils;

/**
 * Starts over after a customer package failed to apply: the program's own data is cleared (which
 * also stops it), so that the next start sets it up anew.
 */
public final class ResetLauncher {
    private ResetLauncher() {
    }

    public static void launch() {
        ActivityManagerUtils.getInstance().clearApplicationUserData();
    }
}
