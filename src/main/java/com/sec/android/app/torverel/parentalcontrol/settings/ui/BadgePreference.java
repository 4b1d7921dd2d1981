/*
 * Preference row that fills its title and a "new" badge from its own layout ids. The badge shows
 * only while an update is flagged. The flag can be set before or after the row is bound, because
 * it is applied whenever a badge view is present.
 */
package com.sec.android.app.torverel.parentalcontrol.settings.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.preference.Preference;
import androidx.preference.PreferenceViewHolder;

import com.sec.android.app.torverel.R;

public class BadgePreference extends Preference {
    private final Context mContext;
    /**
     * The last bound badge view; it stays null until the first bind.
     */
    private TextView mBadge;
    private boolean mUpdateExist;

    public BadgePreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    private void updateBadgeVisibility() {
        // Before the first bind there is no view yet; the flag is kept and applied in
        // onBindViewHolder.
        if (mBadge != null) {
            mBadge.setVisibility(mUpdateExist ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        View itemView = holder.itemView;
        TextView titleView = itemView.findViewById(R.id.title);
        titleView.setText(getTitle());

        mBadge = itemView.findViewById(R.id.badge);
        mBadge.setText(mContext.getString(R.string.new_creation));
        updateBadgeVisibility();
        // Calls super after the custom binding, so the title and badge are set up before the base
        // class binds its own views.
        super.onBindViewHolder(holder);
    }

    public void setUpdateExist(boolean updateExist) {
        mUpdateExist = updateExist;
        updateBadgeVisibility();
    }
}
