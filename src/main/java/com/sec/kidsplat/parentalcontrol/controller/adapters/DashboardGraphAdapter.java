/*
 * Turns a cursor of daily usage rows into four weekly bar charts for a view pager. setTimeList
 * fills 28 day slots, where index 27 is today and 0 the oldest, with used minutes, limits and
 * month/day labels, then closes the cursor. getItem puts the current arrays and a section key into
 * each new DashboardGraphFragment's arguments. The fragment takes its seven-day window from that
 * key, finds one y-axis scale for both series, and sizes its bars once the layout has a height.
 */
package com.sec.kidsplat.parentalcontrol.controller.adapters;

import android.database.Cursor;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sec.kidsplat.parentalcontrol.provider.ProviderUtils;

import java.util.Calendar;
import java.util.Locale;
import com.sec.kidsplat.parentalcontrol.R;

/**
 * Provides one graph fragment per week for the dashboard's view pager
 */
public class DashboardGraphAdapter extends FragmentPagerAdapter {
    /**
     * Last cursor handed to setTimeList; passing the same object again returns at once.
     */
    private Cursor mCursor;
    private long[] mUsageTime = new long[28]; /* per minute */
    private long[] mLimitTime = new long[28]; /* per minute */
    private String[] mDayList = new String[28];

    public DashboardGraphAdapter(FragmentManager fm) {
        super(fm);
    }

    public int getCount() {
        return 4;
    }

    /**
     * Section 0 shows slots 21-27 (the newest week) and section 3 shows slots 0-6. Left-to-right
     * locales use key 3 - position, which puts the newest week at position 3. Right-to-left
     * locales (layout direction 1) use the position itself, which puts it at position 0.
     */
    public Fragment getItem(int position) {
        DashboardGraphFragment fragment = new DashboardGraphFragment();
        Bundle args = new Bundle();

        if (1 == TextUtils.getLayoutDirectionFromLocale(Locale.getDefault())) {
            switch (position) {
                case 1:
                    args.putInt(DashboardGraphFragment.ARG_SECTION_GRAPH, 1);
                    break;
                case 2:
                    args.putInt(DashboardGraphFragment.ARG_SECTION_GRAPH, 2);
                    break;
                case 3:
                    args.putInt(DashboardGraphFragment.ARG_SECTION_GRAPH, 3);
                    break;
                default:
                    args.putInt(DashboardGraphFragment.ARG_SECTION_GRAPH, 0);
                    break;
            }
        } else {
            switch (position) {
                case 1:
                    args.putInt(DashboardGraphFragment.ARG_SECTION_GRAPH, 2);
                    break;
                case 2:
                    args.putInt(DashboardGraphFragment.ARG_SECTION_GRAPH, 1);
                    break;
                case 3:
                    args.putInt(DashboardGraphFragment.ARG_SECTION_GRAPH, 0);
                    break;
                default:
                    args.putInt(DashboardGraphFragment.ARG_SECTION_GRAPH, 3);
                    break;
            }
        }

        args.putLongArray(DashboardGraphFragment.ARG_USAGE_TIME, mUsageTime);
        args.putLongArray(DashboardGraphFragment.ARG_LIMIT_TIME, mLimitTime);
        args.putStringArray(DashboardGraphFragment.ARG_DAYS, mDayList);

        fragment.setArguments(args);

        return fragment;
    }

    /**
     * The walk assumes rows are ordered newest date first, at most one per day. Going back one day
     * per slot from today, a slot either takes the current row, or, when that row is older than
     * the slot's day, is zeroed while the cursor steps back so the same row is tried for the next
     * slot. For example, rows for today and two days ago fill slot 27, zero slot 26 and fill slot
     * 25.
     */
    public void setTimeList(Cursor cursor) {
        if (cursor == null || cursor.equals(mCursor)) {
            return;
        } else {
            mCursor = cursor;
        }

        long time = ProviderUtils.normalizeDate(System.currentTimeMillis());

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);

