/*
 * Fragment that shows one app's daily usage graph. onCreateView reads the component name from the
 * host activity's intent and sets the activity and toolbar title to that app's title. It then asks
 * the presenter for the daily usage. When the presenter delivers a model, showContentArea creates
 * the adapter on first use and attaches it to the graph. Each title change from the adapter
 * refreshes the total usage text and the subtitle for the graph's current position. setPresenter
 * must be called before onCreateView, which calls the presenter without a null check.
 */
package com.sec.android.app.torverel.parentalcontrol.activity.ui;

import java.util.Objects;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.sec.android.app.torverel.R;
import com.sec.android.app.torverel.common.applistutils.AppTitleLoader;
import com.sec.android.app.torverel.common.utils.AppUtils;
import com.sec.android.app.torverel.common.utils.StringUtils;
import com.sec.android.app.torverel.parentalcontrol.common.data.DailyUsageModel;
import com.sec.android.app.torverel.parentalcontrol.common.ui.DailyUsageAdapter;
import com.sec.android.app.torverel.parentalcontrol.common.ui.UsageGraphView;
import com.sec.android.app.torverel.parentalcontrol.common.utils.CollapsingToolbarUtils;

public class ActivityDetailFragment extends Fragment implements IActivityDetailContract.View {
    private TextView mTitleTextView;
    private TextView mSubTitleTextView;
    private TextView mTotalUsageTextView;
    private UsageGraphView mUsageGraphView;

    private IActivityDetailContract.Presenter mPresenter;
    private DailyUsageAdapter mDailyUsageAdapter;
    private String mComponentName;

    /**
     * The framework recreates fragments through this no-argument constructor.
     */
    public ActivityDetailFragment() {
    }

    public static ActivityDetailFragment newInstance() {
        ActivityDetailFragment fragment = new ActivityDetailFragment();

        return fragment;
    }

    private void setTitleText(String title) {
        if (mTitleTextView != null) {
            mTitleTextView.setText(title);
        }
    }

    private void setSubTitleText(String text) {
        if (mSubTitleTextView != null) {
            mSubTitleTextView.setText(text);
        }
    }

    /**
     * Needs mDailyUsageAdapter, which exists only after showContentArea has created it.
     */
    private void setUsageTextView(int position) {
        if (mTotalUsageTextView != null) {
            CharSequence time = mDailyUsageAdapter.getUsageTimeString(position);
            mTotalUsageTextView.setText(time);
        }
        setSubTitleText(mDailyUsageAdapter.getDateTimeString(position));
    }

    private void initView(View contentView) {
        mTitleTextView = contentView.findViewById(R.id.dashboard_card_header_text);
        mSubTitleTextView = contentView.findViewById(R.id.dashboard_card_header_sub_text);
        setTitleText(getString(R.string.daily_usage));
        mTotalUsageTextView = contentView.findViewById(R.id.daily_usage_time);

        mUsageGraphView = contentView.findViewById(R.id.daily_usage_graph);
    }

    /**
     * A null model is ignored, so the graph keeps whatever it showed before.
     */
    private void showContentArea(DailyUsageModel model) {
        if (model == null) {
            return;
        }

        // The adapter is created once, and later models reuse it.
        if (mDailyUsageAdapter == null) {
            mDailyUsageAdapter = new DailyUsageAdapter(getContext());
            // The graph's current item position selects which day's usage time and date are shown.
            mDailyUsageAdapter.setOnTitleChangeListener(() -> setUsageTextView(mUsageGraphView.getItemPosition()));
            mUsageGraphView.setAdapter(mDailyUsageAdapter);
        }
        mUsageGraphView.setContentArea(model, true);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_activity_detail, container, false);
        // A missing extra becomes an empty string rather than null.
        mComponentName = Objects.toString(getActivity().getIntent().getStringExtra("key_package_name"), "");

        initView(root);

        Activity activity = getActivity();
        if (activity != null) {
            // The title is looked up by the package derived from the component name, then reduced
            // to a single line.
            String title = AppTitleLoader.getInstance().getTitle(AppUtils.getPackageNameByComponent(mComponentName), true);
            title = StringUtils.getSingleLineText(title);
            activity.setTitle(title);
            CollapsingToolbarUtils.setTitle(activity, title);
        }

        // Requests the data after the views exist, so setDailyAppUsageModel can draw into the
        // graph.
        mPresenter.getDailyAppUsage(mComponentName);
        return root;
    }

    @Override
    public void setDailyAppUsageModel(DailyUsageModel model) {
        showContentArea(model);
    }

    @Override
    public void setPresenter(@NonNull IActivityDetailContract.Presenter presenter) {
        Objects.requireNonNull(presenter);
        mPresenter = presenter;
    }
}
