/*
 * Shows one app's usage detail screen. onCreateView binds the views, creates a UsageAdapter and
 * reads the component and package names from the host activity's intent. It then sets the title
 * from the package name, restores the saved page and selected day, and asks the presenter for
 * daily usage. The presenter must already be set through setPresenter, because onCreateView calls
 * it whenever an activity is attached. When the presenter delivers the data, setDailyAppUsageModel
 * installs a day-change listener that refreshes the week label, arrow buttons and usage texts, and
 * then hands the adapter and data to the graph view.
 */
package com.sec.android.app.torverel.parentalcontrol.appusage.ui;

import android.app.Activity;
import android.os.Bundle;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import androidx.core.util.Preconditions;

import com.sec.android.app.torverel.R;
import com.sec.android.app.torverel.common.appsutils.AppTitleLoader;
import com.sec.android.app.torverel.common.utils.DisplayUtils;
import com.sec.android.app.torverel.common.utils.StringUtils;
import com.sec.android.app.torverel.parentalcontrol.common.data.DailyUsageModel;
import com.sec.android.app.torverel.parentalcontrol.common.utils.CollapsingToolbarUtils;

public class AppUsageDetailFragment extends Fragment implements IAppUsageDetailContract.View {
    /**
     * Bundle keys written in onSaveInstanceState and read back in onCreateView.
     */
    private static final String KEY_WEEKLY_CURRENT_PAGE = "key_weekly_current_page";
    private static final String KEY_WEEKLY_SELECTED_DAY = "key_weekly_selected_day";

    private ImageButton mPrevWeeklyDateButton;
    private ImageButton mNextWeeklyDateButton;
    private TextView mWeeklyDateTextView;
    private TextView mTodayUsageTextView;
    private TextView mUsageComparedTextView;

    private UsageAdapter mUsageAdapter;
    private UsageGraphBaseView mUsageGraphBaseView;

    private IAppUsageDetailContract.Presenter mPresenter;

    /**
     * Must run before anything else touches these fields, since the listeners and the adapter
     * depend on the bound views.
     */
    private void initView(View root) {
        mPrevWeeklyDateButton = root.findViewById(R.id.prev_weekly_date_button);
        mNextWeeklyDateButton = root.findViewById(R.id.next_weekly_date_button);
        mWeeklyDateTextView = root.findViewById(R.id.weekly_date_text_view);
        mTodayUsageTextView = root.findViewById(R.id.app_usage_today_time);
        mUsageComparedTextView = root.findViewById(R.id.app_usage_compared_time);
        mUsageGraphBaseView = root.findViewById(R.id.app_usage_graph_view);

        setOnClickListener();
        setWeeklyAppUsageAdapter();
    }

    public static AppUsageDetailFragment newInstance() {
        return new AppUsageDetailFragment();
    }

    /**
     * Each arrow's enabled state and its alpha are set together, so a disabled arrow also looks
     * dimmed.
     */
    private void setButtonStatus(boolean prevButtonEnabled, boolean nextButtonEnabled) {
        mPrevWeeklyDateButton.setEnabled(prevButtonEnabled);
        mPrevWeeklyDateButton.setAlpha(DisplayUtils.getButtonAlphaValue(prevButtonEnabled));
        mNextWeeklyDateButton.setEnabled(nextButtonEnabled);
        mNextWeeklyDateButton.setAlpha(DisplayUtils.getButtonAlphaValue(nextButtonEnabled));
    }

    private void setOnClickListener() {
        // The graph view moves one page back or forward; page bounds are kept by updateWeeklyDate
        // disabling the arrow on the first or last page.
        mPrevWeeklyDateButton.setOnClickListener(v -> mUsageGraphBaseView.updatePage(-1));
        mNextWeeklyDateButton.setOnClickListener(v -> mUsageGraphBaseView.updatePage(+1));
    }

    private void setWeeklyAppUsageAdapter() {
        // The adapter is created once per fragment instance; its listener stays null until
        // setDailyAppUsageModel installs one, so no text refresh runs before data arrives.
        if (mUsageAdapter == null) {
            mUsageAdapter = new UsageAdapter(getContext());
            mUsageAdapter.setOnDayChangeListener(null);
        }
    }

