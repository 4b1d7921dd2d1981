/*
 * Hosts a ViewPager of weekly usage pages and keeps it in step with a UsageAdapter. setAdapter
 * must be called first; after that, setContentArea feeds in the day models, works out where today
 * falls and picks the opening page. Page changes from a swipe or from updatePage go through
 * onPageSelected, which updates the adapter's selected day and logs the move through SALogUtil.
 * When a scroll settles, the current page's bars are shown with animation and its neighbours' bars
 * are hidden.
 */
package com.sec.android.app.torverel.parentalcontrol.appusage.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.sec.android.app.torverel.R;
import com.sec.android.app.torverel.common.utils.DateUtils;
import com.sec.android.app.torverel.common.utils.samsunganalytics.SALogUtil;
import com.sec.android.app.torverel.parentalcontrol.common.data.DailyUsageModel;

import java.time.LocalDate;

public class UsageGraphBaseView extends LinearLayout implements ViewPager.OnPageChangeListener {
    private static final String FROM_WEEKLY_APP_USAGE = "1";
    private static final int NAVIGATION_BUTTON = 1;
    private static final int GESTURE = 2;

    private UsageAdapter mDailyUsageAdapter;
    private String mLeftMoveEventID;
    private String mRightMoveEventID;
    private String mScreenID;
    /**
     * Offset 0..6 of today within the current week, or -1 until it is found. If a later call finds
     * no match, the previous value is kept.
     */
    private int mTodayIndex = -1;
    /**
     * Last page seen by onPageSelected. -1 means none yet, so the first selection is not logged as
     * a move.
     */
    private int mCurrentPosition = -1;
    private ViewPager mViewPager;

    public UsageGraphBaseView(Context context) {
        this(context, null);
    }

    public UsageGraphBaseView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UsageGraphBaseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private int getDefaultItem() {
        // Right-to-left layouts open on page 0 and all others open on page 3.
        return getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL ? 0 : 3;
    }

    private void init() {
        Context mContext = getContext();

        // The view's tag picks which set of screen and event IDs the analytics calls use.
        if (FROM_WEEKLY_APP_USAGE.equals(getTag())) {
            mScreenID = "245";
            mLeftMoveEventID = "2605";
            mRightMoveEventID = "2606";
        } else {
            mScreenID = "246";
            mLeftMoveEventID = "2611";
            mRightMoveEventID = "2612";
        }

        LayoutInflater.from(mContext).inflate(R.layout.weekly_app_usage_graph, this, true);
        mViewPager = findViewById(R.id.weekly_app_usage_viewPager);
    }

    private void insertSALog(int page, int moveType) {
        // A negative page delta logs the left-move event, and a zero or positive delta logs the
        // right-move event.
        SALogUtil.insertSALog(mScreenID, page < 0 ? mLeftMoveEventID : mRightMoveEventID,
                moveType);
    }

    private void setTodayIndex(DailyUsageModel[] models) {
        LocalDate todayLocalDate = DateUtils.getNowLocalDate();
        // the last seven entries (21..27) hold the current week
        for (int i = 21; i < 28; i++) {
            // Needs at least 28 models. If no date matches, mTodayIndex stays unchanged and the
            // adapter gets the old value.
            if (todayLocalDate.isEqual(models[i].getDate())) {
                mTodayIndex = i - 21;
                break;
            }
        }
        mDailyUsageAdapter.setTodayIndex(mTodayIndex);
    }

    public int getCurrentPosition() {
        return mViewPager.getCurrentItem();
    }

    public boolean isDefaultItem(int position) {
        return position == getDefaultItem();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            int currentItem = mViewPager.getCurrentItem();
            mDailyUsageAdapter.showGraphBar(currentItem, true);
            // Neighbouring pages have their bars hidden so only the settled page shows them. The
            // bounds checks keep indexes from going below 0 or past the last page.
            if (currentItem > 0) {
                mDailyUsageAdapter.hideGraphBar(mViewPager.getCurrentItem() - 1);
            }
            if (currentItem + 1 < mDailyUsageAdapter.getCount()) {
                mDailyUsageAdapter.hideGraphBar(currentItem + 1);
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        /* do nothing */
    }

    @Override
    public void onPageSelected(int position) {
        // The default page selects today, and any other page keeps the adapter's current selected
        // day.
        mDailyUsageAdapter.setSelectedDay(
                isDefaultItem(position) ? mTodayIndex : mDailyUsageAdapter.getSelectedDayIndex(),
                true);
        // Only a real change from a known position counts as a gesture. updatePage sets
        // mCurrentPosition first, so its own posted call does not log the move a second time.
        if (mCurrentPosition != -1 && mCurrentPosition != position) {
            insertSALog(position - mCurrentPosition, GESTURE);
        }
        mCurrentPosition = position;
    }

    public void setAdapter(UsageAdapter adapter) {
        mDailyUsageAdapter = adapter;
        mViewPager.setAdapter(mDailyUsageAdapter);
        mViewPager.addOnPageChangeListener(this);
    }

    public void setContentArea(DailyUsageModel[] models) {
        if (mDailyUsageAdapter == null || models == null) {
            return;
        }
        setTodayIndex(models);
        mDailyUsageAdapter.setPlayTimeData(models);

        // When no day is selected yet, the pager jumps to the default page.
        if (mDailyUsageAdapter.getSelectedDayIndex() == -1) {
            mViewPager.setCurrentItem(getDefaultItem());
        }
        // Deferred with post so it runs after the pager has taken the new item and data. Here the
        // bars appear without animation.
        mViewPager.post(() -> {
            onPageSelected(mViewPager.getCurrentItem());
            mDailyUsageAdapter.showGraphBar(mViewPager.getCurrentItem(), false);
        });
    }

    public void setCurrentPosition(int position) {
        mViewPager.setCurrentItem(position);
    }

    public void updatePage(int page) {
        insertSALog(page, NAVIGATION_BUTTON);
        // Example: on page 3 with page -1, the left-move event is logged, mCurrentPosition becomes
        // 2 and the pager moves to page 2.
        mCurrentPosition = mViewPager.getCurrentItem() + page;
        mViewPager.setCurrentItem(mCurrentPosition);
        mViewPager.post(() -> onPageSelected(mViewPager.getCurrentItem()));
    }
}
