/*
 * Draws the divider lines of an app page into two child LinearLayouts found by id. initGridLine
 * must therefore run after those children exist, and each call adds another set of lines.
 * Equal-weight spaces alternate with thin lines, giving one band per grid row horizontally and one
 * per column vertically.
 */
package com.sec.android.app.torverel.parentalcontrol.apps.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Space;

import com.sec.android.app.torverel.R;
import com.sec.android.app.torverel.common.utils.AppConstant;
import com.sec.android.app.torverel.common.utils.DisplayUtils;
import com.sec.garririo.device.concrete.AndroidDevice;

public class ReorderPageRootView extends RelativeLayout {
    protected static final String TAG = ReorderPageRootView.class.getSimpleName();

    public ReorderPageRootView(Context context) {
        this(context, null);
    }

    public ReorderPageRootView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ReorderPageRootView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private View getLine(boolean isHorizontal) {
        View line = new View(getContext());
        // A line is a strip of fixed thickness that stretches across the container in the other
        // direction.
        LinearLayout.LayoutParams params = isHorizontal
                ? new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                getResources().getDimensionPixelSize(R.dimen.reorder_apps_line_width))
                : new LinearLayout.LayoutParams(getResources().getDimensionPixelSize(R.dimen.reorder_apps_line_width),
                ViewGroup.LayoutParams.MATCH_PARENT);
        line.setLayoutParams(params);
        line.setBackgroundColor(getContext().getColor(R.color.reorder_grid_line_color));
        return line;
    }

    private Space getSpace(boolean isHorizontal) {
        Space space = new Space(getContext());
        // Weight 1 on every space splits the remaining length equally among the rows or columns.
        LinearLayout.LayoutParams params = isHorizontal
                ? new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1)
                : new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
        space.setLayoutParams(params);
        return space;
    }

    public void initGridLine() {
        int appsCount = AppConstant.APPS_COUNT_PER_PAGE;
        int numberOfColumns = AppConstant.GRID_COLUMNS_NUM;

        boolean isLandscape = DisplayUtils.isLandscape(getContext());
        boolean isTablet = AndroidDevice.getInstance().isTablet();

        LinearLayout lineContainerHorizontal = findViewById(R.id.line_container_horizontal);
        LinearLayout lineContainerVertical = findViewById(R.id.line_container_vertical);

        // Tablets in portrait get the same bottom padding that ReorderContainer subtracts from its
        // height, and an extra line on top.
        if (isTablet) {
            if (!isLandscape) {
                int screenHeight = DisplayUtils.getDeviceHeight();
                float paddingBottom = screenHeight * getResources().getFraction(R.fraction.reorder_apps_padding_bottom_tablet, 1, 1);
                setPaddingRelative(getPaddingStart(), getPaddingTop(), getPaddingEnd(), (int) paddingBottom);
            }
            lineContainerHorizontal.addView(getLine(true));
        }

        // Each row adds a space followed by a line, so the last row is closed by a bottom line.
        for (int r = 0; r < appsCount / numberOfColumns; ++r) {
            lineContainerHorizontal.addView(getSpace(true));
            lineContainerHorizontal.addView(getLine(true));
        }

        if (isTablet || isLandscape) {
            lineContainerVertical.addView(getLine(false));
        }

        // The leading and trailing vertical lines appear only on tablets or in landscape. With
        // four columns on a phone in portrait there are three lines, all between columns.
        for (int c = 0; c < numberOfColumns; ++c) {
            lineContainerVertical.addView(getSpace(false));
            if (c < numberOfColumns - 1 || isTablet || isLandscape) {
                lineContainerVertical.addView(getLine(false));
            }
        }
    }
}
