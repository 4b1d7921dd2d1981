/*
 * Pager adapter with four pages, each a UsageGraphPageView showing one week of seven
 * DailyUsageModel entries sliced from a flat daily array. Period 0 is the latest week. In
 * left-to-right locales the last page holds period 0, and in right-to-left locales the first page
 * does. One selected day index (0 to 6, or -1 for none) is shared by all pages; a page click or
 * setSelectedDay fires the OnDayChangeListener. Live page views are kept by position, so
 * notifyDataSetChanged pushes new data and selection into them in place. Getters build the texts
 * shown for a position: usage time, comparison with the previous day, and week range.
 */
package com.sec.android.app.torverel.parentalcontrol.appusage.ui;

import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;

import com.sec.android.app.torverel.common.utils.DateUtils;
import com.sec.android.app.torverel.common.utils.StringUtils;
import com.sec.android.app.torverel.common.utils.TimeUtils;
import com.sec.android.app.torverel.parentalcontrol.appusage.data.UsagePageModel;
import com.sec.android.app.torverel.parentalcontrol.common.data.DailyUsageListModel;
import com.sec.android.app.torverel.parentalcontrol.common.data.DailyUsageModel;

import java.time.DayOfWeek;
import java.time.LocalTime;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class UsageAdapter extends PagerAdapter {
    static final int FIRST_PAGE = 0;
    /**
     * Page positions run from FIRST_PAGE to LAST_PAGE inclusive, which gives four pages.
     */
    static final int LAST_PAGE = 3;

    private final Context mContext;
    /**
     * Filled in instantiateItem and emptied in destroyItem, so it holds only the pages the pager
     * currently keeps.
     */
    private final SparseArray<View> mItemViewSparseArray = new SparseArray<>();

    private final List<UsagePageModel> mUsagePageModelList = new ArrayList<>(LAST_PAGE + 1);

    /**
     * Today's index within the week, set through setTodayIndex; it is used only by
     * getComparedUsageTime and defaults to 0.
     */
    private int mTodayIndex;
    private int mSelectedDayIndex = -1;
    private OnDayChangeListener mDayChangeListener;

    /**
     * A page click changes the selection without notifyDataSetChanged, but setSelectedDay still
     * fires the day-change listener.
     */
    private final UsageGraphPageView.OnDayClickListener mDayClickListener = dayIndex -> setSelectedDay(dayIndex, false);

    UsageAdapter(Context context) {
        mContext = context;
    }

    private UsagePageModel getItem(int position) {
        // Returns null before setPlayTimeData has filled the list or after it was cleared with
        // null data, and callers treat null as no data.
        if (mUsagePageModelList.size() > position) {
            return mUsagePageModelList.get(position);
        }
        return null;
    }

    /**
     * Left-to-right: position 0 maps to period 3 and position 3 to period 0. Right-to-left: the
     * position is the period. Both mappings are their own inverse.
     */
    private int getPeriodFromPosition(int position) {
        if (TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL) {
            return position;
        }
        return LAST_PAGE - position;
    }

    private UsagePageModel getUsageData(DailyUsageModel[] dailyUsageModel, int period) {
        if (dailyUsageModel == null) {
            return null;
        }

        DailyUsageModel[] usageData = new DailyUsageModel[DayOfWeek.values().length];
        // Offset is (3 - period) * 7: period 0 copies entries 21 to 27 and period 3 copies 0 to 6,
        // so the array needs at least 28 entries or arraycopy throws.
        System.arraycopy(dailyUsageModel, (LAST_PAGE - period) * DayOfWeek.values().length, usageData,
                0, DayOfWeek.values().length);
        return new UsagePageModel(usageData);
    }

    private void updateItemViews() {
        // Keys are read by index, so this walks only pages that currently exist.
        for (int i = 0, size = mItemViewSparseArray.size(); i < size; i++) {
            int position = mItemViewSparseArray.keyAt(i);
            UsageGraphPageView page = (UsageGraphPageView) mItemViewSparseArray.get(position);
            if (page != null) {
                page.setPlayTimeData(getItem(position));
                page.setSelectedDay(mSelectedDayIndex);
            }
        }
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
        // Dropping the entry stops later updates from touching a removed view.
        mItemViewSparseArray.remove(position);
    }

    @Nullable
    SpannableString getComparedUsageTime(int position) {
        UsagePageModel usageModel = getItem(position);
        if (usageModel == null) {
            return null;
        }

        if (mSelectedDayIndex == -1) {
            return null;
        }

        // A comparison is given only when today is the selected day and the page shows period 0.
        if (mTodayIndex != mSelectedDayIndex || getPeriodFromPosition(position) != 0) {
            return null;
        }

        // Today's usage is read from today's slot of this page, which is also the selected slot
        // after the check above.
        long currentUsageTime = usageModel.mDailyUsageModels[mTodayIndex].getTodayAppUsageTime();
        long previousUsageTime = 0;
        // For day index 0, the previous day is the last entry of the page showing period 1. If that
        // page is missing, the previous usage counts as 0.
        if (mSelectedDayIndex == 0) {
            // Because the mapping is its own inverse, getPeriodFromPosition(1) also gives the
            // position holding period 1: 2 in left-to-right, 1 in right-to-left.
            UsagePageModel previousUsageModel = getItem(getPeriodFromPosition(1));
            if (previousUsageModel == null) {
                previousUsageTime = 0;
            } else {
                previousUsageTime = previousUsageModel.mDailyUsageModels[DayOfWeek.values().length - 1].getTodayAppUsageTime();
            }
        } else {
            // Otherwise the previous day is on the same page; for example, selected day 3 is
            // compared with day 2.
            previousUsageTime = usageModel.mDailyUsageModels[mSelectedDayIndex - 1].getTodayAppUsageTime();
        }

        return StringUtils.getComparedUsageTime(mContext, currentUsageTime, previousUsageTime);
    }

    @Override
    public int getCount() {
        // The count stays at four even before data is loaded; empty pages get null data.
        return UsageAdapter.LAST_PAGE + 1;
    }

    @Nullable
    List<DailyUsageListModel> getDailyUsageListModel(int position) {
        UsagePageModel usageModel = getItem(position);
        if (usageModel == null) {
            return null;
        }

        if (mSelectedDayIndex == -1) {
            return null;
        }

        // Returns the per-app list models of the selected day on this page.
        return usageModel.mDailyUsageModels[mSelectedDayIndex].getUsageListModels();
    }

    int getSelectedDayIndex() {
        return mSelectedDayIndex;
    }

    DayOfWeek getSelectedDayOfWeek() {
        // the weekday of the selected day is read from the last page
        return mUsagePageModelList.get(LAST_PAGE).mDailyUsageModels[mSelectedDayIndex].getDate().getDayOfWeek();
    }

    String getUsageTime(int position) {
        UsagePageModel usageModel = getItem(position);
        if (usageModel == null) {
            // "0" stands for both no data and no selection.
            return "0";
        }

        if (mSelectedDayIndex == -1) {
            return "0";
        }

        return TimeUtils.getConvertedTimeString(mContext,
                usageModel.mDailyUsageModels[mSelectedDayIndex].getTodayAppUsageTime());
    }

    @Nullable
    String getWeeklyDate(int position) {
        UsagePageModel usageModel = getItem(position);
        if (usageModel == null) {
            return null;
        }
        // Each date is placed at noon in the app's zone and turned into epoch millis, giving the
        // first and last day of the week as an abbreviated range.
        long startDate = ZonedDateTime.of(usageModel.mDailyUsageModels[0].getDate(), LocalTime.NOON, DateUtils.getZoneId()).toInstant().toEpochMilli();
        long endDate = ZonedDateTime.of(usageModel.mDailyUsageModels[DayOfWeek.values().length - 1].getDate(), LocalTime.NOON, DateUtils.getZoneId()).toInstant().toEpochMilli();

        return android.text.format.DateUtils.formatDateRange(mContext, startDate, endDate,
                android.text.format.DateUtils.FORMAT_ABBREV_WEEKDAY);
    }

    void hideGraphBar(int position) {
        UsageGraphPageView page = (UsageGraphPageView) mItemViewSparseArray.get(position);
        if (page != null) {
            page.hideGraphBar();
        }
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // A new page gets the current data and selection at once, so it matches the pages already
        // shown.
        UsageGraphPageView page = new UsageGraphPageView(mContext);
        page.setOnDayClickListener(mDayClickListener);
        page.setPlayTimeData(getItem(position));
        page.setSelectedDay(mSelectedDayIndex);
        container.addView(page);
        mItemViewSparseArray.put(position, page);
        return page;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // The page view itself serves as the key object returned by instantiateItem.
        return view == object;
    }

    @Override
    public void notifyDataSetChanged() {
        // The PagerAdapter implementation is not called, so the pager is not notified; only the
        // tracked pages are updated in place.
        updateItemViews();
    }

    void setOnDayChangeListener(OnDayChangeListener dayChangeListener) {
        mDayChangeListener = dayChangeListener;
    }

    void setPlayTimeData(DailyUsageModel[] dailyUsageModel) {
        // Clearing first means null input leaves the list empty, and it returns before the live
        // pages are refreshed.
        mUsagePageModelList.clear();

        if (dailyUsageModel == null) {
            return;
        }

        for (int position = FIRST_PAGE; position <= LAST_PAGE; position++) {
            // Positions are filled in order 0 to 3, so each list index equals its page position.
            mUsagePageModelList.add(position, getUsageData(dailyUsageModel, getPeriodFromPosition(position)));
        }

        notifyDataSetChanged();
    }

    void setSelectedDay(int selectedDayIndex, boolean isNotifyDataSetChanged) {
        // The index is stored before the listener runs, so the listener's getters already see the
        // new selection.
        mSelectedDayIndex = selectedDayIndex;

        if (mDayChangeListener != null) {
            mDayChangeListener.onDayChanged();
        }

        if (isNotifyDataSetChanged) {
            notifyDataSetChanged();
        }
    }

    void setTodayIndex(int todayIndex) {
        mTodayIndex = todayIndex;
    }

    void showGraphBar(int position, boolean isAnimationEnable) {
        // Showing or hiding bars only affects a page that currently exists; otherwise nothing
        // happens.
        UsageGraphPageView page = (UsageGraphPageView) mItemViewSparseArray.get(position);
        if (page != null) {
            page.showGraphBar(isAnimationEnable);
        }
    }

    public interface OnDayChangeListener {
        void onDayChanged();
    }
}
