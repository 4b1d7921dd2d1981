/*
 * Binds a list of AppModel entries to grid cells with AppConstant.GRID_COLUMNS_NUM columns. Each
 * cell's width, height and row spacing come from screen-size fractions. Item ids are built from
 * each model's kid id, page and position so RecyclerView can track items across changes.
 */
package com.sec.android.app.torverel.apps.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sec.android.app.torverel.R;
import com.sec.android.app.torverel.common.utils.AppConstant;
import com.sec.android.app.torverel.common.utils.DisplayUtils;
import com.sec.android.app.torverel.data.utils.AppsIDGenerator;
import com.sec.garririo.domain.dto.apps.AppModel;

import java.util.List;

public class AppsGridViewAdapter extends RecyclerView.Adapter<AppsGridViewAdapter.AppsItemViewHolder> {
    private List<AppModel> mAppsItemList;
    private int mAppCountPerRow;
    private int mVerticalSpaceBetweenAppItem;

    public AppsGridViewAdapter(@NonNull List<AppModel> appsItemList) {
        // Stable ids make RecyclerView use getItemId to match items when the data set changes.
        setHasStableIds(true);
        mAppsItemList = appsItemList;
        mAppCountPerRow = AppConstant.GRID_COLUMNS_NUM;
        mVerticalSpaceBetweenAppItem = DisplayUtils.getCalculatedPixelByScreenSize(R.fraction.apps_item_vertical_space,
                2);
    }

    private void initViewLayout(View v) {
        GridLayoutManager.LayoutParams params = (GridLayoutManager.LayoutParams) v.getLayoutParams();
        params.width = DisplayUtils.getCalculatedPixelByScreenSize(R.fraction.apps_item_layout_width,
                1);
        params.height = DisplayUtils.getCalculatedPixelByScreenSize(R.fraction.apps_item_layout_height,
                2);
        v.setLayoutParams(params);
    }

    @Override
    public int getItemCount() {
        return mAppsItemList.size();
    }

    @Override
    public long getItemId(int position) {
        AppModel appModel = mAppsItemList.get(position);
        // The id depends on page and position, so moving an app gives it a new id.
        return AppsIDGenerator.generateID(appModel.getKidId(), appModel.getPageNo(), appModel.getPosition());
    }

    @Override
    public void onBindViewHolder(@NonNull AppsItemViewHolder holder, int position) {
        // Binding is skipped when the holder no longer has a position in the adapter.
        if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) {
            return;
        }

        AppModel appModel = mAppsItemList.get(position);

        GridLayoutManager.LayoutParams gridLayoutParams = (GridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
        // Integer division finds the row. With 4 columns, positions 0 to 3 are row 0 and get no
        // top margin, while position 4 is row 1 and gets the vertical spacing.
        gridLayoutParams.topMargin = (position / mAppCountPerRow) < 1 ? 0 : mVerticalSpaceBetweenAppItem;
        holder.itemView.setLayoutParams(gridLayoutParams);
        holder.getAppsItemView().updateAppInfo(appModel);
    }

    @Override
    @NonNull
    public AppsItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Phone landscape uses the layout with the title beside the icon; every other case places
        // the title below it.
        int resId = DisplayUtils.needToDisplayPhoneLandscape(parent.getContext()) ? R.layout.apps_item_title_beside : R.layout.apps_item_title_belowed;
        View view = LayoutInflater.from(parent.getContext()).inflate(resId, parent, false);

        initViewLayout(view);

        // A data change reported by any item rebinds the whole list.
        return new AppsItemViewHolder(view, (v, position) -> notifyDataSetChanged());
    }

    static class AppsItemViewHolder extends RecyclerView.ViewHolder {
        private AppsItemView mAppsItemView;

        AppsItemViewHolder(View v, AppsItemView.DataChangeListener listener) {
            super(v);
            mAppsItemView = new AppsItemView(v.getContext(), listener);
            mAppsItemView.setLayout(v);
        }

        AppsItemView getAppsItemView() {
            return mAppsItemView;
        }
    }
}
