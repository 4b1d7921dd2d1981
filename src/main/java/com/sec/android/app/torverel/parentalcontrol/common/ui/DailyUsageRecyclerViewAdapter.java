/*
 * Feeds a RecyclerView with rows of per-app daily usage. Each row shows the app icon loaded by
 * package name, the app name, the used time formatted by TimeUtils, and a color marker. The marker
 * colors come from the usage graph color array in ResourceBox, so the first three rows match the
 * three graph colors. setList swaps in the whole list, and a click on a bound row reports the
 * item's component and package names to the registered OnItemClickListener.
 */
package com.sec.android.app.torverel.parentalcontrol.common.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.sec.android.app.torverel.R;
import com.sec.android.app.torverel.common.appsutils.ParentalAppImageLoader;
import com.sec.android.app.torverel.common.keybox.ResourceBox;
import com.sec.android.app.torverel.common.utils.TimeUtils;
import com.sec.android.app.torverel.parentalcontrol.common.data.DailyUsageListModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter class for displaying recyclerview.
 */
public class DailyUsageRecyclerViewAdapter extends RecyclerView.Adapter<DailyUsageRecyclerViewAdapter.ViewHolder> {
    /**
     * Starts empty, so getItemCount returns 0 before setList is called; setList stores the
     * caller's list reference rather than a copy.
     */
    private List<DailyUsageListModel> mAppListItems;
    private OnItemClickListener mOnItemClickListener;
    private final Context mContext;
    /**
     * Indexed by row position, and only for the first three rows.
     */
    private final int[] mGraphColor;

    public DailyUsageRecyclerViewAdapter(Context context) {
        mContext = context;
        mAppListItems = new ArrayList<>();
        mGraphColor = ResourceBox.getUsageGraphColorArray(context);
    }

    @Override
    public int getItemCount() {
        return mAppListItems.size();
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        DailyUsageListModel item = mAppListItems.get(position);
        final DailyUsageListModel recyclerViewItem = item;

        ParentalAppImageLoader.getInstance().load(item.getPackageName(), holder.mIcon);

        holder.mTitle.setText(item.getName());
        holder.mUsageTime.setText(TimeUtils.getConvertedTimeString(mContext, item.getUsedTime()));

        // only the top three items have a graph color
        if (position < 3) {
            // Rows 0 to 2 take colors 0 to 2; for example, the row at position 1 gets
            // mGraphColor[1], the second graph color.
            holder.mColor.setColorFilter(mGraphColor[position]);
            holder.mColor.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the marker's space, so these rows keep the same
            // layout as the colored ones.
            holder.mColor.setVisibility(View.INVISIBLE);
        }

        // The listener is read at bind time, so a listener set after rows are bound reaches them
        // only when they are bound again.
        if (mOnItemClickListener != null) {
            holder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemClickListener.onItemClick(recyclerViewItem.getComponentName(),
                            recyclerViewItem.getPackageName());
                }
            });
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View listItem = layoutInflater.inflate(R.layout.daily_usage_app_item, parent, false);

        return new ViewHolder(listItem);
    }

    /**
     * notifyDataSetChanged rebinds every visible row, including its click listener.
     */
    public void setList(List<DailyUsageListModel> items) {
        mAppListItems = items;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(@Nullable DailyUsageRecyclerViewAdapter.OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        private final View mItemView;
        private final ImageView mColor;
        private final ImageView mIcon;
        private final TextView mTitle;
        private final TextView mUsageTime;

        ViewHolder(View itemView) {
            super(itemView);
            mItemView = itemView;

            mColor = itemView.findViewById(R.id.item_color);
            mIcon = itemView.findViewById(R.id.item_icon);
            mTitle = itemView.findViewById(R.id.item_title);
            mUsageTime = itemView.findViewById(R.id.item_usage_time);
        }

        public void setOnClickListener(View.OnClickListener listener) {
            mItemView.setOnClickListener(listener);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(String componentName, String packageName);
    }
}
