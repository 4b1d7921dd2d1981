/*
 * Handles clicks on the two lock options of LockTypeFragment, with kind choosing the branch. Both
 * branches log a click event and read the view model's pinEnabled state, but they test it the
 * opposite way. Kind 0 asks for the PIN when it is true and otherwise turns to the device
 * keyguard. Other kinds ask for the PIN when it is false and otherwise open the PIN screen.
 */
package app.ui.callbacks;

import android.app.KeyguardManager;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import analytics.AnalyticsHelper;
import app.kidsmode.util.KidsModeUtils;
import app.prefs.DeviceInfo;
import kotlin.Lazy;
import flow.MutableFlow;
import flow.SharedFlowState;
import flow.StateReader;

public final class LockScreenClickListener implements View.OnClickListener {
    public final int kind;

    public final LockTypeFragment owner;

    public LockScreenClickListener(LockTypeFragment lockTypeFragment, int i) {
        this.kind = i;
        this.owner = lockTypeFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int currentKind = this.kind;
        KeyguardManager manager = null;
        LockTypeFragment fragment = this.owner;
        switch (currentKind) {
            case 0: {
                AnalyticsHelper.insertLogWithDefaults(12, "Page239", "event2150", null);
                SettingsViewModel viewModel = fragment.getViewModel();
                if ((Boolean) ((kotlinx.coroutines.flow.StateFlow) viewModel.pinEnabled.getValue()).getValue()) {
                    fragment.requestPin();
                } else {
                    Uri uri = DeviceInfo.Companion.getStoreUri();
                    Object systemService = com.bumptech.glide.d.E().appContext.getSystemService("keyguard");
                    // A missing or unexpected service leaves manager null, which is handled like
                    // an insecure keyguard by showing the setup dialog.
                    if (systemService instanceof KeyguardManager) {
                        manager = (KeyguardManager) systemService;
                    }
                    if (manager != null && manager.isKeyguardSecure()) {
                        SettingsViewModel value = viewModel;
                        // use_keyguard_secure is written only when the flow reports false, so a
                        // value that is already true is not written again.
                        if (!(Boolean) ((kotlinx.coroutines.flow.StateFlow) value.keyguardSecure.getValue()).getValue()) {
                            value.analytics.putBoolean("use_keyguard_secure", true);
                        }
                        com.bumptech.glide.c.R(fragment.getContext());
                    } else {
                        fragment.showKeyguardSetupDialog();
                    }
                }
                return;
            }
            default:
                AnalyticsHelper.insertLogWithDefaults(12, "Page239", "event2151", null);
                if (!(Boolean) ((kotlinx.coroutines.flow.StateFlow) fragment.getViewModel().pinEnabled.getValue()).getValue()) {
                    fragment.requestPin();
                } else {
                    Intent intent = KidsModeUtils.createPinIntent(0, 2);
                    // The extra is_from_setting is set to true before the launch, and the result
                    // comes back through the fragment's pinLauncher.
                    intent.putExtra("is_from_setting", true);
                    fragment.pinLauncher.launch(intent);
                }
                return;
        }
    }
}
