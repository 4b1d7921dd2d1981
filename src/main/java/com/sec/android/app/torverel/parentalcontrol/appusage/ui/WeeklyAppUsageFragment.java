/*
 * Shows a four-page weekly app-usage screen: a paged graph with previous/next buttons, the
 * selected day's total and compared usage, a per-app list and a goal button. The presenter loads
 * the usage and calls setWeeklyAppUsageModel, which gives the data to the graph through
 * UsageAdapter and installs the day-change listener. From then on each day change refreshes the
 * date label, button states, goal text, usage time and app list. setPresenter must run before
 * onCreateView, which calls mPresenter straight away. The page and selected day are kept across
 * recreation in the saved-state bundle.
 */
package com.sec.android.app.torverel.parentalcontrol.appusage.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.core.util.Preconditions;

import com.sec.android.app.torverel.R;
import com.sec.android.app.torverel.common.utils.ContextUtils;
import com.sec.android.app.torverel.common.utils.DisplayUtils;
import com.sec.android.app.torverel.common.utils.IntentUtils;
import com.sec.android.app.torverel.common.utils.TalkbackUtils;
import com.sec.android.app.torverel.parentalcontrol.common.data.DailyUsageListModel;
import com.sec.android.app.torverel.parentalcontrol.common.data.DailyUsageModel;
import com.sec.android.app.torverel.parentalcontrol.common.ui.DailyUsageRecyclerViewAdapter;
import com.sec.android.app.torverel.parentalcontrol.common.utils.CollapsingToolbarUtils;

import java.util.List;

public class WeeklyAppUsageFragment extends Fragment implements IWeeklyAppUsageContract.View, DailyUsageRecyclerViewAdapter.OnItemClickListener {
    private static final String KEY_WEEKLY_CURRENT_PAGE = "key_weekly_current_page";
    private static final String KEY_WEEKLY_SELECTED_DAY = "key_weekly_selected_day";

    private ImageButton mPrevWeeklyDateButton;
    private ImageButton mNextWeeklyDateButton;
    private TextView mWeeklyDateTextView;
    private TextView mTodayUsageTextView;
    private TextView mUsageComparedTextView;
    private Button mSetGoalButton;
    private UsageGraphBaseView mUsageGraphBaseView;
    private RecyclerView mRecyclerView;
    private TextView mEmptyTextView;
    private DailyUsageRecyclerViewAdapter mDailyUsageAppListAdapter;
    private UsageAdapter mUsageAdapter;
    private IWeeklyAppUsageContract.Presenter mPresenter;

    /**
     * Splits goalTime into hours and minutes by 60 and picks a format by which parts are non-zero:
     * 135 gives 2 and 15 (goal_h_m), 120 gives 2 and 0 (goal_h), 45 gives 0 and 45 (goal_m); 0
     * returns the no-limit text.
     */
    private String getGoalTimeText(int goalTime) {
        if (goalTime == 0) {
            return getString(R.string.goal_no_limit);
        }

        int hours = goalTime / 60;
        int minutes = goalTime % 60;

        if (hours > 0 && minutes > 0) {
            return String.format(getString(R.string.goal_h_m), hours, minutes);
        } else if (hours > 0) {
            return getString(R.string.goal_h, hours);
        }

        return getString(R.string.goal_m, minutes);
    }

