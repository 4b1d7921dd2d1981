/*
 * Shows a single-choice list of daily screen time limits, one row per value in a resource int
 * array, where a value of -1 marks the row that opens a time picker for a custom limit. The
 * fragment pushes the current limit in with setEverydayTimeLimit, which only stores it and
 * redraws. A user tap goes through setEverydayTimeLimitInternal, which also tells the listener,
 * and only when the value actually changes. The checked row is not stored; it is worked out from
 * the limit on every bind.
 */
package com.sec.android.app.torverel.parentalcontrol.screentime.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.picker.app.SeslTimePickerDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.sec.android.app.torverel.R;
import com.sec.android.app.torverel.common.utils.TimeUtils;
import com.sec.android.app.torverel.common.utils.samsunganalytics.SALogUtil;

import java.util.stream.IntStream;

public class ScreenTimeEverydayAdapter extends RecyclerView.Adapter<ScreenTimeEverydayAdapter.ViewHolder> {
    /**
     * Preset limits in minutes from resources; an index here is also the adapter position, and -1
     * entries are custom rows.
     */
    private final int[] DEFAULT_ITEMS;
    private final int mListItemVerticalPadding;
    private final Context mContext;
    private int mEverydayTimeLimit;
    private boolean mScreenTimeEnabled = true;
    private final OnEverydayScreenTimeSetListener mOnTimeSetListener;
    ScreenTimeEverydayAdapter(Context context, OnEverydayScreenTimeSetListener listener) {
        mContext = context;
        mOnTimeSetListener = listener;
        DEFAULT_ITEMS = mContext.getResources().getIntArray(R.array.everyday_selection_items);
        mListItemVerticalPadding = mContext.getResources().getDimensionPixelOffset(R.dimen.winset_list_item_vertical_padding);
    }

    /**
     * Picks the first -1 entry; if the array has none, the last row counts as custom, so a limit
     * with no preset match still selects a row.
     */
    private int getCustomIndex() {
        return IntStream.range(0, DEFAULT_ITEMS.length)
                .filter(this::isCustomItem)
                .findFirst()
                .orElse(DEFAULT_ITEMS.length - 1); // Fall back to the last index if none exists
    }

    /**
     * An exact preset match wins, otherwise the custom row; for example a limit of 95 that appears
     * nowhere in the array selects the custom row, which then shows 95 formatted as its
     * description.
     */
    private int getSelectedIndex(int everydayTimeLimit) {
        return IntStream.range(0, DEFAULT_ITEMS.length)
                .filter(i -> everydayTimeLimit == DEFAULT_ITEMS[i])
                .findFirst()
                .orElseGet(() -> getCustomIndex());
    }

    private boolean isCustomItem(int index) {
        return DEFAULT_ITEMS[index] == -1;
    }

    private boolean isLastItem(int position) {
        return position == getItemCount() - 1;
    }

    private boolean isSelected(int position) {
        return getSelectedIndex(mEverydayTimeLimit) == position;
    }

    /**
     * Preset rows apply their value at once; the custom row defers to the picker, whose result
     * later reaches the same internal setter.
     */
    private void onItemClick(int position) {
        if (isCustomItem(position)) {
            showTimePickerDialog();
        } else {
            setEverydayTimeLimitInternal(DEFAULT_ITEMS[position]);
        }
    }

    /**
     * With the description hidden the title also gets bottom padding, keeping the row balanced;
     * when shown, the description sits directly under the title.
     */
    private void setDescriptionViewVisibility(@NonNull ViewHolder holder, int visibility) {
        if (visibility == View.GONE) {
            holder.mDayTitle.setPadding(0, mListItemVerticalPadding, 0, mListItemVerticalPadding);
        } else {
            holder.mDayTitle.setPadding(0, mListItemVerticalPadding, 0, 0);
        }
        holder.mDayDescription.setVisibility(visibility);
    }

