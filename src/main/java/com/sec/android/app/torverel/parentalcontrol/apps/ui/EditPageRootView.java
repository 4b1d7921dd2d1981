/*
 * Draws the dot grid that sits behind one edit page and hands its EditPageContainer the page's app
 * list, page index and listener. init must run after inflation, because it finds the container by
 * id and then builds the grid from that container's padding. The grid is a vertical LinearLayout
 * of row strips. Each strip is a horizontal LinearLayout of fixed-size circles with equal-weight
 * Space views between them and at both ends, so the circles spread evenly. doContainerDragExit and
 * refreshContainer pass straight through to the container and do nothing before init.
 */
package com.sec.android.app.torverel.parentalcontrol.apps.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Space;

import androidx.annotation.NonNull;

import com.sec.android.app.torverel.R;
import com.sec.android.app.torverel.common.utils.AppConstant;
import com.sec.garririo.device.concrete.AndroidDevice;
import com.sec.garririo.domain.dto.apps.AppModel;

import java.util.List;

public class EditPageRootView extends RelativeLayout {
    private int mCircleSize;
    private EditPageContainer mPageContainer;

    public EditPageRootView(Context context) {
        this(context, null);
    }

    public EditPageRootView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EditPageRootView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private void fillColumnContainer(LinearLayout container) {
        // One circle fewer than the column count, so with 4 columns the strip holds 3 circles and
        // 4 spaces, putting the circles between columns.
        fillContainer(container, AppConstant.GRID_COLUMNS_NUM - 1, true);
    }

    /**
     * Adds count items, each after a space, and then one more space, giving count + 1 equal-weight
     * spaces. When isVertical is true the spaces share the width and the items are circles;
     * otherwise they share the height and the items are horizontal circle strips.
     */
    private void fillContainer(LinearLayout container, int count, boolean isVertical) {
        for (int i = 0; i < count; ++i) {
            container.addView(getSpace(isVertical));
            container.addView(isVertical ? getCircle() : getColumnContainer());
        }

        container.addView(getSpace(isVertical));
    }

    private void fillRowContainer(LinearLayout container) {
        // One row strip fewer than the number of rows. For example, 24 apps in 4 columns gives 6
        // rows and therefore 5 strips of circles.
        fillContainer(container, AppConstant.APPS_COUNT_PER_PAGE / AppConstant.GRID_COLUMNS_NUM - 1, false);
    }

    private ImageView getCircle() {
        ImageView image = new ImageView(getContext());
        image.setLayoutParams(new RelativeLayout.LayoutParams(mCircleSize, mCircleSize));
        image.setImageDrawable(getResources().getDrawable(R.drawable.edit_app_grid_circle, null));
        return image;
    }

    private LinearLayout getColumnContainer() {
        LinearLayout container = new LinearLayout(getContext());
        container.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        container.setOrientation(LinearLayout.HORIZONTAL);
        fillColumnContainer(container);
        return container;
    }

    private Space getSpace(boolean isVertical) {
        Space space = new Space(getContext());
        // A zero size along the layout axis with weight 1 makes every space take an equal share of
        // the leftover length.
        space.setLayoutParams(isVertical ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f)
                : new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1.0f));
        return space;
    }

    private void initGrid() {
        boolean isTablet = AndroidDevice.getInstance().isTablet();
        // Copies the container's horizontal padding so the dots line up with its cells; the value
        // is 0 if init has not set the container.
        int horizontalPadding = mPageContainer != null ? mPageContainer.getHorizontalPadding() : 0;
        setPaddingRelative(horizontalPadding, getPaddingTop(), horizontalPadding, getPaddingBottom());
        mCircleSize = getResources().getDimensionPixelSize(isTablet ? R.dimen.edit_apps_grid_circle_size_tablet
                : R.dimen.edit_apps_grid_circle_size);
        LinearLayout container = new LinearLayout(getContext());
        container.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        container.setOrientation(LinearLayout.VERTICAL);
        fillRowContainer(container);
        addView(container);
    }

    public void doContainerDragExit() {
        if (mPageContainer != null) {
            mPageContainer.onDragExit();
        }
    }

    public void init(List<AppModel> list, int pageIndex,
                     @NonNull EditPageContainer.StateListener stateListener) {
        // The container has to come from the inflated layout before initGrid, which reads its
        // padding. The tag has to be set before any callback, because those callbacks cast the tag
        // to the page index.
        mPageContainer = findViewById(R.id.apps_page);
        mPageContainer.setTag(pageIndex);
        mPageContainer.setList(list);
        mPageContainer.setListener(stateListener);
        initGrid();
    }

    public void refreshContainer() {
        if (mPageContainer != null) {
            mPageContainer.refresh();
        }
    }
}
