/*
 * Draws a striped grid behind its child views: four horizontal bands alternating between two fill
 * colors, thin divider lines at the top of the first three bands, and a thicker axis line along
 * the leading edge and the bottom. The band height is worked out in each onDraw from the current
 * view height and a text-size dimension, so the grid follows the laid-out size.
 * setBackgroundColorNoApp swaps the two fill colors, which take effect at the next onDraw.
 */
package com.sec.kidsplat.parentalcontrol.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import com.sec.kidsplat.parentalcontrol.R;

/**
 * Graph custom view for App Playtime tab
 */
public class AppPlaytimeGraph extends FrameLayout {
    /**
     * Single paint reused for every fill and stroke; onDraw resets its color and stroke width
     * before each group of draws.
     */
    private Paint mPaint;
    private int backgroundColor1 = Color.parseColor("#E8F2F6");
    private int backgroundColor2 = Color.parseColor("#fafafa");

    public AppPlaytimeGraph(Context context) {
        super(context);
        init();
    }

    public AppPlaytimeGraph(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AppPlaytimeGraph(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * A layout skips its own drawing by default, so drawing is turned on for onDraw to be called.
     */
    private void init() {
        setWillNotDraw(false);
        mPaint = new Paint();
        mPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
    }

    /**
     * Converts density-independent pixels to screen pixels with the current display metrics, e.g.
     * 3 dp becomes 9 px at density 3.0.
     */
    protected float getPX(float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    /* (non-Javadoc)
     * @see android.view.View#onDraw(android.graphics.Canvas)
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        mPaint.setColor(backgroundColor1);
        // Band height: for a view 400 px tall and a text size of 40 px, 100 - 10 = 90, so the four
        // bands span 0 to 360 and a strip as tall as the text size stays free below the bottom
        // axis.
        float height = getHeight() / 4f - (getResources().getDimensionPixelSize(R.dimen.app_playtime_graph_text_size) / 4f);
        // Bands two and four from the top use backgroundColor1; bands one and three use
        // backgroundColor2.
        canvas.drawRect(0, height, getWidth(), height * 2, mPaint);
        canvas.drawRect(0, height * 3, getWidth(), height * 4, mPaint);
        mPaint.setColor(backgroundColor2);
        canvas.drawRect(0, 0, getWidth(), height, mPaint);
        canvas.drawRect(0, height * 2, getWidth(), height * 3, mPaint);

        mPaint.setColor(Color.parseColor("#64bad4"));
        mPaint.setStrokeWidth(getPX(1));
        // Dividers sit at y 0, h, 2h and 3h; the line at 4h is drawn last with the thicker axis
        // stroke.
        canvas.drawLine(0, 0, getWidth(), 0, mPaint);
        canvas.drawLine(0, height, getWidth(), height, mPaint);
        canvas.drawLine(0, height * 2, getWidth(), height * 2, mPaint);
        canvas.drawLine(0, height * 3, getWidth(), height * 3, mPaint);
        mPaint.setColor(Color.parseColor("#51b0d3"));
        mPaint.setStrokeWidth(getPX(3));
        // The vertical axis goes on the leading edge: the right edge in right-to-left layouts and
        // the left edge otherwise, inset by 1 dp in both cases.
        if (getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
            canvas.drawLine(getWidth() - getPX(1), 0, getWidth() - getPX(1), height * 4, mPaint);
        } else {
            canvas.drawLine(getPX(1), 0, getPX(1), height * 4, mPaint);
        }
        canvas.drawLine(0, height * 4, getWidth(), height * 4, mPaint);
    }

    /* (non-Javadoc)
     * @see android.view.ViewGroup#onLayout(boolean, int, int, int, int)
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    /**
     * Makes the first band color a half-transparent form of the default (alpha 0x80) and takes the
     * second from a color resource; no redraw is requested here.
     */
    public void setBackgroundColorNoApp() {
        backgroundColor1 = Color.parseColor("#80E8F2F6");
        backgroundColor2 = getContext().getResources().getColor(R.color.kids_app_contents_background_color);
    }
}
