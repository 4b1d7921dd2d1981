/*
 * Draws one week as a seven-bar chart, with date and weekday labels under it and two y-axis
 * labels, scaled from a DailyUsagePageModel. setPlayTimeData sets the unit, axes, bars and
 * accessibility text. Bar heights depend on the measured graph height, so they are drawn again
 * from onLayout when the layout bounds change. Each bar's tag doubles as state: a non-negative tag
 * marks a bar with height that showGraphBar may reveal, while -1 keeps it hidden. Taps on a bar or
 * label select that day locally and report the index to the listener.
 */
package com.sec.android.app.torverel.parentalcontrol.common.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sec.android.app.torverel.R;
import com.sec.android.app.torverel.common.utils.DateUtils;
import com.sec.android.app.torverel.common.utils.TimeUtils;
import com.sec.android.app.torverel.parentalcontrol.common.data.DailyUsagePageModel;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

public class DailyUsagePageView extends LinearLayout {
    /**
     * The y-axis has two labels: half the maximum and the maximum.
     */
    private static final int MAX_DIVIDE_COUNT = 2;
    /**
     * The id arrays are indexed by day position 0–6, matching the order of the model's usage and
     * date arrays.
     */
    private static final int[] USAGE_BAR_RESOURCE_ID = {R.id.graphBar1, R.id.graphBar2, R.id.graphBar3,
            R.id.graphBar4, R.id.graphBar5, R.id.graphBar6, R.id.graphBar7};
    private static final int[] DATE_RESOURCE_ID = {R.id.date1, R.id.date2, R.id.date3,
            R.id.date4, R.id.date5, R.id.date6, R.id.date7};
    private static final int[] DAY_OF_WEEK_RESOURCE_ID = {R.id.dayOfWeek1, R.id.dayOfWeek2, R.id.dayOfWeek3,
            R.id.dayOfWeek4, R.id.dayOfWeek5, R.id.dayOfWeek6, R.id.dayOfWeek7};
    /**
     * updateYAxis writes the half value to slot 0 and the maximum to slot 1.
     */
    private static final int[] Y_AXIS_RESOURCE_ID = {R.id.y2, R.id.y1};
    private static final int MAX_DISPLAY_DAY = 7;
    private View[] mUsageTimeViews;
    private TextView[] mDateTextViews;
    private TextView[] mDayOfWeekTextViews;
    private TextView[] mYAxisTextViews;
    private TextView mTimeUnitTextView;
    private LinearLayout mGraphBars;
    private DailyUsagePageModel mDailyUsageModel;

    /**
     * -1 means no day is highlighted; setSelectedDay skips repainting when the index is unchanged.
     */
    private int mSelectedDayIndex = -1;
    private SimpleDateFormat mDateFormat;

    private OnDayClickListener mDayClickListener;

    /**
     * Bars with no height carry tag -1, so the range check ignores taps on them, while labels
     * always carry their index. The page highlights itself before the listener is told, and
     * nothing happens at all without a listener.
     */
    private OnClickListener mDayViewClickListener = v -> {
        if (mDayClickListener != null) {
            int selectedIndex = (int) v.getTag();
            if (selectedIndex >= 0 && selectedIndex < MAX_DISPLAY_DAY) {
                setSelectedDay(selectedIndex);
                mDayClickListener.onDayClick(selectedIndex);
            }
        }
    };


    public DailyUsagePageView(Context context) {
        this(context, null);
    }