        int count = 27, month, yesterday;
        while (mCursor.moveToNext()) {

            if (0 < time - mCursor.getLong(mCursor.getColumnIndex("date"))){
                mUsageTime[count] = 0;
                mLimitTime[count] = 0;
                mCursor.moveToPrevious();
            } else {
                // change it to minute, and round up
                mUsageTime[count]= (long) Math.ceil (mCursor.getLong(mCursor.getColumnIndex("used_time")) / 60.0);
                mLimitTime[count] = mCursor.getLong(mCursor.getColumnIndex("time_limit"));
            }

            time -= 24 * 60 * 60 * 1000;
            count--;

            // The loop stops once slot 0 is filled, or earlier if the cursor runs out. Slots not
            // reached keep their previous values.
            if (count < 0) {
                break;
            }
        }

        // Fills labels from today backwards into slots 27 down to 0; Calendar.MONTH is zero-based,
        // hence month + 1. On day 1 the month steps back, wrapping January to December, and the
        // day becomes that month's last, e.g. 1 March becomes 28 or 29 February.
        for (int i = 27; 0 <= i; i--) {
            month = calendar.get(Calendar.MONTH);
            yesterday = calendar.get(Calendar.DAY_OF_MONTH);

            mDayList[i] = String.format(Locale.getDefault(), "%d/%d", month + 1, yesterday);

            if (yesterday == 1) {
                if (month == 0 ){
                    calendar.set(Calendar.MONTH, 11);
                } else {
                    calendar.set(Calendar.MONTH, month - 1);
                }
                calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
            } else {
                calendar.set(Calendar.DAY_OF_MONTH, yesterday - 1);
            }
        }
        // The cursor is closed even when the loop stopped early, so callers must not use it
        // afterwards.
        cursor.close();
    }

    /**
     * Shows the usage and limit graph for one week of the four-week range
     */
    public static class DashboardGraphFragment extends Fragment {
        public static final String ARG_SECTION_GRAPH = "section_graph";
        public static final String ARG_USAGE_TIME = "usage_time";
        public static final String ARG_LIMIT_TIME = "limit_time";
        public static final String ARG_DAYS = "days";

        LinearLayout graphBars;
        ImageView[] usageBar;
        ImageView[] limitBar;
        TextView[] DateList;
        TextView[] y_value;

        private long[] aUsageTime = new long[28];
        private long[] aLimitTime = new long[28];
        private String[] aDayList = new String[28];

        /**
         * The seven-slot window this page shows, copied from the 28-slot arrays in
         * drawPlaytimeGraph.
         */
        long[] mUsageTime = new long[7];
        long[] mLimitTime = new long[7];
        String[] dateList = new String[7];

        /**
         * Shared y-axis top in minutes for both usage and limit bars.
         */
        int mMaxMinute = 0;

        final int[] usageBar_id = {
                R.id.usage_bar0, R.id.usage_bar1, R.id.usage_bar2, R.id.usage_bar3,
                R.id.usage_bar4, R.id.usage_bar5, R.id.usage_bar6
        };
        final int[] limitBar_id = {
                R.id.limit_bar0, R.id.limit_bar1, R.id.limit_bar2, R.id.limit_bar3,
                R.id.limit_bar4, R.id.limit_bar5, R.id.limit_bar6
        };
        final int[] date_id = {
                R.id.date0,  R.id.date1, R.id.date2, R.id.date3,
                R.id.date4, R.id.date5, R.id.date6
        };
        /**
         * Given in reverse id order, so y_value[0] is y_val5 and shows 0, while y_value[4] shows
         * the scale top.
         */
        final int[] y_value_id = {
                R.id.y_val5, R.id.y_val4, R.id.y_val3, R.id.y_val2, R.id.y_val1
        };

        /**
         * The view arrays must already be allocated by onCreateView. Bar sizing waits for a
         * one-shot layout listener because the bar container's height is not known at inflation.
         */
        private View drawPlaytimeGraph(LayoutInflater inflater, ViewGroup container, int mPosition) {


            View rootView = inflater.inflate(2130903137, container, false);

            graphBars = (LinearLayout) rootView.findViewById(R.id.playTimeGraph);
            for(int i = 0; i < 7; i++) {
                usageBar[i] = (ImageView) rootView.findViewById(usageBar_id[i]);
                limitBar[i] = (ImageView) rootView.findViewById(limitBar_id[i]);
                DateList[i] = (TextView) rootView.findViewById(date_id[i]);
                if (i < 5) {
                    y_value[i] = (TextView) rootView.findViewById(y_value_id[i]);

                }
            }

            // Section 0 takes slots 21-27, 1 takes 14-20, 2 takes 7-13, and any other key takes
            // 0-6. Slot i plus the offset lands in window index i.
            if (mPosition == 0) {
                for(int i = 6; 0 <= i; i--) {
                    mUsageTime[i] = aUsageTime[i + 21];
                    mLimitTime[i] = aLimitTime[i + 21];
                    dateList[i] = aDayList[i + 21];
                }
            } else if (mPosition == 1) {
                for(int i = 6; 0 <= i; i--) {
                    mUsageTime[i] = aUsageTime[i + 14];
                    mLimitTime[i] = aLimitTime[i + 14];
                    dateList[i] = aDayList[i + 14];
                }
            } else if (mPosition == 2) {
                for(int i = 6; 0 <= i; i--) {
                    mUsageTime[i] = aUsageTime[i + 7];
                    mLimitTime[i] = aLimitTime[i + 7];
                    dateList[i] = aDayList[i + 7];
                }
            } else {

                for(int i = 6; 0 <= i; i--) {
                    mUsageTime[i] = aUsageTime[i];
                    mLimitTime[i] = aLimitTime[i];
                    dateList[i] = aDayList[i];
                }
            }

            // Called for usage, then for limit, so mMaxMinute ends as the rounded-up maximum of
            // both and is at least 40.
            getMaxMinute(mUsageTime);
            getMaxMinute(mLimitTime);

            /* Size the bars once the height of the LinearLayout is known */
            graphBars.getViewTreeObserver().addOnGlobalLayoutListener(new
                    ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            // Removed first so the sizing runs only on the first layout pass.
                            graphBars.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            int viewHeight = graphBars.getHeight();
                            for (int i = 0; i < 5; i++) {
                                // Gives five labels at quarters of the scale, e.g. 120 gives 0,
                                // 30, 60, 90, 120. The division is exact because the scale is a
                                // multiple of 40.
                                y_value[i].setText(String.format(Locale.getDefault(), "%d", mMaxMinute / 4 * i));
                            }
                            for (int i = 0; i < 7; i++) {
                                // Multiplying before dividing keeps integer precision: height 400,
                                // 30 minutes and scale 120 give 100. mMaxMinute is at least 40
                                // here, so the divisor is never 0.
                                usageBar[i].getLayoutParams().height = viewHeight
                                        * (int) mUsageTime[i] / mMaxMinute;
                                usageBar[i].requestLayout();
                                limitBar[i].getLayoutParams().height = viewHeight
                                        * (int) mLimitTime[i] / mMaxMinute;
                                limitBar[i].requestLayout();
                                DateList[i].setText(dateList[i]);
                            }
                        }
                    });

            return rootView;
        }

        /**
         * Takes the largest of the first seven values and rounds it up to a multiple of 40, so 95
         * becomes 120 and 80 stays 80. It then raises mMaxMinute to that value, so the field never
         * decreases. When everything so far is 0, the scale becomes 40.
         */
        public void getMaxMinute(long[] timeList) {
            int max = 0;
            for (int i = 0; i < 7; i++) {
                if (timeList[i] > max) {
                    max = (int) timeList[i];
                }
            }

            if (max % 40 != 0) {
                max += 40 - (max % 40);
            }

            if (max == 0 && mMaxMinute == 0) {
                mMaxMinute = 40;
            } else if (mMaxMinute < max) {
                mMaxMinute = max;
            }
        }

        /**
         * Arguments come from DashboardGraphAdapter.getItem; the view arrays are allocated here
         * before drawPlaytimeGraph fills them.
         */
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            Bundle args = getArguments();
            aUsageTime = args.getLongArray(ARG_USAGE_TIME);
            aLimitTime = args.getLongArray(ARG_LIMIT_TIME);
            aDayList = args.getStringArray(ARG_DAYS);

            usageBar = new ImageView[7];
            limitBar = new ImageView[7];
            DateList = new TextView[7];
            y_value = new TextView[5];

            int mPageKey = args.getInt(ARG_SECTION_GRAPH);

            return drawPlaytimeGraph(inflater, container, mPageKey);
        }

    }
}