    private void updateDailyAppUsage(int itemPosition) {
        updateWeeklyDate(itemPosition);
        updateDailyAppUsageTime(itemPosition);
    }

    private void updateDailyAppUsageTime(int itemPosition) {
        mTodayUsageTextView.setText(mUsageAdapter.getUsageTime(itemPosition));
        SpannableString comparedUsageTime = mUsageAdapter.getComparedUsageTime(itemPosition);
        // INVISIBLE rather than GONE keeps the layout space when there is no comparison, for
        // example when a day other than today is selected.
        if (comparedUsageTime != null && comparedUsageTime.length() > 0) {
            mUsageComparedTextView.setVisibility(View.VISIBLE);
            mUsageComparedTextView.setText(comparedUsageTime);
        } else {
            mUsageComparedTextView.setVisibility(View.INVISIBLE);
        }
    }

    private void updateWeeklyDate(int itemPosition) {
        // For example, position 0 disables the previous arrow, position 3 (LAST_PAGE) disables the
        // next arrow, and positions 1 and 2 enable both.
        boolean isPrevPage = itemPosition != UsageAdapter.FIRST_PAGE;
        boolean isNextPage = itemPosition != UsageAdapter.LAST_PAGE;
        setButtonStatus(isPrevPage, isNextPage);
        mWeeklyDateTextView.setText(mUsageAdapter.getWeeklyDate(itemPosition));
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_app_usage_detail, container, false);

        initView(root);

        Activity activity = getActivity();
        if (activity != null) {

            // The component name goes to the presenter's query, while the package name only feeds
            // the title lookup below.
            String componentName = activity.getIntent().getStringExtra("key_component_name");

            String packageName = activity.getIntent().getStringExtra("key_package_name");

            String appName = StringUtils.getSingleLineText(AppTitleLoader.getInstance().getTitle(
                    packageName, true));

            activity.setTitle(appName);
            CollapsingToolbarUtils.setTitle(activity, appName);

            if (savedInstanceState != null) {
                // With no saved value, the graph defaults to the last page and the selection to -1
                // (none); false stops the adapter from refreshing its page views here.
                mUsageGraphBaseView.setCurrentPosition(savedInstanceState.getInt(KEY_WEEKLY_CURRENT_PAGE,
                        UsageAdapter.LAST_PAGE));
                mUsageAdapter.setSelectedDay(savedInstanceState.getInt(KEY_WEEKLY_SELECTED_DAY,
                        -1), false);
            }

            // The result comes back through setDailyAppUsageModel.
            mPresenter.getDailyAppUsage(componentName);
        }

        return root;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle state) {
        state.putInt(KEY_WEEKLY_CURRENT_PAGE, mUsageGraphBaseView.getCurrentPosition());
        // Saves the same two values that onCreateView restores, so the page and the selected day
        // survive recreation.
        state.putInt(KEY_WEEKLY_SELECTED_DAY, mUsageAdapter.getSelectedDayIndex());
        super.onSaveInstanceState(state);
    }

    @Override
    public void setDailyAppUsageModel(DailyUsageModel[] dailyUsageModels) {
        // A null array leaves the graph view without an adapter or content.
        if (dailyUsageModels == null) {
            return;
        }

        // The listener reads the graph's position at the moment of each day change, so the texts
        // follow whichever page is shown.
        mUsageAdapter.setOnDayChangeListener(()
                -> updateDailyAppUsage(mUsageGraphBaseView.getCurrentPosition()));

        mUsageGraphBaseView.setAdapter(mUsageAdapter);
        mUsageGraphBaseView.setContentArea(dailyUsageModels);
    }

    @Override
    public void setPresenter(@NonNull IAppUsageDetailContract.Presenter presenter) {
        // A null presenter throws here rather than later in onCreateView.
        Preconditions.checkNotNull(presenter);
        mPresenter = presenter;
    }
}