    public DailyUsagePageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DailyUsagePageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.daily_usage_graph, this);

        mUsageTimeViews = new View[MAX_DISPLAY_DAY];
        mDateTextViews = new TextView[MAX_DISPLAY_DAY];
        mDayOfWeekTextViews = new TextView[MAX_DISPLAY_DAY];
        mYAxisTextViews = new TextView[MAX_DIVIDE_COUNT];
        mGraphBars = findViewById(R.id.graphBars);

        mTimeUnitTextView = findViewById(R.id.dashboard_daily_usage_time_unit_text);

        for (int index = 0; index < MAX_DISPLAY_DAY; index++) {
            mUsageTimeViews[index] = findViewById(USAGE_BAR_RESOURCE_ID[index]);
            mDateTextViews[index] = findViewById(DATE_RESOURCE_ID[index]);
            mDayOfWeekTextViews[index] = findViewById(DAY_OF_WEEK_RESOURCE_ID[index]);
            // Label tags are fixed here. Bars start tagged -1 and are retagged in drawUsageBar,
            // depending on whether the bar has height.
            mUsageTimeViews[index].setTag(-1);
            mDateTextViews[index].setTag(index);
            mDayOfWeekTextViews[index].setTag(index);
            mUsageTimeViews[index].setOnClickListener(mDayViewClickListener);
            mDateTextViews[index].setOnClickListener(mDayViewClickListener);
            mDayOfWeekTextViews[index].setOnClickListener(mDayViewClickListener);
            if (index < MAX_DIVIDE_COUNT) {
                mYAxisTextViews[index] = findViewById(Y_AXIS_RESOURCE_ID[index]);
            }
        }
        // The pattern EE gives the short weekday name in the default locale.
        mDateFormat = new SimpleDateFormat("EE", Locale.getDefault());
        // No day is selected yet, so every bar gets the normal background.
        setSelectedDayBackground();
    }

    public void setOnDayClickListener(OnDayClickListener listener) {
        mDayClickListener = listener;
    }

    /**
     * A non-null model updates the unit label, axes, bars and talkback text. Bars are only ever
     * made visible by showGraphBar, not here.
     */
    public void setPlayTimeData(DailyUsagePageModel dailyUsagePageModel) {
        if (dailyUsagePageModel == null) {
            // Earlier data is dropped and its bars hidden, tagged -1 so showGraphBar keeps them so.
            mDailyUsageModel = null;
            for (View usageTimeView : mUsageTimeViews) {
                usageTimeView.setTag(-1);
                usageTimeView.setVisibility(View.GONE);
            }
            return;
        }

        mDailyUsageModel = dailyUsagePageModel;
        updateTimeUnit();
        updateUsageGraph();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (changed) {
            drawUsageBar();
        }
    }

    private void updateTimeUnit() {
        mTimeUnitTextView.setText(mDailyUsageModel.getUnitType()
                == DailyUsagePageModel.UnitType.HOURS ? R.string.unit_hours : R.string.unit_mins);
    }

    private void updateUsageGraph() {
        updateYAxis();
        updateXAxis();
        drawUsageBar();
        setUsageBarContentDescription();
    }

    private void updateXAxis() {
        if (mDailyUsageModel == null) {
            return;
        }

        Calendar today = Calendar.getInstance();

        for (int position = 0; position < MAX_DISPLAY_DAY; position++) {
            int dayOfMonth = mDailyUsageModel.mDateList[position].get(Calendar.DAY_OF_MONTH);
            String dateString;
            String dateOfWeekString = mDateFormat.format(mDailyUsageModel.mDateList[position].getTime());
            // The first of a month shows month/day, such as 3/1 for March 1; MONTH is zero-based,
            // hence the + 1. Other days show only the number.
            if (dayOfMonth == 1) {
                int month = mDailyUsageModel.mDateList[position].get(Calendar.MONTH);
                dateString = String.format(Locale.getDefault(),
                        "%d/%d", month + 1, dayOfMonth);
            } else {
                dateString = String.format(Locale.getDefault(), "%d", dayOfMonth);
            }
            mDateTextViews[position].setText(dateString);
            mDayOfWeekTextViews[position].setText(dateOfWeekString);
            // Today is detected by year and day-of-year.
            if (today.get(Calendar.YEAR) == mDailyUsageModel.mDateList[position].get(Calendar.YEAR)
                    && today.get(Calendar.DAY_OF_YEAR) == mDailyUsageModel.mDateList[position].get(Calendar.DAY_OF_YEAR)) {
                mDateTextViews[position].setBackgroundResource(R.drawable.usage_today_bg);
            }
            // Saturdays and Sundays get the weekend text color on both the date and weekday
            // labels.
            if (mDailyUsageModel.mDateList[position].get(Calendar.DAY_OF_WEEK)
                    == Calendar.SUNDAY || mDailyUsageModel.mDateList[position].get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY) {
                mDateTextViews[position].setTextColor(getResources().getColor(
                        R.color.dashboard_daily_usage_date_weekend_text_color, null));
                mDayOfWeekTextViews[position]
                        .setTextColor(getResources().getColor(
                        R.color.dashboard_daily_usage_date_weekend_text_color, null));
            }
        }
    }

    private void updateYAxis() {
        // In hours the maximum is a multiple of 60, so highestVal is whole. An odd count gives a
        // one-decimal half: 180 minutes becomes 3, giving labels 1.5 and 3. 120 gives 1 and 2.
        if (mDailyUsageModel.getUnitType() == DailyUsagePageModel.UnitType.HOURS) {
            int highestVal = mDailyUsageModel.getMaxMinutes() / 60;
            if (highestVal % MAX_DIVIDE_COUNT != 0) {
                float halfValue = (float) highestVal / MAX_DIVIDE_COUNT;
                mYAxisTextViews[0].setText(String.format(Locale.getDefault(), "%.1f", halfValue));
            } else {
                mYAxisTextViews[0].setText(String.format(Locale.getDefault(), "%d", highestVal / MAX_DIVIDE_COUNT));
            }
            mYAxisTextViews[1].setText(String.format(Locale.getDefault(), "%d", highestVal));
        } else {
            // In minutes the maximum is 30 or 60, giving labels 15/30 or 30/60.
            mYAxisTextViews[0].setText(String.format(Locale.getDefault(), "%d", mDailyUsageModel.getMaxMinutes() / MAX_DIVIDE_COUNT));
            mYAxisTextViews[1].setText(String.format(Locale.getDefault(), "%d", mDailyUsageModel.getMaxMinutes()));
        }
        // Talkback reads the labels' parent as one phrase, with the highest value first.
        String highestValueString = getContext().getString(R.string.talkback_y_axis_highest) + mYAxisTextViews[1].getText();
        String halfValueString = getContext().getString(R.string.talkback_y_axis_half) + mYAxisTextViews[0].getText();
        ((ViewGroup) mYAxisTextViews[0].getParent()).setContentDescription(highestValueString + ", " +
                halfValueString);
    }

    /**
     * A bar's height is the day's share of the axis maximum, times the graph height minus the top
     * margin. For example, 45 minutes on a 120 axis with 240 px usable gives 45 × 240 / 120 = 90
     * px. A bar that comes to 0 px is tagged -1 and hidden, while others get their index as tag.
     * With no usage at all, or before layout, every bar is hidden.
     */
    private void drawUsageBar() {
        if (mDailyUsageModel == null) {
            return;
        }

        if (mDailyUsageModel.getTotalUsedTime() > 0 && mGraphBars.getHeight() > 0) {
            int grgahMarginTop = getResources().getDimensionPixelSize(R.dimen.dashboard_daily_usage_graph_margin_top);
            int maxHeight = mGraphBars.getHeight() - grgahMarginTop;
            for (int position = 0; position < MAX_DISPLAY_DAY; position++) {
                int height = ((int) mDailyUsageModel.mUsageTimes[position] * maxHeight) / mDailyUsageModel.getMaxMinutes();
                if (height > 0) {
                    ViewGroup.LayoutParams params = mUsageTimeViews[position].getLayoutParams();
                    params.height = height;
                    mUsageTimeViews[position].setLayoutParams(params);
                    mUsageTimeViews[position].setTag(position);
                } else {
                    mUsageTimeViews[position].setTag(-1);
                    mUsageTimeViews[position].setVisibility(View.GONE);
                }
            }
        } else {
            for (int index = 0; index < MAX_DISPLAY_DAY; index++) {
                mUsageTimeViews[index].setTag(-1);
                mUsageTimeViews[index].setVisibility(View.GONE);
            }
        }
    }

    private void setSelectedDayBackground() {
        for (int index = 0; index < MAX_DISPLAY_DAY; index++) {
            // Only the bar at the selected index gets the selected drawable, so -1 leaves every
            // bar normal.
            if (mSelectedDayIndex == index) {
                mUsageTimeViews[index].setBackgroundResource(R.drawable.usage_time_progress_select);
            } else {
                mUsageTimeViews[index].setBackgroundResource(R.drawable.usage_time_progress_normal);
            }
        }
    }

    public void setSelectedDay(int selectedIndex) {
        if (mSelectedDayIndex != selectedIndex) {
            mSelectedDayIndex = selectedIndex;
            setSelectedDayBackground();
        }
    }

    /**
     * Reveals only bars with a non-negative tag, that is, bars drawUsageBar gave height, then asks
     * for a new layout pass after the visibility changes.
     */
    public void showGraphBar(boolean isAnimate) {
        for (int position = 0; position < MAX_DISPLAY_DAY; position++) {
            if ((int) mUsageTimeViews[position].getTag() >= 0) {
                mUsageTimeViews[position].setVisibility(View.VISIBLE);
                if (isAnimate) {
                    mUsageTimeViews[position].startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.daily_usage_graph_vi));
                }
            }
        }
        requestLayout();
    }

    /**
     * Hides every bar but leaves the tags alone, so showGraphBar can bring the same bars back.
     */
    public void hideGraphBar() {
        for (int index = 0; index < MAX_DISPLAY_DAY; index++) {
            mUsageTimeViews[index].setVisibility(View.GONE);
        }
    }

    private void setUsageBarContentDescription() {
        Calendar today = Calendar.getInstance();

        // Set accessibility talkback for each usage time bar
        for (int position = 0; position < MAX_DISPLAY_DAY; position++) {
            Calendar cal = GregorianCalendar.getInstance();
            cal.setTimeInMillis(mDailyUsageModel.mDateList[position].getTimeInMillis());
            StringBuilder sb = new StringBuilder();
            sb.append(DateUtils.getDateString(cal)).append(", ");
            if (today.get(Calendar.YEAR) == mDailyUsageModel.mDateList[position].get(Calendar.YEAR)
                    && today.get(Calendar.DAY_OF_YEAR) == mDailyUsageModel.mDateList[position].get(Calendar.DAY_OF_YEAR)) {
                sb.append(getContext().getString(R.string.today)).append(", ");
            }
            sb.append(TimeUtils.getTimeFormatString(getContext(), (int) mDailyUsageModel.mUsageTimes[position], true));
            ((View) mUsageTimeViews[position].getParent()).setContentDescription(sb.toString());
        }
    }

    /**
     * Called only after the page has already highlighted the tapped day.
     */
    interface OnDayClickListener {
        void onDayClick(int selectedIndex);
    }
}
