/*
 * One click listener that dispatches on kind and casts its target to match, so a mismatched kind
 * and target fail with ClassCastException. Kind 0 expects a MediaActionModeCallback: it logs an
 * event, hides the search host's keyboard and finishes its activity, handing back the selected
 * items. Kind 1 expects a PermissionActivity: it logs an event and starts a setup-wizard activity
 * through an explicit component. Any other kind expects a VelveVioFragment: it runs ResetLauncher
 * or opens the system master-clear settings screen, then finishes the activity.
 */
package app.mediaselect;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import app.bitmap.ResetLauncher;
import app.device.CustomSourceProvider;
import analytics.AnalyticsHelper;
import com.sec.android.app.torverel.parentalcontrol.permission.ui.PermissionActivity;
import velvevio.VelveVioFragment;

public final class ClickHandler implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public ClickHandler(int kind, Object object) {
        this.kind = kind;
        this.target = object;
    }

    @Override
    public final void onClick(View view) {
        int kind = this.kind;
        Object object = this.target;
        switch (kind) {
            // Any kind other than 0 or 1 expects a VelveVioFragment.
            default: {
                Fragment fragment = (VelveVioFragment) object;
                if (CustomSourceProvider.INSTANCE.hasItems()) {
                    ResetLauncher.launch();
                } else {
                    fragment.startActivity(new Intent("android.settings.MASTER_CLEAR"));
                }
                // getActivity returns null once the fragment is detached, so the finish step is
                // skipped in that case.
                Activity activity = fragment.getActivity();
                if (activity != null) {
                    activity.finish();
                }
                return;
            }
            case 1: {
                Context context = (PermissionActivity) object;
                int defaultFlag = PermissionActivity.defaultFlag;

                AnalyticsHelper.insertLogWithDefaults(12, "Page005", "event0006", null);
                Intent intent = new Intent();
                String string = "com.sec.android.app.torverel.parentalcontrol.setupwizard.ui.SetupWizardKeyguardActivity";
                // setClassName takes the package first and the fully qualified class second; this
                // builds an explicit intent, so no intent resolution takes place.
                intent = intent.setClassName("com.sec.android.app.torverel", string);
                context.startActivity(intent);
                return;
            }
            // Case 0 has no body and leaves the switch, running the shared code below.
            case 0:
        }

        MediaActionModeCallback mediaImportHost = (MediaActionModeCallback) object;
        AnalyticsHelper.insertLogWithDefaults(12, "Page248", "event111", null);
        MusicSearchFragment host = mediaImportHost.getHost();
        // If getHost returns null, the logged event is the only effect of the click.
        if (host != null) {
            host.hideKeyboard();
            Activity activity = host.getActivity();
            if (activity != null) {
                // The result is RESULT_CANCELED, yet the selected map still travels back under
                // key_selected_hash_map.
                activity.setResult(Activity.RESULT_CANCELED, new Intent().putExtra("key_selected_hash_map", host.getSelectedItems()));
                activity.finish();
            }
        }
    }
}
