/*
 * Draws a line graph of daily play time on top of the layout's children. setValues supplies the
 * values and the top of the scale, and onDraw joins consecutive values with lines, then centres a
 * point bitmap on each value. Every constructor runs init, which prepares the anti-aliased paint
 * and decodes the point bitmap once.
 */
package com.sec.kidsplat.parentalcontrol.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;

import com.sec.android.app.torverel.R;

public class DashboardPlaytimeGraph extends FrameLayout implements View.OnClickListener {

    private BitmapDrawable mGraphPoint01;
    private Paint mPaint;
    /**
     * Seven entries fit the fourteen horizontal steps in drawDailyPlayTimeGraph, one odd step per
     * value.
     */
    private long[] mDailyPlayTime = { 0, 0, 0, 0, 0, 0, 0 };
    private int maxTime;

    public DashboardPlaytimeGraph(Context context) {
        super(context);
        init();
    }

    public DashboardPlaytimeGraph(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DashboardPlaytimeGraph(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Stores the array reference and scale; nothing is drawn until the next onDraw.
     */
    public void setValues(long[] values, int maxTime) {
        mDailyPlayTime = values;
        this.maxTime = maxTime;
    }

    private void init() {
        mPaint = new Paint();
        mPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        mGraphPoint01 = new BitmapDrawable(getResources(), BitmapFactory.decodeResource(getResources(), R.drawable.pc_dashboard_usersummary_graph_point_01));
    }

    protected void drawDailyPlayTimeGraph(Canvas canvas) {

        // Width 700 gives xStep 50, placing the seven points at x 50, 150, up to 650.
        float xStep = getWidth() / 14f;
        // Height 300, a bottom dimension of 60 and maxTime 120 give yStep 2, so a value of 30 sits
        // at y 180 and maxTime sits at the top edge.
        float yStep = ((float) getHeight() - (getResources().getDimensionPixelSize(R.dimen.pc_dashboard_usersummary_item_009))) / maxTime;

        mPaint.setStrokeWidth(getPX(5));
        mPaint.setColor(Color.parseColor("#fbb938"));
        for (int i = 0; i < mDailyPlayTime.length - 1; i++) {
            canvas.drawLine(xStep * ((i * 2) + 1), yStep * (maxTime - mDailyPlayTime[i]), xStep * ((i * 2) + 3), yStep * (maxTime - mDailyPlayTime[i + 1]), mPaint);
        }

        // Half the bitmap's intrinsic width is subtracted on both axes to centre the point.
        float pointOffset = mGraphPoint01.getIntrinsicWidth() / 2f;
        for (int i = 0; i < mDailyPlayTime.length; i++) {
            canvas.drawBitmap(mGraphPoint01.getBitmap(), ((i * 2) + 1) * xStep - pointOffset, (maxTime - mDailyPlayTime[i]) * yStep - pointOffset, null);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawDailyPlayTimeGraph(canvas);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    /**
     * Converts dp to pixels with the display density; 5dp at density 2.0 gives 10px.
     */
    protected float getPX(float dp) {
        Resources resources = getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics);
        return px;
    }

    @Override
    public void onClick(View v) {

    }
}
