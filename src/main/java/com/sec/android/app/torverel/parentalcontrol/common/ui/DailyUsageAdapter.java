/*
 * Feeds a fixed four-page pager with weekly slices of a longer daily usage record, one
 * DailyUsagePageView per page. setPlayTimeData cuts the record into four seven-day page models,
 * ordered by locale direction. notifyDataSetChanged is overridden to push the models and the
 * shared selected day into whichever pages are attached, tracked by position in a sparse array. A
 * tap on any page sets one selected day index for all pages and tells the title listener, whose
 * owner can then read the usage and date strings for a position.
 */
package com.sec.android.app.torverel.parentalcontrol.common.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;

import com.sec.android.app.torverel.R;
import com.sec.android.app.torverel.common.utils.DateUtils;
import com.sec.android.app.torverel.common.utils.TimeUtils;
import com.sec.android.app.torverel.parentalcontrol.common.data.DailyUsageModel;
import com.sec.android.app.torverel.parentalcontrol.common.data.DailyUsagePageModel;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class DailyUsageAdapter extends PagerAdapter {
    /**
     * getCount returns this even with no data, in which case pages get null models.
     */
    private static final int MAX_PAGE_SIZE = 4;
    /**
     * Holds only pages created by instantiateItem and not yet destroyed; updateItemViews and the
     * show/hide calls reach pages only through it.
     */
    private SparseArray<View> mItemViewSparseArray = new SparseArray<>();
    private List<DailyUsagePageModel> mDailyUsageModelList = new ArrayList<>(MAX_PAGE_SIZE);
    private Context mContext;
    /**
     * A day index 0–6 within a page's week, shared by every page, where -1 means none; it starts
     * at the int default of 0.
     */
    private int mSelectedDayIndex;
    private OnTitleChangeListener mTitleChangeListener;
    /**
     * Passes true so every attached page, not only the tapped one, shows the same highlight.
     */
    private DailyUsagePageView.OnDayClickListener mDayClickListener = dayIndex -> {
        setSelectedDay(dayIndex, true);
    };

    public interface OnTitleChangeListener {
        void onTitleChanged();
    }

    public DailyUsageAdapter(Context context) {
        mContext = context;
    }

    @Override
    @NonNull
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // Each new page is filled from the current list and selection when it is created, since
        // notifyDataSetChanged reaches only pages already in the sparse array.
        DailyUsagePageView dailyUsagePageView = new DailyUsagePageView(mContext);
        dailyUsagePageView.setOnDayClickListener(mDayClickListener);
        dailyUsagePageView.setPlayTimeData(getItem(position));
        dailyUsagePageView.setSelectedDay(mSelectedDayIndex);

        container.addView(dailyUsagePageView);
        mItemViewSparseArray.put(position, dailyUsagePageView);
        return dailyUsagePageView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
        mItemViewSparseArray.remove(position);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @Override
    public int getCount() {
        return MAX_PAGE_SIZE;
    }

    /**
     * The base PagerAdapter behaviour is not invoked here; attached pages are rebound in place
     * instead.
     */
    @Override
    public void notifyDataSetChanged() {
        updateItemViews();
    }

    /**
     * Returns null when the position has no model or no day is selected; otherwise it returns the
     * selected day's usage on that page, cast to int and formatted by TimeUtils.
     */
    @Nullable
    public CharSequence getUsageTimeString(int position) {
        DailyUsagePageModel dataModel = getItem(position);
        if (dataModel == null) {
            return null;
        }

        if (mSelectedDayIndex != -1) {
            return TimeUtils.getTimeFormatString(mContext, (int) dataModel.mUsageTimes[mSelectedDayIndex], true);
        }
        return null;
    }

    @Nullable
    public String getDateTimeString(int position) {
        DailyUsagePageModel dataModel = getItem(position);
        if (dataModel == null || mSelectedDayIndex == -1) {
            return null;
        }
        // Today is matched by year plus day-of-year, and then the today string replaces a
        // formatted date.
        Calendar today = Calendar.getInstance();
        if (today.get(Calendar.YEAR) == dataModel.mDateList[mSelectedDayIndex].get(Calendar.YEAR)
                && today.get(Calendar.DAY_OF_YEAR) == dataModel.mDateList[mSelectedDayIndex].get(Calendar.DAY_OF_YEAR)) {
            return mContext.getString(R.string.today);
        }
        return DateUtils.getFormattedDate(dataModel.mDateList[mSelectedDayIndex].getTimeInMillis());
    }

    public void setPlayTimeData(DailyUsageModel dailyUsageModel) {
        mDailyUsageModelList.clear();
        // A null model empties the list, refreshes attached views and returns.
        if (dailyUsageModel == null) {
            notifyDataSetChanged();
            return;
        }
        // Each position is mapped to a period first, so the page order follows locale direction.
        for (int position = 0; position < MAX_PAGE_SIZE; position++) {
            mDailyUsageModelList.add(position, getUsageData(dailyUsageModel, getPeriodFromPosition(position)));
        }
        notifyDataSetChanged();
    }

    public void setOnTitleChangeListener(OnTitleChangeListener listener) {
        mTitleChangeListener = listener;
    }

    /**
     * The title listener fires on every call, even when the index is unchanged or notifyChanges is
     * false. With false, attached pages keep their old highlight until the next refresh.
     */
    public void setSelectedDay(int dayIndex, boolean notifyChanges) {
        mSelectedDayIndex = dayIndex;
        if (mTitleChangeListener != null) {
            mTitleChangeListener.onTitleChanged();
        }
        if (notifyChanges) {
            notifyDataSetChanged();
        }
    }

    /**
     * Does nothing for a position whose page is not currently attached.
     */
    public void showGraphBar(int position, boolean isAnimate) {
        DailyUsagePageView pageView = (DailyUsagePageView) mItemViewSparseArray.get(position);
        if (pageView != null) {
            pageView.showGraphBar(isAnimate);
        }
    }

    public void hideGraphBar(int position) {
        DailyUsagePageView pageView = (DailyUsagePageView) mItemViewSparseArray.get(position);
        if (pageView != null) {
            pageView.hideGraphBar();
        }
    }

    private DailyUsagePageModel getItem(int position) {
        if (mDailyUsageModelList.size() > position) {
            return mDailyUsageModelList.get(position);
        }
        return null;
    }

    private void updateItemViews() {
        for (int index = 0; index < mItemViewSparseArray.size(); index++) {
            // Iterates the sparse array by storage index and looks each page up by its position
            // key.
            int position = mItemViewSparseArray.keyAt(index);
            DailyUsagePageView pageView = (DailyUsagePageView) mItemViewSparseArray.get(position);
            if (pageView != null) {
                pageView.setPlayTimeData(getItem(position));
                pageView.setSelectedDay(mSelectedDayIndex);
            }
        }
    }

    private DailyUsagePageModel getUsageData(DailyUsageModel dailyUsageModel, int period) {
        // Period p starts at entry (3 − p) × 7. Period 0 reads entries 21–27 and period 3 reads
        // 0–6, so the record needs at least 28 entries.
        int offset = (MAX_PAGE_SIZE - 1 - period) * 7;
        long[] usageTimes = new long[7];
        Calendar[] dateList = new Calendar[7];

        if (dailyUsageModel == null) {
            return null;
        }

        for (int position = 7 - 1; position >= 0; position--) {
            usageTimes[position] = dailyUsageModel.mUsageTimes[position + offset];
            dateList[position] = dailyUsageModel.mDateList[position + offset];
        }

        return new DailyUsagePageModel(usageTimes, dateList);
    }

    /**
     * In a left-to-right locale, position 0 maps to period 3, so page 0 shows entries 0–6 and page
     * 3 shows 21–27. In a right-to-left locale the position equals the period, which reverses that
     * order.
     */
    private int getPeriodFromPosition(int position) {
        boolean isRtlLocale =
                (TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL);
        return isRtlLocale ? position : MAX_PAGE_SIZE - 1 - position;
    }
}
