/*
 * Renders one page of seven days as a bar chart with date labels and up to three Y-axis labels.
 * setPlayTimeData stores a UsagePageModel and runs updateUsageGraph. That step derives the axis
 * maximum, sets the Y labels and grid line count, writes the weekday labels, sizes each bar
 * against the laid-out bar area and sets the accessibility descriptions. Once drawn, each bar's
 * tag holds its day index, or -1 when hidden, and showGraphBar and the click handler both rely on
 * these tags. Day taps update the highlighted date and are passed on to an OnDayClickListener.
 */
package com.sec.android.app.torverel.parentalcontrol.appusage.ui;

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
import com.sec.android.app.torverel.parentalcontrol.appusage.data.UsagePageModel;
import com.sec.android.app.torverel.parentalcontrol.common.data.DailyUsageListModel;
import com.sec.android.app.torverel.parentalcontrol.common.data.DailyUsageModel;

import java.time.LocalDate;
import java.util.List;
import java.util.Locale;

public class UsageGraphPageView extends LinearLayout {
    private static final int[] USAGE_BAR_RESOURCE_ID = {
            R.id.graphBar1, R.id.graphBar2, R.id.graphBar3, R.id.graphBar4,
            R.id.graphBar5, R.id.graphBar6, R.id.graphBar7
    };
    private static final int[] DATE_RESOURCE_ID = {
            R.id.date1, R.id.date2, R.id.date3, R.id.date4,
            R.id.date5, R.id.date6, R.id.date7
    };
    private static final int[] Y_AXIS_RESOURCE_ID = {
            R.id.y1, R.id.y2, R.id.y3
    };
    private static final int[] DAY_RESOURCE_STRING_ID = {
            R.string.abbreviation_mon, R.string.abbreviation_tue, R.string.abbreviation_wed,
            R.string.abbreviation_thu, R.string.abbreviation_fri, R.string.abbreviation_sat,
            R.string.abbreviation_sun
    };
    /**
     * Floor for the axis maximum. It is applied before any hours conversion.
     */
    private static final int MIN_USAGE_TIME_IN_MINUTE = 2;
    private static final int Y_AXIS_THREE_LINE = 3;
    private static final int Y_AXIS_TWO_LINE = 2;
    private static final int MAX_DISPLAY_DAY = 7;

    public UsageGraphPageView(Context context) {
        this(context, null, 0);
    }

    public UsageGraphPageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UsageGraphPageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Notified with the 0..6 index of a tapped bar or date label.
     */
    interface OnDayClickListener {
        void onDayClick(int dayIndex);
    }

    private LinearLayout mGraphBars;
    private TextView[] mDateTextViews;
    private TextView[] mYAxisTextViews;
    /**
     * Original layout params of the middle Y label. They are saved before the two-line layout
     * replaces them, so a later three-line page can restore them.
     */
    private ViewGroup.LayoutParams mMiddleYAxisLayoutParams;
    private UsageGraphBarView[] mUsageGraphBarView;
    private UsageGraphCoordinateView mGraphCoordinateView;
    private UsagePageModel mUsagePageModel;
    /**
     * Index 0..6 of the highlighted date, or -1 when none is highlighted.
     */
    private int mSelectedDayIndex = -1;
    private OnDayClickListener mDayClickListener;
    /**
     * Taps are ignored when no listener is set. The range check also drops bars tagged -1, so
     * hidden bars neither change the selection nor notify.
     */
    private final View.OnClickListener mDayViewClickListener = view -> {
        if (mDayClickListener != null) {
            int tag = (int) view.getTag();
            if (tag >= 0 && tag < MAX_DISPLAY_DAY) {
                setSelectedDay(tag);
                mDayClickListener.onDayClick(tag);
            }
        }
    };

