/*
 * Draws one vertical bar of three stacked segments inside a rounded rectangle. setGraph stores the
 * total pixel height, three segment values and the total they are scaled against, then
 * invalidates. onDraw clips to the rounded outline, fills the background with color index 3, and
 * draws the segments upward from the bottom. Each segment's height is its share of the total times
 * the pixel height. The color array is read at indices 0 to 4, so it must have at least five
 * entries.
 */
package com.sec.android.app.torverel.parentalcontrol.appusage.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.sec.android.app.torverel.R;
import com.sec.android.app.torverel.common.keybox.ResourceBox;

public class UsageGraphBarView extends LinearLayout {
    private int mTotalHeight;
    private Path mGraphOutlinePath;
    private Paint mBarPaint;
    private Paint mBarBgPaint;
    private float mGraphRadius;

    private int[] mGraphColor;
    /**
     * Three segment values, in the same unit as mTotalScreenTime.
     */
    private float[] mGraphHeight;
    private float mTotalScreenTime;

    public UsageGraphBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private float getBarHeight(int itemPosition) {
        // A zero total gives zero height and avoids dividing by zero. Example: 30 of a total of
        // 120 at a height of 200 px gives 50 px.
        if (mGraphHeight == null || mTotalScreenTime == 0) {
            return 0f;
        }
        return (mGraphHeight[itemPosition] / mTotalScreenTime) * mTotalHeight;
    }

    private int getEndPoint(int position) {
        // Top edge of a segment: the bottom minus the heights of all segments up to and including
        // it. With heights 50 and 30 at 200 px, segment 1 ends at 120.
        float end = mTotalHeight;
        for (int i = 0; i <= position; i++) {
            end -= getBarHeight(i);
        }
        return Math.round(end);
    }

    private int getStartPoint(int position) {
        // Bottom edge of a segment: it leaves out the segment's own height, so segment 0 starts at
        // 200 and segment 1 starts at 150, where segment 0 ended.
        float start = mTotalHeight;
        for (int i = 0; i < position; i++) {
            start -= getBarHeight(i);
        }
        return Math.round(start);
    }

    private void init(Context context) {
        mGraphColor = ResourceBox.getUsageGraphColorArray(context);
        mGraphRadius = getResources().getDimension(R.dimen.weekly_app_usage_graph_radius);
        mGraphHeight = new float[3];
        mTotalScreenTime = 0f;
        mGraphOutlinePath = new Path();

        Paint borderLinePaint = new Paint();
        borderLinePaint.setStyle(Paint.Style.STROKE);
        borderLinePaint.setStrokeJoin(Paint.Join.ROUND);
        borderLinePaint.setStrokeWidth(getResources().getDimensionPixelSize(
                R.dimen.dashboard_daily_usage_graph_border));
        borderLinePaint.setAntiAlias(true);
        borderLinePaint.setColor(getResources().getColor(R.color.dashboard_daily_usage_graph_line_color,
                getContext().getTheme()));

        mBarBgPaint = new Paint();
        mBarBgPaint.setStyle(Paint.Style.FILL);
        mBarBgPaint.setStrokeJoin(Paint.Join.ROUND);
        mBarBgPaint.setAntiAlias(true);
        // Color index 3 fills the space left above the segments.
        mBarBgPaint.setColor(mGraphColor[3]);

        mBarPaint = new Paint();
        mBarPaint.setStyle(Paint.Style.FILL);
        mBarPaint.setStrokeJoin(Paint.Join.ROUND);
        mBarPaint.setAntiAlias(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int graphWidth = getWidth();
        mGraphOutlinePath.reset();
        mGraphOutlinePath.addRoundRect(0, 0, getWidth(), mTotalHeight,
                mGraphRadius, mGraphRadius, Path.Direction.CCW);
        // Clipping to the rounded path rounds the corners of every rectangle drawn after it.
        canvas.clipPath(mGraphOutlinePath);

        canvas.drawRect(0, 0, getWidth(), mTotalHeight, mBarBgPaint);

        for (int itemPosition = 0, size = mGraphHeight.length; itemPosition < size; itemPosition++) {
            mBarPaint.setColor(mGraphColor[itemPosition]);
            // The end point is the upper y and the start point is the lower y, so each segment
            // sits on top of the one before it.
            canvas.drawRect(0, getEndPoint(itemPosition), graphWidth,
                    getStartPoint(itemPosition), mBarPaint);
        }
    }

    public void setGraph(int totalHeight, float[] data, float totalScreenTime,
                         int graphType) {
        mTotalHeight = totalHeight;
        mTotalScreenTime = totalScreenTime;
        // Color 0 is overwritten with color 4 in this view's array, and the change stays for later
        // calls.
        if (graphType == GRAPH_TYPE.APP_USAGE_DETAIL) {
            mGraphColor[0] = mGraphColor[4];
        }
        // Exactly three values are copied, so data must hold at least three.
        System.arraycopy(data, 0, mGraphHeight, 0, 3);
        invalidate();
    }

    /**
     * Values accepted as graphType by setGraph.
     */
    public @interface GRAPH_TYPE {
        int WEEKLY_APP_USAGE = 1;
        int APP_USAGE_DETAIL = 2;
    }
}