    private void setEverydayTimeLimitInternal(int everydayTimeLimit) {
        // Check to prevent the same data from being set.
        if (mEverydayTimeLimit != everydayTimeLimit) {
            // The list is redrawn before the listener runs, so it already shows the new value when
            // the fragment is told.
            setEverydayTimeLimit(everydayTimeLimit);
            if (mOnTimeSetListener != null) {
                mOnTimeSetListener.onEverydayScreenTimeSet(everydayTimeLimit);
            }
        }
    }

    private void showTimePickerDialog() {
        SeslTimePickerDialog.OnTimeSetListener listener = (view, hour, minute) -> {
            SALogUtil.insertSALog("247", "2624");
            // Converts back to minutes, for example hour 1 and minute 35 gives 95.
            setEverydayTimeLimitInternal((hour * 60) + minute);
        };
        // Seeds the picker from the current limit, so a limit of 95 opens at 1:35.
        SeslTimePickerDialog dialog = new ScreenTimePickerDialog(mContext, listener, mEverydayTimeLimit / 60, mEverydayTimeLimit % 60);
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, mContext.getString(R.string.header_button_cancel), (dlg, btn) -> {
            SALogUtil.insertSALog("247", "2623");
            dialog.cancel();
        });
        dialog.setTitle(R.string.set_custom_screen_time_goal);
        dialog.show();
    }

    @Override
    public int getItemCount() {
        return DEFAULT_ITEMS.length;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Recomputed from mEverydayTimeLimit for each row, so one notifyDataSetChanged is enough
        // to move the check mark.
        boolean isSelected = isSelected(position);
        holder.itemView.setEnabled(mScreenTimeEnabled);
        holder.mDaySelected.setChecked(isSelected);
        if (isCustomItem(position)) {
            holder.mDayTitle.setText(mContext.getString(R.string.custom));
            if (isSelected) {
                holder.mDayDescription.setText(TimeUtils.getTimeFormatString(mContext, mEverydayTimeLimit,
                        false));
                setDescriptionViewVisibility(holder, View.VISIBLE);
            } else {
                setDescriptionViewVisibility(holder, View.GONE);
            }
        } else {
            holder.mDayTitle.setText(TimeUtils.getTimeFormatString(mContext, DEFAULT_ITEMS[position],
                    false));
            setDescriptionViewVisibility(holder, View.GONE);
        }
        // A null listener while screen time is off makes disabled rows ignore taps; the logged
        // position is 1-based.
        holder.itemView.setOnClickListener(mScreenTimeEnabled ? v -> {
            SALogUtil.insertSALog("247", "2622", (position + 1));
            onItemClick(position);
        } : null);
        holder.mDivider.setVisibility(!isLastItem(position) ? View.VISIBLE : View.GONE);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(
                R.layout.list_item_screen_time_everyday, parent, false));
    }

    /**
     * Does not notify the listener, so values pushed in from stored data are not echoed back;
     * every row is redrawn.
     */
    void setEverydayTimeLimit(int everydayTimeLimit) {
        mEverydayTimeLimit = everydayTimeLimit;
        notifyDataSetChanged();
    }

    /**
     * Only updates the flag; rows use it on their next bind, so the caller must trigger a redraw,
     * as the fragment does.
     */
    void setScreenTimeEnabled(boolean screenTimeEnabled) {
        mScreenTimeEnabled = screenTimeEnabled;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        RadioButton mDaySelected;
        TextView mDayTitle;
        TextView mDayDescription;
        View mDivider;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            mDaySelected = itemView.findViewById(R.id.everyday_radiobutton);
            mDayTitle = itemView.findViewById(R.id.everyday_title);
            mDayDescription = itemView.findViewById(R.id.everyday_description);
            mDivider = itemView.findViewById(R.id.everyday_divider);
        }
    }

    /**
     * Receives the new limit in minutes after a user choice that differs from the current one.
     */
    public interface OnEverydayScreenTimeSetListener {
        void onEverydayScreenTimeSet(int minute);
    }
}
