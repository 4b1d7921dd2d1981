/*
 * Dashboard card that shows daily usage as a graph, with a usage-time text and a date subtitle for
 * the selected graph item. The constructor inflates the layout, finds its views and creates its
 * presenter, which registers itself back through setPresenter. Each bind starts the presenter. The
 * presenter's result arrives in setDailyTimeUsageModel, which fills the graph and adapter. The
 * adapter is created once and reused across later binds.
 */
package com.sec.android.app.torverel.parentalcontrol.dashboard.ui;

import androidx.core.util.Preconditions;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.sec.android.app.torverel.R;
import com.sec.android.app.torverel.data.parentalcontrol.TimeUsageLocalSource;
import com.sec.android.app.torverel.data.parentalcontrol.TimeUsageRepository;
import com.sec.android.app.torverel.data.parentalcontrol.database.ParentalControlDatabase;
import com.sec.android.app.torverel.parentalcontrol.common.data.DailyUsageModel;
import com.sec.android.app.torverel.parentalcontrol.common.ui.DailyUsageAdapter;
import com.sec.android.app.torverel.parentalcontrol.common.ui.UsageGraphView;
import com.sec.garririo.domain.UseCaseHandler;

public class DailyTimeUsageCardView extends DashboardCard implements IDailyTimeUsageCardContract.View {

    private Context mContext;
    private DailyUsageAdapter mDailyUsageAdapter;
    private UsageGraphView mUsageGraphView;
    private TextView mTotalUsageTextView;
    private IDailyTimeUsageCardContract.Presenter mPresenter;

    public DailyTimeUsageCardView(ViewGroup parent, int priority) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.dashboard_card_daily_usage,
                parent, false), priority);
        mContext = parent.getContext();
        initViews();
        // The repository wraps a local source over the shared ParentalControlDatabase time-usage
        // DAO. The presenter's constructor also calls setPresenter, so mPresenter gets the same
        // object twice.
        mPresenter = new DailyTimeUsageCardPresenter(UseCaseHandler.getInstance(),
                new TimeUsageRepository(new TimeUsageLocalSource(ParentalControlDatabase.getInstance(
                        mContext).getTimeUsageDao())),
                this);
    }

    private void initViews() {
        setTitleText(mContext.getString(R.string.daily_usage));
        setSubTitleMaxWidth(mContext.getResources()
                .getDimensionPixelSize(R.dimen.dashboard_card_header_sub_text_max_width_daily_usage));
        mTotalUsageTextView = (TextView) itemView.findViewById(R.id.daily_usage_time);
        mUsageGraphView = (UsageGraphView) itemView.findViewById(R.id.daily_usage_graph);
    }

    /**
     * Reads both the usage text and the date subtitle from the adapter at the given graph
     * position, so mDailyUsageAdapter must already exist.
     */
    private void setUsageTextView(int position) {
        mTotalUsageTextView.setText(mDailyUsageAdapter.getUsageTimeString(position));
        setSubTitleText(mDailyUsageAdapter.getDateTimeString(position));
    }

    /**
     * A null model is ignored and the card keeps its previous content. On the first non-null
     * model, the adapter is created and attached before the graph gets its data.
     */
    private void showContentArea(@Nullable DailyUsageModel data) {
        if (data == null) {
            return;
        }

        boolean isAdapterExisted = true;
        if (mDailyUsageAdapter == null) {
            isAdapterExisted = false;
            mDailyUsageAdapter = new DailyUsageAdapter(mContext);
            // When the adapter reports a title change, the texts are refreshed from the graph's
            // current item position.
            mDailyUsageAdapter.setOnTitleChangeListener(() -> {
                setUsageTextView(mUsageGraphView.getItemPosition());
            });
            mUsageGraphView.setAdapter(mDailyUsageAdapter);
        }

        mUsageGraphView.setContentArea(data, false);
        // Only runs on later calls. On the first call the texts are not set here and are left to
        // the title-change listener registered above.
        if (isAdapterExisted) {
            setUsageTextView(mUsageGraphView.getItemPosition());
        }
    }

    @Override
    public void onBind(StatusChangeListener listener) {
        // Every bind starts a new load, so data is fetched again each time the card is bound.
        mPresenter.start();
    }

    @Override
    public void setDailyTimeUsageModel(DailyUsageModel data, int weeklyTimeUsage) {
        showContentArea(data);
    }

    @Override
    public void setPresenter(IDailyTimeUsageCardContract.Presenter presenter) {
        Preconditions.checkNotNull(presenter);
        mPresenter = presenter;
    }
}