    private void initView(View rootView) {
        Context context = getContext();

        mPrevWeeklyDateButton = rootView.findViewById(R.id.prev_weekly_date_button);
        mNextWeeklyDateButton = rootView.findViewById(R.id.next_weekly_date_button);
        mWeeklyDateTextView = rootView.findViewById(R.id.weekly_date_text_view);
        mTodayUsageTextView = rootView.findViewById(R.id.app_usage_today_time);
        mUsageComparedTextView = rootView.findViewById(R.id.app_usage_compared_time);
        mSetGoalButton = rootView.findViewById(R.id.set_goal_button);
        mSetGoalButton.setVisibility(View.VISIBLE);
        TalkbackUtils.setClickInstruction(mSetGoalButton, getString(R.string.header_button_edit));
        mUsageGraphBaseView = rootView.findViewById(R.id.weekly_usage_graph_view);

        // Created only on the first view creation and kept afterwards, so a recreated view
        // reattaches the same adapter and click listener to its new RecyclerView.
        if (mDailyUsageAppListAdapter == null) {
            mDailyUsageAppListAdapter = new DailyUsageRecyclerViewAdapter(context);
            mDailyUsageAppListAdapter.setOnItemClickListener(this);
        }
        mRecyclerView = rootView.findViewById(R.id.daily_app_list);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        mRecyclerView.setAdapter(mDailyUsageAppListAdapter);

        mEmptyTextView = rootView.findViewById(R.id.no_item_title);

        // Runs after every view has been looked up, because the click listeners use these fields.
        setOnClickListener();
        setWeeklyAppUsageAdapter();
    }

    public static WeeklyAppUsageFragment newInstance() {
        return new WeeklyAppUsageFragment();
    }

    private void openEditScreenTime() {
        // Request code 5 is checked again in onActivityResult
        ContextUtils.safeStartActivityForResult(this, IntentUtils.getIntentToLaunchEditScreenTime(), 5);
    }

    private void openWeeklyUsage(String packageName, String appName) {
        ContextUtils.safeStartActivity(getContext(), IntentUtils.getIntentToLaunchAppUsageDetail(packageName, appName));
    }

    /**
     * A disabled button is also dimmed, with the alpha taken from DisplayUtils for that state.
     */
    private void setButtonStatus(boolean prevEnabled, boolean nextEnabled) {
        mPrevWeeklyDateButton.setEnabled(prevEnabled);
        mPrevWeeklyDateButton.setAlpha(DisplayUtils.getButtonAlphaValue(prevEnabled));

        mNextWeeklyDateButton.setEnabled(nextEnabled);
        mNextWeeklyDateButton.setAlpha(DisplayUtils.getButtonAlphaValue(nextEnabled));
    }

    private void setOnClickListener() {
        // These buttons only move the graph page by one either way; they do not touch the labels
        // or list here.
        mPrevWeeklyDateButton.setOnClickListener(view -> mUsageGraphBaseView.updatePage(-1));
        mNextWeeklyDateButton.setOnClickListener(view -> mUsageGraphBaseView.updatePage(1));
        mSetGoalButton.setOnClickListener(view -> openEditScreenTime());
    }

    /**
     * Built once like the list adapter; its listener starts as null and the refreshing listener is
     * installed only in setWeeklyAppUsageModel, once data exists.
     */
    private void setWeeklyAppUsageAdapter() {
        if (mUsageAdapter == null) {
            mUsageAdapter = new UsageAdapter(getContext());
            mUsageAdapter.setOnDayChangeListener(null);
        }
    }

    /**
     * Refreshes everything for the given page in order: date and buttons, then the goal text (the
     * presenter answers through setGoalTime), then the usage time and the app list.
     */
    private void updateDailyAppUsage(int position) {
        updateWeeklyDate(position);
        updateGoalTimeButton();
        updateDailyAppUsageTime(position);
        updateDailyUsageAppList(position);
    }

    private void updateDailyAppUsageTime(int position) {
        mTodayUsageTextView.setText(mUsageAdapter.getUsageTime(position));

        SpannableString comparedTime = mUsageAdapter.getComparedUsageTime(position);

        // A null or empty compared text hides the view with INVISIBLE rather than GONE, so it
        // keeps its space in the layout.
        if (comparedTime != null && comparedTime.length() > 0) {
            mUsageComparedTextView.setVisibility(View.VISIBLE);
            mUsageComparedTextView.setText(comparedTime);
        } else {
            mUsageComparedTextView.setVisibility(View.INVISIBLE);
        }
    }

