/*
 * Dashboard card that shows the current user's app usage for today: the total time, a comparison
 * with yesterday, a small graph and a list of apps. The constructor inflates the layout, wires the
 * views and the list adapter, then builds a presenter over time-usage and app-usage repositories
 * from the parental control database. Each bind calls the presenter's start, which calls back
 * showDailyUsage with the loaded model. Tapping the graph area opens a weekly usage screen, and
 * tapping an app row opens that app's usage detail through the adapter's item click callback.
 */
package com.sec.android.app.torverel.parentalcontrol.dashboard.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.core.util.Preconditions;

import com.sec.android.app.torverel.R;
import com.sec.android.app.torverel.common.utils.ContextUtils;
import com.sec.android.app.torverel.common.utils.IntentUtils;
import com.sec.android.app.torverel.common.utils.StringUtils;
import com.sec.android.app.torverel.common.utils.TimeUtils;
import com.sec.android.app.torverel.data.parentalcontrol.AppUsageLocalSource;
import com.sec.android.app.torverel.data.parentalcontrol.AppUsageRepository;
import com.sec.android.app.torverel.data.parentalcontrol.TimeUsageLocalSource;
import com.sec.android.app.torverel.data.parentalcontrol.TimeUsageRepository;
import com.sec.android.app.torverel.data.parentalcontrol.database.ParentalControlDatabase;
import com.sec.android.app.torverel.parentalcontrol.common.data.DailyUsageListModel;
import com.sec.android.app.torverel.parentalcontrol.common.data.DailyUsageModel;
import com.sec.android.app.torverel.parentalcontrol.common.ui.DailyUsageGraphView;
import com.sec.android.app.torverel.parentalcontrol.common.ui.DailyUsageRecyclerViewAdapter;
import com.sec.garririo.domain.UseCaseHandler;

import java.util.List;

public class DailyUsageCardView extends DashboardCard implements IDailyUsageCardContract.View,
        DailyUsageRecyclerViewAdapter.OnItemClickListener {
    private IDailyUsageCardContract.Presenter mPresenter;

    private final Context mContext;
    private TextView mTodayUsageTextView;
    private DailyUsageGraphView mUsageGraphView;
    private TextView mUsageComparedTextView;
    private LinearLayout mGraphContainer;
    private RecyclerView mRecyclerView;
    /**
     * Created in initViews and reused; showDailyUsage replaces its list on each load.
     */
    private DailyUsageRecyclerViewAdapter mDailyUsageAdapter;
    private FrameLayout mEmptyView;

    DailyUsageCardView(ViewGroup parent, int position) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.dashboard_card_daily_usage, parent, false), position);

        mContext = parent.getContext();

        initViews();

        mPresenter = new DailyUsageCardPresenter(UseCaseHandler.getInstance(),
                new TimeUsageRepository(new TimeUsageLocalSource(
                        ParentalControlDatabase.getInstance(mContext).getTimeUsageDao())),
                new AppUsageRepository(new AppUsageLocalSource(
                        ParentalControlDatabase.getInstance(mContext).getAppUsageDao())),
                this);
    }

    private void initViews() {
        mGraphContainer = itemView.findViewById(R.id.time_gragh_summary_container);
        // The listener stays set, but showDailyUsage switches clickability off when there is no
        // history and no usage today.
        mGraphContainer.setOnClickListener(view -> openWeeklyUsage());

        mTodayUsageTextView = itemView.findViewById(R.id.app_usage_today_time);
        mUsageComparedTextView = itemView.findViewById(R.id.app_usage_compared_time);

        mUsageGraphView = itemView.findViewById(R.id.daily_usage_graph_view);

        if (mDailyUsageAdapter == null) {
            mDailyUsageAdapter = new DailyUsageRecyclerViewAdapter(mContext);
        }
        mRecyclerView = itemView.findViewById(R.id.daily_app_list);
        // LinearLayoutManager's default vertical orientation stacks the app rows.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.setAdapter(mDailyUsageAdapter);

        mEmptyView = itemView.findViewById(R.id.empty_view);
    }

    @Override
    public void onBind(StatusChangeListener listener) {
        mPresenter.start();
    }

    private void setUsageTodayTimeTextView(int todayUsageTime) {
        mTodayUsageTextView.setText(TimeUtils.getConvertedTimeString(mContext, todayUsageTime));
    }

    /**
     * Visibility is restored here because an earlier showDailyUsage may have hidden the comparison
     * text.
     */
    private void setUsageTimeComparedWithYesterday(long todayUsageTime, long usageTimeYesterday) {
        SpannableString usageTimeCompared = StringUtils.getComparedUsageTime(mContext, todayUsageTime, usageTimeYesterday);
        mUsageComparedTextView.setVisibility(View.VISIBLE);
        mUsageComparedTextView.setText(usageTimeCompared);
    }

    private void openWeeklyUsage() {
        Intent intent = new Intent();
        intent.setClassName("com.sec.android.app.torverel",
                "com.sec.android.app.torverel.parentalcontrol.appusage.ui.WeeklyAppUsageActivity");
        // The context is cast to Activity because starting for a result needs one.
        ContextUtils.safeStartActivityForResult((Activity) mContext, intent, 6);
    }

    /**
     * Overload for a single app: builds a usage detail intent for the package and label and starts
     * it without waiting for a result.
     */
    private void openWeeklyUsage(String packageName, String label) {
        ContextUtils.safeStartActivity(mContext, IntentUtils.getIntentToLaunchAppUsageDetail(packageName, label));
    }

    @Override
    public void onItemClick(String packageName, String label) {
        openWeeklyUsage(packageName, label);
    }

    @Override
    public void setPresenter(IDailyUsageCardContract.Presenter presenter) {
        Preconditions.checkNotNull(presenter);
        mPresenter = presenter;
    }

    @Override
    public void showDailyUsage(DailyUsageModel dailyUsageModel, boolean hasHistory, long usageCompare) {
        // A null model leaves the card unchanged.
        if (dailyUsageModel == null) {
            return;
        }
        List<DailyUsageListModel> uasgeListModels = dailyUsageModel.getUsageListModels();
        int todayUsageTime = dailyUsageModel.getTodayAppUsageTime();

        setUsageTodayTimeTextView(todayUsageTime);
        // The comparison and the graph tap are offered when there is past data or any usage today;
        // with 0 today and no history, both are off.
        if (hasHistory || todayUsageTime != 0) {
            setUsageTimeComparedWithYesterday(todayUsageTime, usageCompare);
            mGraphContainer.setClickable(true);
        } else {
            mUsageComparedTextView.setVisibility(View.GONE);
            mGraphContainer.setClickable(false);
        }

        int uasgeListCount = uasgeListModels.size();
        // The graph gets three values; with fewer list entries the rest stay 0f, e.g. two apps at
        // 30 and 20 give {30, 20, 0}.
        float[] list = new float[3];
        for (int i = 0; i < uasgeListCount; i++) {
            list[i] = (float) uasgeListModels.get(i).getUsedTime();
        }
        mUsageGraphView.setGraph(list, todayUsageTime, true);

        // The listener is set again on each load, so the adapter always reports row taps to this
        // card.
        mDailyUsageAdapter.setList(uasgeListModels);
        mDailyUsageAdapter.setOnItemClickListener(this);
        // The list and the empty view are toggled opposite each other, so exactly one of them is
        // visible.
        mRecyclerView.setVisibility(uasgeListCount > 0 ? View.VISIBLE : View.GONE);
        mEmptyView.setVisibility(uasgeListCount > 0 ? View.GONE : View.VISIBLE);
    }
}
