/*
 * Custom FrameLayout that draws the static background of the daily usage graph. It draws two
 * dashed horizontal guide lines, one at the top margin and one halfway down the graph area. It
 * also draws a solid baseline along the bottom edge, with seven evenly spaced circles on it. The
 * paint, path and dash effect are created once in init and reused on every draw.
 */
package com.sec.android.app.torverel.parentalcontrol.dashboard.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.FrameLayout;

import com.sec.android.app.torverel.R;

public class DailyUsageGraphView extends FrameLayout {

    private Paint mPaint;
    private Path mPath;
    private DashPathEffect mDashPathEffect;

    public DailyUsageGraphView(Context context) {
        super(context);
        init();
    }

    public DailyUsageGraphView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DailyUsageGraphView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Converts density-independent pixels to screen pixels using the current display metrics.
     */
    private float getPX(float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp,
                getResources().getDisplayMetrics()
        );
    }

    private void init() {
        mPaint = new Paint();
        mPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        mPath = new Path();
        // The dash pattern is 1dp drawn, then 2dp skipped, starting with a phase of 1 pixel.
        mDashPathEffect = new DashPathEffect(new float[] {getPX(1), getPX(2)}, 1);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int topMargin = getResources()
                .getDimensionPixelSize(R.dimen.dashboard_daily_usage_graph_margin_top);
        int bottomPadding = getResources()
                .getDimensionPixelSize(R.dimen.dashboard_daily_usage_graph_bottom_space);
        // Example: a height of 200 with a top margin of 20 and bottom space of 30 gives a graph
        // height of 150. The midline then sits at 20 + 75 = 95. graphHeight / 2 is integer
        // division.
        int graphHeight = getHeight() - topMargin - bottomPadding;

        mPaint.setColor(getResources().
                getColor(R.color.dashboard_daily_usage_graph_line_color, null));
        mPaint.setAntiAlias(true);
        mPaint.setStrokeWidth(getPX(1));
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);

        mPaint.setPathEffect(mDashPathEffect);
        // The path is reset before each draw so lines from earlier frames do not pile up. Both
        // dashed lines go into one path and are drawn in a single call.
        mPath.reset();
        mPath.moveTo(0, topMargin);
        mPath.lineTo(getWidth(), topMargin);

        mPath.moveTo(0, topMargin + graphHeight / 2);
        mPath.lineTo(getWidth(), topMargin + graphHeight / 2);
        canvas.drawPath(mPath, mPaint);

        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(getResources()
                .getColor(R.color.dashboard_daily_usage_graph_bottom_line_color, null));
        // This width is in raw pixels, not dp. It is applied before the baseline is drawn.
        mPaint.setStrokeWidth(2);

        // Half of 3dp. The baseline sits this far above the bottom edge, so the circles centred on
        // it fit inside the view.
        float radius = getPX(3) / 2;
        canvas.drawLine(0, getHeight() - radius, getWidth(), getHeight() - radius, mPaint);
        mPaint.setStrokeWidth(getPX(3));

        mPaint.setColor(getResources()
                .getColor(R.color.dashboard_daily_usage_grapho_bottom_line_circle_color, null));
        // Example: a width of 700 gives a dayWidth of 100, so circles are centred at 50, 150,
        // through 650.
        float dayWidth = getWidth() / 7.f;
        float padding = dayWidth / 2;
        for (int i = 0; i < 7; ++i) {
            canvas.drawCircle(i * dayWidth + padding, getHeight() - radius, radius, mPaint);
        }
    }
}