    private void updateDailyUsageAppList(int position) {
        List<DailyUsageListModel> appUsageList = mUsageAdapter.getDailyUsageListModel(position);
        mDailyUsageAppListAdapter.setList(appUsageList);

        // A null list counts as empty, so the empty label shows in place of the list in both
        // cases.
        boolean isEmpty = appUsageList == null || appUsageList.size() == 0;
        mRecyclerView.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
        mEmptyTextView.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
    }

    private void updateGoalTimeButton() {
        mPresenter.getGoalTime(mUsageAdapter.getSelectedDayOfWeek());
    }

    /**
     * Position 0 disables the previous button and position 3 disables the next one; for example,
     * position 2 leaves both enabled.
     */
    private void updateWeeklyDate(int position) {
        // Pages run from 0 to 3
        setButtonStatus(position != 0, position != 3);
        mWeeklyDateTextView.setText(mUsageAdapter.getWeeklyDate(position));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Reacts only to the edit-screen request when it returns data with the changed flag set;
        // other results, or a result without data, are ignored.
        if (requestCode == 5 && data != null) {
            if (data.getBooleanExtra("screen_time_changed", false)) {
                updateGoalTimeButton();
                Activity activity = getActivity();
                if (activity != null) {
                    // Passes the change on as the host activity's own result, so whatever started
                    // that activity also learns the screen time changed.
                    activity.setResult(Activity.RESULT_OK, new Intent().putExtra("screen_time_changed", true));
                }
            }
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.fragment_weekly_app_usage, container, false);
        initView(rootView);

        Activity activity = getActivity();
        if (activity != null) {
            String title = getString(R.string.weekly_app_usage_title);
            activity.setTitle(title);
            CollapsingToolbarUtils.setTitle(activity, title);
        }

        // Restores the page (default 3, the last page) and the selected day (default -1) before
        // the data request below, so the graph holds the saved position when the data arrives.
        if (savedInstanceState != null) {
            mUsageGraphBaseView.setCurrentPosition(savedInstanceState.getInt(KEY_WEEKLY_CURRENT_PAGE, 3));
            mUsageAdapter.setSelectedDay(
                    savedInstanceState.getInt(KEY_WEEKLY_SELECTED_DAY, -1), false);
        }

        // Needs the presenter set beforehand; the result comes back through
        // setWeeklyAppUsageModel.
        mPresenter.getWeeklyAppUsage();

        return rootView;
    }

    @Override
    public void onItemClick(String packageName, String appName) {
        openWeeklyUsage(packageName, appName);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // Saves the graph page and the selected day index, which onCreateView reads back with the
        // same keys.
        outState.putInt(KEY_WEEKLY_CURRENT_PAGE, mUsageGraphBaseView.getCurrentPosition());
        outState.putInt(KEY_WEEKLY_SELECTED_DAY, mUsageAdapter.getSelectedDayIndex());
        super.onSaveInstanceState(outState);
    }

    @Override
    public void setGoalTime(int goalTime) {
        // Zero shows the set-goal prompt, so the no-limit branch of getGoalTimeText is not reached
        // from here.
        if (goalTime == 0) {
            mSetGoalButton.setText(R.string.weekly_app_usage_set_goal);
        } else {
            mSetGoalButton.setText(getGoalTimeText(goalTime));
        }
    }

    @Override
    public void setPresenter(@NonNull IWeeklyAppUsageContract.Presenter presenter) {
        Preconditions.checkNotNull(presenter);
        mPresenter = presenter;
    }

    @Override
    public void setWeeklyAppUsageModel(DailyUsageModel[] items) {
        // Null data is dropped and the graph keeps its current content.
        if (items == null) {
            return;
        }

        // The listener reads the graph's current position each time it fires, so the refresh
        // always uses the page shown at that moment; it is installed before the adapter and
        // content are handed to the graph.
        mUsageAdapter.setOnDayChangeListener(() -> updateDailyAppUsage(mUsageGraphBaseView.getCurrentPosition()));
        mUsageGraphBaseView.setAdapter(mUsageAdapter);
        mUsageGraphBaseView.setContentArea(items);
    }
}
