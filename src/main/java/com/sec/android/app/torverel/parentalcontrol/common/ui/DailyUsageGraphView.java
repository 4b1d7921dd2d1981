package com.sec.android.app.torverel.parentalcontrol.common.ui;

import android.animation.AnimatorInflater;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.sec.android.app.torverel.R;
import com.sec.android.app.torverel.common.keybox.ResourceBox;
import com.sec.android.app.torverel.common.utils.DisplayUtils;
import com.sec.garririo.utils.KidsLog;

/**
 * A custom view that draws a graph for daily usage.
 */
public class DailyUsageGraphView extends View {
    private static final String TAG = DailyUsageGraphView.class.getSimpleName();
    private static final int MAX_GRAPH_ITEM_SIZE = 3;

    private final float[] mItemValue; // each item is top ranked app's used time value
    private float mTotalValue; // the item's value sum

    private float mMaxGraphWidth; // max length to draw the graph
    /**
     * Starts at 1 so a graph set without animation is drawn at full length.
     */
    private float mProgress = 1;
    private ValueAnimator mProgressAnimator;

    private float mGraphRadius;
    private final int[] mGraphColor;
    private final Path mGraphOutlinePath;
    private final Paint mBarBgPaint;
    private final Paint mBarPaint;
    private final boolean mIsRtl;

    public DailyUsageGraphView(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DailyUsageGraphView);
        try {
            // If the dimension resource is missing, the exception is only logged and mGraphRadius
            // stays 0, which gives square corners.
            mGraphRadius = a.getDimension(4,
                    context.getResources().getDimension(R.dimen.dashboard_daily_usage_graph_radius));
        } catch (Resources.NotFoundException e) {
            KidsLog.w(TAG, e.getMessage());
        }

        mGraphColor = ResourceBox.getUsageGraphColorArray(context);
        // Only the first bar colour can be overridden from XML; index 3 of the same array is the
        // background colour.
        mGraphColor[0] = a.getColor(1, mGraphColor[0]);

        mItemValue = new float[MAX_GRAPH_ITEM_SIZE];
        mTotalValue = 0f;
        // Recycled after the last attribute read; the TypedArray must not be used after this.
        a.recycle();

        mGraphOutlinePath = new Path();
        mBarBgPaint = new Paint();
        mBarBgPaint.setStyle(Paint.Style.FILL);
        mBarBgPaint.setStrokeJoin(Paint.Join.ROUND);
        mBarBgPaint.setAntiAlias(true);
        mBarBgPaint.setColor(mGraphColor[3]);

        mBarPaint = new Paint();
        mBarPaint.setStyle(Paint.Style.FILL);
        mBarPaint.setStrokeJoin(Paint.Join.ROUND);
        mBarPaint.setAntiAlias(true);

        mIsRtl = DisplayUtils.isRtl();

        setupAnimator();
    }

    /**
     * Gets the bar's width for the item.
     *
     * @param index array index of the item
     * @return bar's width of the item
     */
    private float getBarWidth(int index) {
        if (mItemValue != null && mTotalValue != 0) {
            // Width is the item's share of the total, e.g. 30 of 120 on a 600 px graph gives 150
            // px. The total may exceed the item sum, which leaves background showing at the end. A
            // zero total draws no bars.
            return mItemValue[index] / mTotalValue * mMaxGraphWidth;
        }
        return 0;
    }

    /**
     * Gets the endpoint to draw the item's bar.
     *
     * @param index array index of the item
     * @return endpoint to draw the item's bar
     */
    private int getEndPoint(int index) {
        if (index < MAX_GRAPH_ITEM_SIZE) {
            float drawWidth = 0f;
            // Summing the widths before rounding makes each bar end exactly where the next one
            // starts, so rounding leaves no gaps or overlaps between bars.
            for (int i = 0; i <= index; i++) {
                drawWidth += getBarWidth(i);
            }
            // In RTL the bars are measured from the right edge.
            return mIsRtl ? getWidth() - Math.round(drawWidth) : Math.round(drawWidth);
        } else { // if there is nothing to draw by the item
            return mIsRtl ? getWidth() : 0;
        }
    }

    /**
     * Gets the startpoint to draw the item's bar.
     *
     * @param index array index of the item
     * @return startpoint to draw the item's bar
     */
    private int getStartPoint(int index) {
        if (0 != index) {
            float drawWidth = 0f;
            // Same cumulative sum as getEndPoint(index - 1), so bar i starts exactly where bar i -
            // 1 ends.
            for (int i = 0; i < index; i++) {
                drawWidth += getBarWidth(i);
            }
            return mIsRtl ? getWidth() - Math.round(drawWidth) : Math.round(drawWidth);
        } else { // the first item starts at the edge
            return mIsRtl ? getWidth() : 0;
        }
    }

    /**
     * Sets up progress animator.
     */
    private void setupAnimator() {
        mProgressAnimator = (ValueAnimator) AnimatorInflater.loadAnimator(getContext(),
                R.animator.dashboard_usage_graph_vi);
        mProgressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator animator) {
                // The animator resource must produce float values, or this cast throws.
                mProgress = (float) animator.getAnimatedValue();
                invalidate();
            }
        });
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Scaling the full width by the animated progress makes all bars grow together from the
        // start edge.
        mMaxGraphWidth = getWidth() * mProgress;

        int width = getWidth();
        int height = getHeight();

        mGraphOutlinePath.reset();
        mGraphOutlinePath.addRoundRect(0f, 0f, (float) (width), (float) (height), mGraphRadius, mGraphRadius,
                Path.Direction.CCW);
        // Clipping to the rounded rect gives the background and the bars the same rounded corners.
        canvas.clipPath(mGraphOutlinePath);

        // draw background
        canvas.drawRect(0f, 0f, width, height, mBarBgPaint);

        // draw bar
        for (int i = 0, len = mItemValue.length; i < len; i++) {
            // Bars use colours 0 to 2; colour 3 is kept for the background.
            mBarPaint.setColor(mGraphColor[i]);
            canvas.drawRect(getStartPoint(i), 0, getEndPoint(i), height, mBarPaint);
        }
        super.onDraw(canvas);
    }

    /**
     * Sets the progress view's value and animates layout update.
     *
     * @param values array of top ranked apps' used time
     * @param total used time sum of apps
     * @param needAnimation setting animation
     */
    public void setGraph(float[] values, float total, boolean needAnimation) {
        mTotalValue = total;
        float itemTotalSum = 0;
        for (int i = 0; i < MAX_GRAPH_ITEM_SIZE; i++) {
            // Values beyond the third are ignored and missing ones count as 0.
            mItemValue[i] = i < values.length ? values[i] : 0;
            itemTotalSum += mItemValue[i];
        }

        if (needAnimation) {
            int animationDuration = getContext().getResources().getInteger(R.integer.usage_graph_animation_duration);
            // The duration is scaled by the share the bars cover, e.g. bars summing 60 of 120 with
            // a 1000 ms resource run for 500 ms.
            mProgressAnimator.setDuration((long) (itemTotalSum / mTotalValue * animationDuration));
            mProgressAnimator.start();
        } else {
            invalidate();
        }
    }
}
