/*
 * Compares the "use_keyguard_secure" preference with whether the device keyguard is secure, and
 * offers a one-time dialog pointing to settings. Both methods fetch KeyguardManager from the
 * application context and treat a missing manager like an insecure lock.
 */
package app.bitmap;

import android.app.KeyguardManager;
import android.content.Context;
import android.net.Uri;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import app.prefs.DeviceInfo;
import app.ui.callbacks.DialogActionListener;
import app.ui.callbacks.DialogDismissListener;

import com.sec.android.app.torverel.R;

import prefs.PreferenceStore;

public abstract class KeyguardHelper {
    /**
     * Returns true only when the preference is on and the device has no secure lock or no
     * KeyguardManager; with the preference off it returns false without querying the keyguard.
     */
    public static final boolean isDeviceLockSecure(FragmentActivity activity) {
        KeyguardManager keyguardManager;
        if (PreferenceStore.getBoolean(activity, "use_keyguard_secure")) {
            Uri storeUri = DeviceInfo.Companion.getStoreUri();
            Object systemService = com.bumptech.glide.d.E().appContext.getSystemService("keyguard");
            keyguardManager = systemService instanceof KeyguardManager ? (KeyguardManager) systemService : null;
            if (keyguardManager == null || !keyguardManager.isKeyguardSecure()) {
                return true;
            }
        }
        return false;
    }

    public static void showLockTypeReplaceDialog(Context context, boolean suppressDialog) {
        KeyguardManager keyguardManager;
        // The dialog appears only when the preference is off, the device lock is secure and
        // "keyguard_dialog_shown" is not yet set.
        if (context == null || suppressDialog || PreferenceStore.getBoolean(context, "use_keyguard_secure")) {
            return;
        }
        Uri storeUri = DeviceInfo.Companion.getStoreUri();
        Object systemService = com.bumptech.glide.d.E().appContext.getSystemService("keyguard");
        keyguardManager = systemService instanceof KeyguardManager ? (KeyguardManager) systemService : null;
        if (keyguardManager == null || !keyguardManager.isKeyguardSecure() || PreferenceStore.getBoolean(context, "keyguard_dialog_shown")) {
            return;
        }
        AlertDialog.Builder title = new AlertDialog.Builder(context).setTitle(LocaleUtils.INSTANCE.resolveStringId(R.string.lock_type_replace_title));
        com.bumptech.glide.d.E();
        // Tablets get a separate message string.
        title.setMessage(LocaleUtils.INSTANCE.resolveStringId(DeviceInfo.Companion.isTablet() ? R.string.lock_type_replace_msg_tablet : R.string.lock_type_replace_msg)).setNegativeButton(R.string.lock_type_replace_button_not_now, new DialogDismissListener(1)).setPositiveButton(R.string.settings, new DialogActionListener(1, context)).show();
        // Set only after show() returns, so the dialog appears at most once per preference store;
        // if show() throws, the flag stays unset and a later call tries again.
        PreferenceStore.setBoolean(context, "keyguard_dialog_shown", true);
    }
}