    private void drawUsageBar() {
        if (mUsagePageModel == null) {
            return;
        }
        // A zero height means the bar area has not been laid out yet, so every bar is hidden and
        // tagged -1.
        if (mGraphBars.getHeight() > 0) {
            int totalGraphHeight = mGraphBars.getHeight();
            int unitType = mUsagePageModel.getUnitType();
            int maxYAxisValue = getYAxisMaxTime(unitType);
            // For unit type 2 the maximum is in hours, so it is turned into minutes to match the
            // daily usage time.
            if (unitType == 2) {
                maxYAxisValue *= 60;
            }

            for (int i = 0; i < MAX_DISPLAY_DAY; i++) {
                DailyUsageModel dailyUsageModel = mUsagePageModel.mDailyUsageModels[i];
                int dailyUsageTime = dailyUsageModel.getTodayAppUsageTime();
                if (maxYAxisValue > 0) {
                    // Integer scaling with the multiply done first. Example: a 300px area, a
                    // 4-hour maximum (240) and 60 minutes of use give a 75px bar.
                    int height = totalGraphHeight * dailyUsageTime / maxYAxisValue;

                    ViewGroup.LayoutParams layoutParams = mUsageGraphBarView[i].getLayoutParams();
                    layoutParams.height = height;
                    mUsageGraphBarView[i].setLayoutParams(layoutParams);
                    // A non-negative tag marks the bar as showable for showGraphBar and as
                    // clickable.
                    mUsageGraphBarView[i].setTag(i);

                    float[] usageTime = new float[3];
                    int graphUnitType;
                    List<DailyUsageListModel> listModelList = dailyUsageModel.getUsageListModels();
                    // With per-app data, the used times of up to the first three apps fill the
                    // array, with unit type 1. Without it, the day's total times 60 goes in slot
                    // 0, with unit type 2.
                    if (listModelList != null) {
                        graphUnitType = 1;
                        int appCount = listModelList.size();
                        for (int index = 0;
                             index < appCount && index < 3;
                             index++) {
                            usageTime[index] = listModelList.get(index).getUsedTime();
                        }
                    } else {
                        graphUnitType = 2;
                        usageTime[0] = dailyUsageTime * 60;
                    }
                    mUsageGraphBarView[i].setGraph(height, usageTime, dailyUsageTime, graphUnitType);
                } else {
                    mUsageGraphBarView[i].setTag(-1);
                    mUsageGraphBarView[i].setVisibility(GONE);
                }
            }
        } else {
            for (int i = 0; i < MAX_DISPLAY_DAY; i++) {
                mUsageGraphBarView[i].setTag(-1);
                mUsageGraphBarView[i].setVisibility(GONE);
            }
        }
    }

    private int getLineCount(int maxYAxisValue) {
        // Three lines are used only when the maximum is at least 2 and divisible by 3. So 6 gives
        // three lines, while 4 and 0 give two.
        return maxYAxisValue >= Y_AXIS_TWO_LINE && maxYAxisValue % Y_AXIS_THREE_LINE == 0
                ? Y_AXIS_THREE_LINE : Y_AXIS_TWO_LINE;
    }

    private int getYAxisMaxTime(int unitType) {
        int maxUsageTime = mUsagePageModel.getMaxMinutes();
        // Below 2, the floor of 2 is returned in whatever unit is in use, so unit type 2 also gets
        // 2.
        if (maxUsageTime < MIN_USAGE_TIME_IN_MINUTE) {
            maxUsageTime = MIN_USAGE_TIME_IN_MINUTE;
        } else if (unitType == 2) {
            int hours = maxUsageTime / 60;
            // Minutes round up to whole hours, and a count divisible by neither 3 nor 2 goes up by
            // one. So 250 minutes gives 5 hours and then 6, while 125 minutes gives 3 and stays.
            maxUsageTime = maxUsageTime % 60 > 0 ? hours + 1 : hours;
            if (maxUsageTime % Y_AXIS_THREE_LINE != 0 && maxUsageTime % Y_AXIS_TWO_LINE != 0) {
                maxUsageTime++;
            }
        }
        return maxUsageTime;
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.daily_usage_graph, this);

