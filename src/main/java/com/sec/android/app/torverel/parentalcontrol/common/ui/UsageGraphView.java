/*
 * Shows daily usage as swipeable pages: it inflates a layout holding a ViewPager and a TabLayout
 * page indicator, and pages come from a DailyUsageAdapter. setAdapter must run before
 * setContentArea, because setContentArea does nothing while the adapter is null. setContentArea
 * loads a DailyUsageModel, finds today's slot in the current week, and moves to the default page.
 * The inner pager listener then keeps the adapter's selected day and bar visibility in step with
 * the visible page, and forwards each selection to an optional external listener.
 */
package com.sec.android.app.torverel.parentalcontrol.common.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.sec.android.app.torverel.R;
import com.sec.android.app.torverel.parentalcontrol.common.data.DailyUsageModel;

import java.util.Calendar;

public class UsageGraphView extends LinearLayout {
    private DailyUsageAdapter mDailyUsageAdapter;
    private OnPageChangeListener mPageChangeListener;
    private TabLayout mPageTabLayout;
    /**
     * Today's offset within the current week, 0 to 6, or -1 until setTodayIndex finds a match.
     */
    private int mTodayIndex;
    private ViewPager mViewPager;
    /**
     * Registered on the pager in setAdapter, and also invoked directly from setContentArea, so
     * both paths share the same selection logic.
     */
    ViewPager.OnPageChangeListener mOnPageChangeListener;

    public interface OnPageChangeListener {
        void onPageSelected(int itemPosition);
    }

    public UsageGraphView(Context context) {
        this(context, null);
    }

    public UsageGraphView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UsageGraphView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mTodayIndex = -1;
        this.mOnPageChangeListener = new ViewPager.OnPageChangeListener() {
            public void onPageScrolled(int i, float v, int i1) {
            }

            public void onPageSelected(int position) {
                // Only the default page highlights today. For example, in LTR with mTodayIndex 2,
                // page 3 selects day 2 and page 1 passes -1, which clears the day selection.
                UsageGraphView.this.mDailyUsageAdapter.setSelectedDay(UsageGraphView.this.isDefaultItem(position) ? UsageGraphView.this.mTodayIndex : -1, true);
                if (UsageGraphView.this.mPageChangeListener != null) {
                    UsageGraphView.this.mPageChangeListener.onPageSelected(position);
                }
            }

            public void onPageScrollStateChanged(int state) {
                // Once the swipe settles, only the current page
                // shows its bars and the two neighbours are hidden, so the next swipe can reveal
                // them again.
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    // Re-reads the settled page so the neighbour indices below are computed from
                    // it.
                    int currentItem = UsageGraphView.this.mViewPager.getCurrentItem();
                    UsageGraphView.this.mDailyUsageAdapter.showGraphBar(currentItem, true);
                    // The guard keeps page 0 from asking for index -1; the getCount check below
                    // covers the last page.
                    if (currentItem > 0) {
                        UsageGraphView.this.mDailyUsageAdapter.hideGraphBar(UsageGraphView.this.mViewPager.getCurrentItem() - 1);
                    }
                    int targetItem = currentItem + 1;
                    if (targetItem < UsageGraphView.this.mDailyUsageAdapter.getCount()) {
                        UsageGraphView.this.mDailyUsageAdapter.hideGraphBar(targetItem);
                    }
                }
            }
        };
        init();
    }

    // The current week is the first page in RTL layouts and the last page otherwise
    private int getDefaultItem() {
        if (getResources().getConfiguration().getLayoutDirection() == 1) {
            return 0;
        }
        return 3;
    }

    private void init() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.usage_graph, this, true);
        this.mViewPager = (ViewPager) view.findViewById(R.id.daily_usage_viewPager);
        this.mPageTabLayout = (TabLayout) view.findViewById(R.id.daily_usage_page_tab_layout);
        // With autoRefresh true, the tabs are rebuilt whenever the pager's adapter content
        // changes.
        this.mPageTabLayout.setupWithViewPager(this.mViewPager, true);
    }

    private void setTodayIndex(DailyUsageModel usageModel) {
        Calendar today = Calendar.getInstance();
        // Entries 21 to 27 of mDateList are the current week, so mTodayIndex is an offset from 0
        // to 6. For example, a match at 24 gives 3. Only the day of the year is compared, not the year.
        // With no match, the previous index (initially -1) is kept.
        for (int i = 21; i < 28; i++) {
            // mDateList must hold non-null Calendars at indices 21 to 27.
            if (today.get(Calendar.DAY_OF_YEAR) == (usageModel.mDateList[i]).get(Calendar.DAY_OF_YEAR)) {
                this.mTodayIndex = i - 21;
                return;
            }
        }
    }

    public int getItemPosition() {
        return this.mViewPager.getCurrentItem();
    }

    /**
     * Used by the pager listener to decide whether today's day is highlighted.
     */
    public boolean isDefaultItem(int itemPosition) {
        return itemPosition == getDefaultItem();
    }

    /**
     * The pager listener is attached only here, so its adapter dereference cannot see null.
     */
    public void setAdapter(DailyUsageAdapter adapter) {
        this.mDailyUsageAdapter = adapter;
        this.mViewPager.setAdapter(this.mDailyUsageAdapter);
        this.mViewPager.addOnPageChangeListener(this.mOnPageChangeListener);
    }

    /**
     * callListener is unboxed inside the posted lambda, so it must be non-null.
     */
    public void setContentArea(DailyUsageModel usageModel, Boolean callListener) {
        if (this.mDailyUsageAdapter != null && usageModel != null) {
            // Today's index is found before the data is handed over, so any later selection uses
            // the new week.
            setTodayIndex(usageModel);
            this.mDailyUsageAdapter.setPlayTimeData(usageModel);
            this.mViewPager.setCurrentItem(getDefaultItem());
            // Runs on a later UI-thread pass, after setCurrentItem has applied, so it reads the
            // page actually shown.
            this.mViewPager.post(() -> {
                if (callListener) {
                    // Calls the internal listener directly, which updates the selected day and
                    // then notifies the external listener.
                    this.mOnPageChangeListener.onPageSelected(this.mViewPager.getCurrentItem());
                }
                this.mDailyUsageAdapter.showGraphBar(this.mViewPager.getCurrentItem(),
                        false);
            });
        }
    }

    /**
     * May be null; the internal listener checks for null before forwarding page positions.
     */
    public void setOnPageChangeListener(OnPageChangeListener listener) {
        this.mPageChangeListener = listener;
    }
}
