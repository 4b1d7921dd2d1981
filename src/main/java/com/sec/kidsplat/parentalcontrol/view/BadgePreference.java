/*
 * A settings row that binds its own title, summary and a "new" badge, showing the badge only while
 * the stored "need_to_update" preference equals the string "true". onBindView fills the row and
 * keeps the badge view in mBadge; updateBadge re-reads the preference and toggles that same view,
 * so it needs the row to have been bound at least once.
 */
package com.sec.kidsplat.parentalcontrol.view;

import android.content.Context;
import android.content.res.Resources;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.sec.android.app.torverel.util.KidsModeUtilities;
import com.sec.garririo.utils.KidsLog;
import com.sec.kidsplat.parentalcontrol.R;

public class BadgePreference extends Preference {
    private static final String TAG = "BadgePreference";
    /**
     * Badge view from the latest bind; null until onBindView has run.
     */
    private TextView mBadge;

    public BadgePreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private boolean isChecked(){
        String need_to_update_pref = KidsModeUtilities.getPref("need_to_update", getContext());
        KidsLog.d(TAG, "isChecked: "+ need_to_update_pref);
        // Any other value, including a missing preference, counts as not set; calling equals on
        // the literal never dereferences a null preference.
        return "true".equals(need_to_update_pref);
    }

    /*
     * (non-Javadoc)
     * @see android.preference.Preference#onBindView(android.view.View)
     */
    @Override
    protected void onBindView(View view) {
        // A null summary selects the shorter row height and hides the summary line.
        Resources res = getContext().getResources();

        //set minimun height
        view.setMinimumHeight(getSummary() == null ? res
                .getDimensionPixelSize(R.dimen.preference_item_height)
                : res.getDimensionPixelSize(R.dimen.preference_with_summary_item_height));

        //set title
        TextView title = (TextView) view.findViewById(R.id.title);
        title.setText(getTitle());

        //set summary
        TextView summary = (TextView) view.findViewById(R.id.summary);
        summary.setText(getSummary());
        summary.setVisibility(getSummary() == null ? View.GONE : View.VISIBLE);

        //set badge
        mBadge = (TextView) view.findViewById(R.id.badge);
        mBadge.setText(res.getString(R.string.pc_menu_update_buddy_apps_new));
        mBadge.setVisibility(!isChecked() ? View.GONE : View.VISIBLE);

        super.onBindView(view);
    }

    /**
     * Update content.
     */
    public void updateBadge() {
        // Re-checks the preference so the badge can change without a rebind; throws if called
        // before the first bind.
        mBadge.setVisibility(isChecked() ? View.VISIBLE : View.GONE);
    }
}