        mUsageGraphBarView = new UsageGraphBarView[MAX_DISPLAY_DAY];
        mGraphCoordinateView = findViewById(R.id.graphCoordinateView);
        mDateTextViews = new TextView[MAX_DISPLAY_DAY];
        mYAxisTextViews = new TextView[Y_AXIS_THREE_LINE];
        mGraphBars = findViewById(R.id.graphBars);

        // Date labels are tagged 0..6 here. Bar tags are set only later, by drawUsageBar.
        for (int i = 0; i < MAX_DISPLAY_DAY; i++) {
            mUsageGraphBarView[i] = findViewById(USAGE_BAR_RESOURCE_ID[i]);
            mDateTextViews[i] = findViewById(DATE_RESOURCE_ID[i]);
            mDateTextViews[i].setTag(i);
            mUsageGraphBarView[i].setOnClickListener(mDayViewClickListener);
            mDateTextViews[i].setOnClickListener(mDayViewClickListener);
            // The first three passes also pick up the Y-axis labels.
            if (i < Y_AXIS_THREE_LINE) {
                mYAxisTextViews[i] = findViewById(Y_AXIS_RESOURCE_ID[i]);
            }
        }
    }

    private void setSelectedDayBackground() {
        for (int i = 0; i < MAX_DISPLAY_DAY; i++) {
            // An index of -1 clears the highlight on all seven dates.
            if (mSelectedDayIndex == i) {
                mDateTextViews[i].setBackground(
                        getContext().getDrawable(R.drawable.weekly_app_usage_selected_day_bg));
                mDateTextViews[i].setTextColor(
                        getContext().getColor(R.color.weekly_app_usage_selected_day_color));
            } else {
                mDateTextViews[i].setBackgroundColor(
                        getContext().getColor(R.color.transparent));
                mDateTextViews[i].setTextColor(
                        getContext().getColor(R.color.weekly_app_usage_date_text_color));
            }
        }
    }

    private void setUsageBarContentDescription() {
        LocalDate todayLocalDate = DateUtils.getNowLocalDate();

        for (int i = 0; i < MAX_DISPLAY_DAY; i++) {
            LocalDate date = mUsagePageModel.mDailyUsageModels[i].getDate();
            // Each bar's parent is described as the weekday date, then "today" when the date
            // matches, then the formatted usage time.
            StringBuilder contentDescription = new StringBuilder();
            contentDescription.append(DateUtils.getDateWeekString(date)).append(", ");
            if (todayLocalDate.isEqual(date)) {
                contentDescription.append(getContext().getString(R.string.today)).append(", ");
            }
            contentDescription.append(TimeUtils.getTimeFormatString(getContext(),
                    mUsagePageModel.mDailyUsageModels[i].getTodayAppUsageTime(), true));
            ((View) mUsageGraphBarView[i].getParent()).setContentDescription(
                    contentDescription.toString());
        }
    }

    private void setYAxisText(int lineCount, int maxYAxisValue) {
        // each label is derived from the one before it
        int dispValue = maxYAxisValue;
        for (int i = 0; i < lineCount; i++) {
            if (i == 1) {
                if (lineCount == Y_AXIS_THREE_LINE) {
                    // Example with three lines and maximum 6: the labels are 6, then (6+2)/2 = 4,
                    // then 4/2 = 2. With two lines and maximum 4, the labels are 4 and 2. Integer
                    // division is used throughout.
                    dispValue = (dispValue + (dispValue / Y_AXIS_THREE_LINE)) / 2;
                } else {
                    dispValue = dispValue / 2;
                }
            } else if (i == 2) {
                dispValue = dispValue / 2;
            }
            mYAxisTextViews[i].setText(
                    String.format(Locale.getDefault(), "%d", dispValue));
        }
    }

    private void updateUsageGraph() {
        // Needs a non-null model. Only setPlayTimeData calls this, after its null check.
        updateYAxis();
        updateXAxis();
        drawUsageBar();
        setUsageBarContentDescription();
    }

    private void updateXAxis() {
        if (mUsagePageModel == null) {
            return;
        }

        LocalDate todayLocalDate = DateUtils.getNowLocalDate();

        for (int i = 0; i < MAX_DISPLAY_DAY; i++) {
            LocalDate date = mUsagePageModel.mDailyUsageModels[i].getDate();
            // getValue is 1 for Monday through 7 for Sunday, which matches the order of
            // DAY_RESOURCE_STRING_ID after subtracting one.
            mDateTextViews[i].setText(DAY_RESOURCE_STRING_ID[date.getDayOfWeek().getValue() - 1]);
            // Today's date gets the selected style here. setSelectedDayBackground only repaints
            // when the selection index changes.
            if (todayLocalDate.isEqual(date)) {
                mDateTextViews[i].setBackground(
                        getContext().getDrawable(R.drawable.weekly_app_usage_selected_day_bg));
                mDateTextViews[i].setTextColor(
                        getContext().getColor(R.color.weekly_app_usage_selected_day_color));
            }
        }
    }

    private void updateYAxis() {
        int unitType = mUsagePageModel.getUnitType();
        int lineCount;
        int maxYAxisValue = getYAxisMaxTime(unitType);

        lineCount = getLineCount(maxYAxisValue);
        setYAxisText(lineCount, maxYAxisValue);
        // Two lines hide the third label and push the middle one down by a fixed margin. The saved
        // params let a later three-line page put the middle label back.
        if (lineCount == Y_AXIS_TWO_LINE) {
            mYAxisTextViews[2].setVisibility(View.GONE); // the third line is not used here
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);
            layoutParams.topMargin = (int) getContext().getResources()
                    .getDimension(R.dimen.weekly_app_usage_graph_y_axis_two_line_margin_top);
            if (mMiddleYAxisLayoutParams == null) {
                mMiddleYAxisLayoutParams = mYAxisTextViews[1].getLayoutParams();
            }
            mYAxisTextViews[1].setLayoutParams(layoutParams);
        } else {
            mYAxisTextViews[2].setVisibility(View.VISIBLE);
            if (mMiddleYAxisLayoutParams != null) {
                mYAxisTextViews[1].setLayoutParams(mMiddleYAxisLayoutParams);
            }
        }
        // The label group's accessibility description reads the top value and the middle value.
        String highest = getContext().getString(R.string.talkback_y_axis_highest)
                + mYAxisTextViews[0].getText();
        String half = getContext().getString(R.string.talkback_y_axis_half)
                + mYAxisTextViews[1].getText();
        ((ViewGroup) mYAxisTextViews[0].getParent()).setContentDescription(
                highest + ", " + half);

        mGraphCoordinateView.setLineCount(lineCount);
    }

    /**
     * Hides all bars but keeps their tags, so showGraphBar can bring back the drawn ones.
     */
    public void hideGraphBar() {
        for (int i = 0; i < MAX_DISPLAY_DAY; i++) {
            mUsageGraphBarView[i].setVisibility(GONE);
        }
    }

    public void setOnDayClickListener(OnDayClickListener listener) {
        mDayClickListener = listener;
    }

    public void setPlayTimeData(UsagePageModel data) {
        // Null data is ignored, and the previous page model stays on screen.
        if (data == null) {
            return;
        }
        mUsagePageModel = data;

        updateUsageGraph();
    }

    public void setSelectedDay(int index) {
        // Repaints only when the index changes, so repeating the same index does nothing.
        if (mSelectedDayIndex != index) {
            mSelectedDayIndex = index;
            setSelectedDayBackground();
        }
    }

    public void showGraphBar(boolean withAnimation) {
        for (int i = 0; i < MAX_DISPLAY_DAY; i++) {
            // Only bars tagged with a day index by drawUsageBar are shown. Bars tagged -1 stay
            // hidden.
            if ((int) mUsageGraphBarView[i].getTag() >= 0) {
                mUsageGraphBarView[i].setVisibility(VISIBLE);
                if (withAnimation) {
                    mUsageGraphBarView[i].startAnimation(
                            AnimationUtils.loadAnimation(getContext(),
                                    R.anim.daily_usage_graph_vi));
                }
            }
        }
        // Requests a new layout pass so the visibility changes take effect.
        requestLayout();
    }
}
