/*
 * Shows seven rows, one per day, each with a short day name and a spinner of preset limits read
 * from an int resource array, plus a custom entry. Choosing a preset, or picking a time in the
 * dialog for the custom entry, replaces that day's pair in mTimeLimitList, refreshes all rows and
 * tells the listener the day and new limit. setTimeLimitList must supply the data before rows show
 * content. setScreenTimeEnabled only stores a flag that the next bind applies.
 */
package com.sec.android.app.torverel.parentalcontrol.screentime.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.Pair;
import androidx.picker.app.SeslTimePickerDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.sec.android.app.torverel.R;
import com.sec.android.app.torverel.common.utils.DateUtils;
import com.sec.android.app.torverel.common.utils.TimeUtils;
import com.sec.android.app.torverel.common.utils.samsunganalytics.SALogUtil;
import com.sec.garririo.device.concrete.AndroidDevice;

import java.time.DayOfWeek;
import java.time.format.TextStyle;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import com.samsung.android.compat.Sesl;

public class ScreenTimeDailyAdapter extends RecyclerView.Adapter<ScreenTimeDailyAdapter.ViewHolder> {
    private final Context mContext;

    /**
     * Labels built from DEFAULT_MENU_ITEMS in the same order, so a spinner index points at the
     * same entry in both lists.
     */
    private final List<String> mMenuItems = new ArrayList<>();

    /**
     * Preset limits in minutes, the same unit the picker produces, where 0 means no limit and -1
     * means the custom entry.
     */
    private int[] DEFAULT_MENU_ITEMS;

    /**
     * Indexed by row position; entries are replaced in place, so edits land in the list object the
     * caller passed in.
     */
    private List<Pair<DayOfWeek, Integer>> mTimeLimitList;

    /**
     * Read only in onBindViewHolder, so a change shows only after the rows are bound again.
     */
    private boolean mScreenTimeEnabled = true;

    private final int mDropDownHorizontalOffset;

    private final OnDailyScreenTimeSetListener mOnTimeSetListener;

    /**
     * Uses the default locale's short day name, for example "Mon" for MONDAY in an English locale.
     */
    private static String getShortDayOfWeekString(DayOfWeek dayOfWeek) {
        return dayOfWeek.getDisplayName(TextStyle.SHORT, Locale.getDefault());
    }

    public interface OnDailyScreenTimeSetListener {
        void onDailyScreenTimeSet(DayOfWeek day, int minutes);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView mDayTitle;
        ScreenTimeSpinner mDayValue;
        View mDivider;

        ViewHolder(@NonNull View itemView) {
            super(itemView);

            mDayTitle = itemView.findViewById(R.id.customize_day_title);
            mDayValue = itemView.findViewById(R.id.customize_day_value);
            mDivider = itemView.findViewById(R.id.customize_divider);
        }
    }

    ScreenTimeDailyAdapter(Context context, OnDailyScreenTimeSetListener listener) {
        mContext = context;
        mOnTimeSetListener = listener;
        mDropDownHorizontalOffset = context.getResources().getDimensionPixelOffset(
                R.dimen.winset_dropdown_horizontal_offset);

        // The menu is built once here and shared by all rows.
        makePopUpMenuItems();
    }

    /**
     * Turns each preset into a label: 0 becomes the no-limit string, -1 the custom string, and any
     * other value a formatted time. It appends without clearing, so running it a second time would
     * duplicate every entry.
     */
    private void makePopUpMenuItems() {
        DEFAULT_MENU_ITEMS = mContext.getResources().getIntArray(
                R.array.daily_screen_time_selection_items);

        for (int value : DEFAULT_MENU_ITEMS) {
            if (value == 0) {
                mMenuItems.add(mContext.getString(R.string.no_limit));
            } else if (value == -1) {
                // -1 marks the custom entry
                mMenuItems.add(mContext.getString(R.string.custom));
            } else {
                mMenuItems.add(TimeUtils.getTimeFormatString(mContext, value, false));
            }
        }
    }

