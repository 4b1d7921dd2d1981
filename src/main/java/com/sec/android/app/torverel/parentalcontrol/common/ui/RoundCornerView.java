/*
 * A frame layout that draws its children, then, outside night mode, a vertical outline line down
 * its left and right edges, and finally rounds all four corners over everything. Every constructor
 * calls init, which builds the paint and the corner helper once, so dispatchDraw only reads them.
 */
package com.sec.android.app.torverel.parentalcontrol.common.ui;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.util.SeslRoundedCorner;

import com.sec.android.app.torverel.R;

public class RoundCornerView extends FrameLayout {
    private Paint mOutlineStroke;
    private SeslRoundedCorner mRoundedCorner;

    public RoundCornerView(@NonNull Context context) {
        super(context);
        init();
    }

    public RoundCornerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RoundCornerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mOutlineStroke = new Paint();
        mOutlineStroke.setColor(getResources().getColor(R.color.winset_list_outline_stroke_color, null));
        mOutlineStroke.setStrokeWidth(getResources().getDimensionPixelSize(R.dimen.winset_list_outline_stroke));
        mRoundedCorner = new SeslRoundedCorner(getContext());
        mRoundedCorner.setRoundedCorners(SeslRoundedCorner.ROUNDED_CORNER_ALL);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Night mode is read from the configuration's uiMode bits on every draw.
        if ((getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK)
                != Configuration.UI_MODE_NIGHT_YES) {
            canvas.drawLine(0, 0, 0, getHeight(), mOutlineStroke);
            // The right line is placed at the width minus the stroke width, while the left one
            // sits at x 0.
            canvas.drawLine(getWidth() - mOutlineStroke.getStrokeWidth(), 0,
                    getWidth() - mOutlineStroke.getStrokeWidth(), getHeight(),
                    mOutlineStroke);
        }
        // Corners are drawn last so they cover both the children and the outline lines.
        mRoundedCorner.drawRoundedCorner(this, canvas);
    }
}
