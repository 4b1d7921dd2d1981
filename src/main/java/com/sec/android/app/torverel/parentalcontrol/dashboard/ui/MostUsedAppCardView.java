/*
 * Dashboard card that shows the most-used apps of the last seven days in a grid, each with an
 * icon, a name and a usage time. Binding the card asks its presenter to load usage for the column
 * count from resources. The results come back in showUsageModel. That method drops apps that are
 * no longer installed, fills or refreshes the grid adapter, and switches the title and subtitle
 * between a no-activities state and a last-days state. Tapping an item goes through the presenter,
 * which calls showDailyAppUsage to open the app's detail activity.
 */
package com.sec.android.app.torverel.parentalcontrol.dashboard.ui;

import androidx.core.util.Preconditions;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.sec.android.app.torverel.R;
import com.sec.android.app.torverel.common.utils.ContextUtils;
import com.sec.android.app.torverel.common.utils.DateUtils;
import com.sec.android.app.torverel.common.utils.TimeUtils;
import com.sec.android.app.torverel.common.utils.PackageManagerUtils;
import com.sec.android.app.torverel.common.utils.StringUtils;
import com.sec.android.app.torverel.data.parentalcontrol.AppUsageLocalSource;
import com.sec.android.app.torverel.data.parentalcontrol.AppUsageRepository;
import com.sec.android.app.torverel.data.parentalcontrol.database.ParentalControlDatabase;
import com.sec.android.app.torverel.parentalcontrol.common.data.MostUsedAppUsageModel;
import com.sec.android.app.torverel.parentalcontrol.common.utils.ActivityImageLoader;
import com.sec.garririo.domain.UseCaseHandler;
import com.sec.garririo.domain.dto.parentalcontrol.UsageModel;

import java.util.ArrayList;
import java.util.List;

public class MostUsedAppCardView extends DashboardCard implements IMostUsedAppsCardContract.View {

    private GridView mGridView;
    private GridAdapter mGridAdapter;
    private Context mContext;
    private IMostUsedAppsCardContract.Presenter mPresenter;

    public MostUsedAppCardView(ViewGroup parent, int priority) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.dashboard_card_most_usage,
                parent, false), priority);
        mContext = parent.getContext();
        initViews();
        mPresenter = new MostUsedAppCardPresenter(UseCaseHandler.getInstance(),
                new AppUsageRepository(new AppUsageLocalSource(ParentalControlDatabase
                        .getInstance(mContext).getAppUsageDao())),
                this);
    }

    private void initViews() {
        setSubTitleMaxWidth(mContext.getResources()
                .getDimensionPixelSize(R.dimen.dashboard_card_header_sub_text_max_width_most_usage));
        mGridView = (GridView) itemView.findViewById(R.id.most_usage_grid_view);
    }

    @Override
    public void onBind(StatusChangeListener listener) {
        // The column count comes from an integer resource, so it can differ by configuration. It
        // is handed to the presenter as the request's column number.
        mPresenter.loadAppsUsage(mContext.getResources().getInteger(R.integer.most_usage_column_num));
    }

    @Override
    public void setPresenter(IMostUsedAppsCardContract.Presenter presenter) {
        Preconditions.checkNotNull(presenter);
        mPresenter = presenter;
    }

    @Override
    public void showDailyAppUsage(String componentName) {
        // The intent sets its target by explicit class name. The extra named key_package_name
        // carries the component name given by the presenter.
        Intent intent = new Intent();
        intent.setClassName("com.sec.android.app.torverel",
                "com.sec.android.app.torverel.parentalcontrol.activity.ui.ActivityDetailActivity");
        intent.putExtra("key_package_name", componentName);
        ContextUtils.safeStartActivity(mContext, intent);
    }

    @Override
    public void showUsageModel(List<UsageModel> data) {
        // Modifies the caller's list in place. Every item must be a MostUsedAppUsageModel, or the
        // cast fails. Entries whose package is not installed are removed before the adapter sees
        // them.
        data.removeIf((usageModel)
                -> !PackageManagerUtils.isPackageExist(mContext,
                ((MostUsedAppUsageModel) usageModel).getAppModel().getPackageName()));
        if (mGridAdapter == null) {
            // The first load gives the adapter its own copy of the list. Later loads pass the list
            // itself through replaceData.
            mGridAdapter = new GridAdapter(new ArrayList<>(data));
            mGridView.setAdapter(mGridAdapter);
        } else {
            mGridAdapter.replaceData(data);
        }

        // After filtering, an empty list hides the grid and shows the no-activities subtitle.
        // Otherwise the subtitle shows the plural for 7 last days and the grid is made visible.
        if (data.isEmpty()) {
            setTitleText(mContext.getString(R.string.activity));
            setSubTitleText(mContext, mContext.getString(R.string.no_activities),
                    1);
            mGridView.setVisibility(View.GONE);
        } else {
            setTitleText(mContext.getString(R.string.activity));
            setSubTitleText(mContext, mContext.getResources()
                            .getQuantityString(R.plurals.plural_last_days, 7,
                                    7),
                    2);
            mGridView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Grid adapter over the usage list. Items are reported as disabled, so taps are handled by the
     * click listener that getView sets on each cell.
     */
    public class GridAdapter extends BaseAdapter {
        private List<UsageModel> mItems;

        GridAdapter(List<UsageModel> items) {
            setList(items);
        }

        private void setList(List<UsageModel> items) {
            mItems = items;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return false;
        }

        @Override
        public boolean isEnabled(int i) {
            return false;
        }

        @Override
        public int getCount() {
            // Requires mItems to be non-null; it is set in the constructor and replaced only by
            // replaceData.
            return mItems.size();
        }

        @Override
        public UsageModel getItem(int position) {
            return mItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View inputView, ViewGroup parent) {
            View gridView;
            ViewHolder viewHolder;
            // New cells are inflated once and keep their child views in a ViewHolder tag. Recycled
            // cells reuse that tag instead of looking the views up again.
            if (inputView == null) {
                gridView = LayoutInflater.from(mContext)
                        .inflate(R.layout.most_usage_item, parent, false);
                viewHolder =  new ViewHolder();
                viewHolder.icon = (ImageView) gridView.findViewById(R.id.usage_icon);
                viewHolder.name = (TextView) gridView.findViewById(R.id.usage_name);
                viewHolder.usage = (TextView) gridView.findViewById(R.id.usage_time);
                gridView.setTag(viewHolder);
            } else {
                gridView = inputView;
                viewHolder = (ViewHolder) gridView.getTag();
            }

            MostUsedAppUsageModel item = (MostUsedAppUsageModel) getItem(position);
            // A null item returns the cell without updating it, so a recycled cell keeps its
            // previous content.
            if (item == null) {
                return gridView;
            }

            ActivityImageLoader.getInstance().load(
                    item.getAppModel().getPackageName(), viewHolder.icon);
            viewHolder.name.setText(StringUtils.getSingleLineText(item.getName()));
            viewHolder.usage.setText(TimeUtils.getTimeFormatString(mContext, item.getUsedTime(), false));
            // The listener is set again on each call, so a recycled cell opens the item it is
            // showing now. The component name is passed to the presenter.
            gridView.setOnClickListener((view)
                    -> mPresenter.openDailyAppUsage(item.getAppModel().getComponentName()));
            return gridView;
        }

        /**
         * Swaps in the new list and tells the grid to redraw from it.
         */
        public void replaceData(List<UsageModel> items) {
            this.setList(items);
            notifyDataSetChanged();
        }

        private class ViewHolder {
            ImageView icon;
            TextView name;
            TextView usage;
        }
    }
}