    @Override
    public int getItemCount() {
        // Always seven rows, so mTimeLimitList must hold at least seven entries or get(position)
        // fails.
        return 7;
    }

    @NonNull
    @Override
    public ScreenTimeDailyAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup,
                                                                int viewType) {
        return new ViewHolder(
                LayoutInflater.from(mContext).inflate(R.layout.list_item_screen_time_daily,
                        viewGroup, false));
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.itemView.setEnabled(mScreenTimeEnabled);
        holder.mDayValue.setEnabled(mScreenTimeEnabled);

        // 1. set data.
        final Pair<DayOfWeek, Integer> curItem = mTimeLimitList != null ?
                mTimeLimitList.get(position) : null;

        // With no list set, the row gets no title, spinner data or listeners, and only its divider
        // is updated.
        if (curItem != null) {
            // 2. init UI
            holder.mDayTitle.setText(getShortDayOfWeekString(curItem.first));
            ScreenTimeSpinnerAdapter timeSpinnerAdapter = new ScreenTimeSpinnerAdapter(mContext,
                    R.layout.spinner_item_screen_time_daily_text_view, mMenuItems,
                    DEFAULT_MENU_ITEMS);
            timeSpinnerAdapter.setDropDownViewResource(
                    R.layout.support_simple_spinner_dropdown_item);
            holder.mDayTitle.setContentDescription(getShortDayOfWeekString(curItem.first)
                    + ", " + mContext.getString(mScreenTimeEnabled ?
                    R.string.talkback_dropdown_list : R.string.talkback_disabled));
            Sesl.seslSetDropDownGravity(holder.mDayValue, Gravity.END);
            holder.mDayValue.setDropDownHorizontalOffset(mDropDownHorizontalOffset);
            holder.mDayValue.setAdapter(timeSpinnerAdapter);
            // Returning false lets the spinner still handle the touch; the log records the 1-based
            // row on release.
            holder.mDayValue.setOnTouchListener((v, event) -> {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    SALogUtil.insertSALog("247", "2625", position + 1);
                }
                return false;
            });
            holder.mDayValue.setOnItemSelectedListener(null);
            // The stored limit is matched to a menu index and selected without animation.
            int dailyScreenTimeIndex = timeSpinnerAdapter.getMenuItemIndex(curItem.second);
            holder.mDayValue.setSelection(dailyScreenTimeIndex, false);
            // When the stored limit matches the custom entry, the spinner shows the formatted
            // limit instead of the custom label.
            if (timeSpinnerAdapter.isCustomMenuItem(dailyScreenTimeIndex)) {
                holder.mDayValue.setText(getTimeFormatString(curItem.second));
            }
            // position is the row and position1 the menu index; the custom entry opens the picker,
            // which is anchored to the chosen view only on large screens, and any other entry
            // stores its preset value.
            holder.mDayValue.setSelectionListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position1,
                                           long id) {
                    SALogUtil.insertSALog("247", "2626", position1);
                    if (timeSpinnerAdapter.isCustomMenuItem(position1)) {
                        showTimePickerDialog(position,
                                AndroidDevice.getInstance().isLargeScreen() ? view : null);
                    } else {
                        // Because the label list and the value list line up, the menu index reads
                        // that entry's minutes directly.
                        setTimeLimitListInternal(position, DEFAULT_MENU_ITEMS[position1]);
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
            // Choosing the same entry again only matters for custom, where it reopens the picker;
            // a repeated preset would change nothing.
            holder.mDayValue.setOnSameItemSelectionListener(position1 -> {
                if (timeSpinnerAdapter.isCustomMenuItem(position1)) {
                    SALogUtil.insertSALog("247", "2626", position1);
                    showTimePickerDialog(position,
                            AndroidDevice.getInstance().isLargeScreen()
                                    ? holder.mDayValue : null);
                }
            });

            // 3. data binding.
            if (DateUtils.getTodayDayOfWeek().equals(curItem.first)) {
                // Today's row uses its own colour list for both the day name and the value.
                holder.mDayTitle.setTextColor(mContext.getColorStateList(
                        R.color.screen_time_customize_day_today_text_color));
                holder.mDayValue.setTextColor(mContext.getColorStateList(
                        R.color.screen_time_customize_day_today_text_color));
            } else {
                holder.mDayTitle.setTextColor(mContext.getColorStateList(
                        R.color.screen_time_customize_day_text_color));
                holder.mDayValue.setTextColor(mContext.getColorStateList(
                        R.color.screen_time_customize_day_text_color));
            }
        }

        // Set Divider visibility
        if (isLastItem(position)) {
            // The last row has no divider under it.
            holder.mDivider.setVisibility(View.GONE);
        } else {
            holder.mDivider.setVisibility(View.VISIBLE);
        }
    }

    private boolean isLastItem(int position) {
        return position == getItemCount() - 1;
    }

    /**
     * Does not refresh the rows by itself; the caller must trigger a rebind.
     */
    void setScreenTimeEnabled(boolean enabled) {
        mScreenTimeEnabled = enabled;
    }

    /**
     * Show a time picker to set a custom limit for the day at the given position.
     */
    private void showTimePickerDialog(int position, @Nullable View spinnerView) {
        // The picker starts from the stored limit split into hours and minutes, for example 95
        // becomes 1 h 35 min. Closing the dialog in any way refreshes all rows, so a cancelled
        // custom pick falls back to showing the stored value.
        final SeslTimePickerDialog dialog;
        final DialogInterface.OnDismissListener dismissListener =
                dialog1 -> notifyDataSetChanged();
        // The picked time becomes minutes, for example 2 h 15 min gives 135.
        SeslTimePickerDialog.OnTimeSetListener timeSetListener = (view, i, i1) -> {
            SALogUtil.insertSALog("247", "2628");

            // Picked hours and minutes become the limit in minutes.
            setTimeLimitListInternal(position, i * 60 + i1);
        };

        dialog = new ScreenTimePickerDialog(
                mContext, timeSetListener, mTimeLimitList.get(position).second
                / 60,
                mTimeLimitList.get(position).second
                        % 60);
        dialog.setOnDismissListener(dismissListener);
        // Cancel is logged before the dialog closes, and closing it still runs the dismiss
        // listener above.
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE,
                mContext.getString(R.string.header_button_cancel),
                (dialog12, which) -> {
                    SALogUtil.insertSALog("247", "2627");
                    dialog.cancel();
                });
        dialog.setTitle(R.string.set_custom_screen_time_goal);
        // Callers pass a view only on large screens, so on other devices the dialog opens without
        // an anchor.
        if (spinnerView != null) {
            dialog.semSetAnchor(spinnerView);
        }
        dialog.show();
    }

    /**
     * Nothing happens when there is no list or the limit is unchanged, so reselecting the current
     * value fires no callback. Otherwise a new Pair replaces the old one, because a Pair's fields
     * are final.
     */
    private void setTimeLimitListInternal(int position, int limit) {
        if (mTimeLimitList != null
                && mTimeLimitList.get(position).second != limit) {
            final DayOfWeek dayOfWeek = mTimeLimitList.get(position).first;
            mTimeLimitList.set(position, Pair.create(dayOfWeek, limit));
            notifyDataSetChanged();
            if (mOnTimeSetListener != null) {
                mOnTimeSetListener.onDailyScreenTimeSet(dayOfWeek, limit);
            }
        }
    }

    /**
     * A limit of 0 shows as the no-limit label, and any other value as a formatted time.
     */
    private String getTimeFormatString(int timeLimit) {
        String timeString;
        if (timeLimit == 0) {
            timeString = mContext.getString(R.string.no_limit);
        } else {
            timeString = TimeUtils.getTimeFormatString(mContext, timeLimit, false);
        }
        return timeString;
    }

    /**
     * Keeps the caller's list object itself rather than a copy, so later edits change that list.
     */
    void setTimeLimitList(List<Pair<DayOfWeek, Integer>> list) {
        mTimeLimitList = list;
        notifyDataSetChanged();
    }
}
