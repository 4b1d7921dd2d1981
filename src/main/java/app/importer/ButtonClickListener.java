/*
 * Click handler shared by two buttons, told apart by the int given at construction: 0 logs the
 * cancel event and closes the host activity, and any other value logs the save event and asks the
 * fragment to save.
 */
package app.importer;

import android.app.Activity;
import android.view.View;

import analytics.AnalyticsHelper;

// Handles the cancel (0) and save buttons of the edit screen.
public final class ButtonClickListener implements View.OnClickListener{

    public final EditHomeFragment fragment;
    public final int view;

    public ButtonClickListener(EditHomeFragment s, int count) {
        this.view = count;
        this.fragment = s;
    }

    @Override
    public void onClick(View view) {
        switch (this.view) {
            case 0:
                AnalyticsHelper.insertLogWithDefaults(12, "Page216", "event2524", null);
                Activity activity = this.fragment.getActivity();
                // getActivity returns null once the fragment is detached; the click then only
                // logs.
                if (activity != null) {
                    activity.finish();
                }
                break;
            default:
                AnalyticsHelper.insertLogWithDefaults(12, "Page216", "event2526", null);
                this.fragment.onSave();
                break;
        }
    }
}
