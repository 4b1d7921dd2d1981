/*
 * Draws the horizontal grid lines behind the usage bars. setLineCount fixes how many rows there
 * are, and onDraw strokes one more line than that, from the top edge down. The lines are spaced by
 * a row height taken from dimension resources.
 */
package com.sec.android.app.torverel.parentalcontrol.appusage.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.FrameLayout;

import com.sec.android.app.torverel.R;

public class UsageGraphCoordinateView extends FrameLayout {
    private static final int MAX_LINE_COUNT = 3;

    private final Paint mPaint;
    private final Path mPath;
    private int mLineCount;
    private final int mTwoLineHeight = getResources().getDimensionPixelSize(R.dimen.weekly_app_usage_graph_height_two_line);
    private final int mThreeLineHeight = getResources().getDimensionPixelSize(R.dimen.weekly_app_usage_graph_height_three_line);

    public UsageGraphCoordinateView(Context context,
                                    AttributeSet attrs) {
        super(context, attrs);

        mPaint = new Paint();
        mPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        mPath = new Path();
        mPaint.setColor(getResources().getColor(R.color.weekly_app_usage_graph_line_color, null));
        mPaint.setAntiAlias(true);
        // The stroke is 1dp, turned into pixels by getPX for the current display density.
        mPaint.setStrokeWidth(getPX(1));
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    private float getPX(float dpSize) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpSize,
                getResources().getDisplayMetrics());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Exactly three rows use the three-line row height, and any other count uses the two-line
        // height.
        int height = mLineCount == MAX_LINE_COUNT ? mThreeLineHeight : mTwoLineHeight;
        int currentY = 0;
        mPath.reset();
        // Example: with 2 rows of height h, lines are drawn at y = 0, h and 2h across the full
        // width.
        for (int i = 0; i <= mLineCount; i++) {
            mPath.moveTo(0, currentY);
            mPath.lineTo(getWidth(), currentY);
            currentY += height;
        }
        canvas.drawPath(mPath, mPaint);
    }

    void setLineCount(int lineCount) {
        mLineCount = lineCount;
    }
}
