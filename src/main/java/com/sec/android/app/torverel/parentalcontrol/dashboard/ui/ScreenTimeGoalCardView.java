/*
 * Draws the dashboard's screen-time card, with a subtitle for the goal, a line of text for the
 * time used and a one-bar usage graph. The constructor sets up the views and then creates a
 * presenter over a repository backed by the local database. On each bind, the presenter calls
 * updateView with the current values. Tapping the card logs the tap and opens the screen-time
 * editor for a result.
 */
package com.sec.android.app.torverel.parentalcontrol.dashboard.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.util.Preconditions;

import com.sec.android.app.torverel.R;
import com.sec.android.app.torverel.common.utils.ContextUtils;
import com.sec.android.app.torverel.common.utils.IntentUtils;
import com.sec.android.app.torverel.common.utils.samsunganalytics.SALogUtil;
import com.sec.android.app.torverel.data.parentalcontrol.TimeUsageLocalSource;
import com.sec.android.app.torverel.data.parentalcontrol.TimeUsageRepository;
import com.sec.android.app.torverel.data.parentalcontrol.database.ParentalControlDatabase;
import com.sec.android.app.torverel.parentalcontrol.common.ui.DailyUsageGraphView;
import com.sec.garririo.domain.UseCaseHandler;

public class ScreenTimeGoalCardView extends DashboardCard implements IScreenTimeGoalCardContract.View {
    private final Context mContext;

    private IScreenTimeGoalCardContract.Presenter mPresenter;

    private TextView mTextView;
    private DailyUsageGraphView mUsageGraphView;

    public ScreenTimeGoalCardView(ViewGroup viewGroup, int type) {
        super(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.dashboard_card_screen_time_goal, viewGroup, false), type);
        mContext = viewGroup.getContext();
        initViews();

        // The views must exist before the presenter is created, because the presenter may call
        // updateView once it starts.
        mPresenter = new ScreenTimeGoalCardPresenter(UseCaseHandler.getInstance(),
                new TimeUsageRepository(new TimeUsageLocalSource(ParentalControlDatabase.getInstance(mContext).getTimeUsageDao())), this);
    }

    private String getGoalTimeText(int timeInMin) {
        // A goal of 0 means no limit.
        if (timeInMin == 0) {
            return mContext.getString(R.string.goal_no_limit);
        }
        // Example: 90 gives 1 h 30 m, 120 gives the hour-only text "2 h", and 45 gives the
        // minute-only text "45 m".
        int hour = timeInMin / 60;
        int min = timeInMin % 60;
        if (hour > 0 && min > 0) {
            return String.format(mContext.getString(R.string.goal_h_m), hour, min);
        } else if (hour > 0) {
            return mContext.getString(R.string.goal_h, hour);
        }
        return mContext.getString(R.string.goal_m, min);
    }

    private String getUsedTimeText(int timeInMin) {
        // Unlike the goal text, 0 has no special case here and is shown as 0 minutes with the
        // minute-only string.
        int hour = timeInMin / 60;
        int min = timeInMin % 60;
        if (hour > 0 && min > 0) {
            return String.format(mContext.getString(R.string.used_h_m), hour, min);
        } else if (hour > 0) {
            return mContext.getString(R.string.used_h, hour);
        }
        return mContext.getString(R.string.used_m, min);
    }

    private void initViews() {
        setTitleText(mContext.getString(R.string.screen_time));
        // The header does not take focus, so the card as a whole is the focus and click target.
        setHeaderFocusable(false);

        itemView.setOnClickListener(view -> {
            SALogUtil.insertSALog("240", "2013");
            openEditScreenTime();
        });

        mTextView = (TextView) itemView.findViewById(R.id.screen_time_goal_card_text);
        mUsageGraphView = (DailyUsageGraphView) itemView.findViewById(R.id.screen_time_goal_card_graph_view);
    }

    private void openEditScreenTime() {
        Intent intent = IntentUtils.getIntentToLaunchEditScreenTime();

        intent.putExtra("from_dashboard", true);
        // Request code 5 identifies this result in the host Activity. The cast requires the card's
        // context to be an Activity.
        ContextUtils.safeStartActivityForResult((Activity)mContext, intent, 5);
    }

    @Override
    public void onBind(StatusChangeListener listener) {
        // Binding only starts the presenter, and the presenter answers through updateView.
        mPresenter.start();
    }

    @Override
    public void setPresenter(IScreenTimeGoalCardContract.Presenter presenter) {
        Preconditions.checkNotNull(presenter);
        mPresenter = presenter;
    }

    @Override
    public void updateView(boolean useScreenTime, int goalTime, int usedTime) {

        if (useScreenTime) {
            setSubTitleText(getGoalTimeText(goalTime));
            mTextView.setText(getUsedTimeText(usedTime));

            mUsageGraphView.setVisibility(View.VISIBLE);
            // With no goal, the graph's maximum equals the used time, so the bar is always drawn
            // full.
            if (goalTime == 0) {
                // No limit: the graph is scaled to the used time itself
                mUsageGraphView.setGraph(new float[]{usedTime}, usedTime, true);
            } else {
                // Usage above the goal is clamped so the bar never overflows: a usage of 150 with
                // a goal of 120 draws as 120 out of 120.
                int consideredUsedTime = Math.min(usedTime, goalTime);
                mUsageGraphView.setGraph(new float[]{consideredUsedTime}, goalTime, true);
            }
        } else {
            // When screen time is disabled, the subtitle is cleared, a prompt to set a goal is
            // shown and the graph is hidden.
            setSubTitleText(null);
            mTextView.setText(mContext.getString(R.string.tap_here_to_set_a_goal));

            mUsageGraphView.setVisibility(View.INVISIBLE);
        }

        // Records the goal in minutes while screen time is enabled, and 0 otherwise.
        SALogUtil.putStatusPref(mContext, "9103", useScreenTime ? goalTime : 0);
    }
}
