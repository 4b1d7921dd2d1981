/*
 * Lays out one page of the app-edit grid as a fixed set of equal cells and turns drag events into
 * callbacks for the page's StateListener. initLayoutParams builds the cell rectangles in row-major
 * order. getDragAppPosition maps a drag point onto those cells. dropItem and deleteItem report
 * drops and deletes using the view's tag as the page index. onDragLocation also signals whether
 * the drag is near a side edge so that the listener can flip pages. The tag must hold an Integer
 * and the listener must be set before these callbacks run.
 */
package com.sec.android.app.torverel.parentalcontrol.apps.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.DragEvent;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.sec.android.app.torverel.R;
import com.sec.android.app.torverel.common.utils.AppConstant;
import com.sec.android.app.torverel.common.utils.DisplayUtils;
import com.sec.garririo.domain.dto.apps.AppModel;

import java.util.ArrayList;

public class EditPageContainer extends EditAppContainer {
    /**
     * Callbacks through which a page reports edits to its owner; every method that takes a page
     * index is given the value of this view's tag.
     */
    interface StateListener {
        void onItemDelete(int pageIndex, AppModel appData);

        void onItemMove(int pageIndex, int newPosition, AppModel appData);

        void onPageMove(int direction);

        void onPageWrongEntered();

        void onReorderFinished();
    }

    protected static final String TAG = EditPageContainer.class.getSimpleName();
    /**
     * Width in pixels of the strip at each side edge where a drag asks for a page change; set in
     * initLayoutParams.
     */
    private float mPageMoveArea;
    private StateListener mStateListener;

    public EditPageContainer(Context context) {
        this(context, null);
    }

    public EditPageContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EditPageContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void deleteItem(AppModel appData) {
        // The tag is the page index stored by EditPageRootView.init, so the cast needs that
        // Integer tag.
        mStateListener.onItemDelete((int) getTag(), appData);
    }

    @Override
    protected void dropItem() {
        // Reorder-finished is reported first, for every drop, whether or not the drop below is
        // accepted.
        if (mStateListener != null) {
            mStateListener.onReorderFinished();
        }

        // -1 means the drop point was outside every cell (see getDragAppPosition).
        if (mDragPosition == -1) {
            // Ignore it.
        } else if (isPageFull() && !mAppList.contains(mDragAppData)) {
            Toast.makeText(getContext(), R.string.apps_no_space_toast, Toast.LENGTH_SHORT).show();
        } else {
            if (mStateListener != null) {
                mStateListener.onItemMove((int) getTag(), mDragPosition, mDragAppData);
            }
        }

        // Redrawn in every case so that a refused or ignored drop puts the items back in place.
        refresh();
    }

    @Override
    protected int getDragAppPosition(float x, float y) {
        for (RelativeLayout.LayoutParams layoutParams : mLayoutParamsList) {
            // The bounds are half-open, so a point on a shared edge falls into the right or lower
            // cell: with 250-px cells, x = 250 gives column 1, not column 0.
            if (x >= layoutParams.leftMargin && x < layoutParams.leftMargin + layoutParams.width
                    && y >= layoutParams.topMargin && y < layoutParams.topMargin + layoutParams.height) {
                return mLayoutParamsList.indexOf(layoutParams);
            }
        }

        return -1;
    }

    @Override
    protected String getViewDescription(String name, int row, int column) {
        if (getContext() != null) {
            return name + ", " + String.format(getContext().getString(R.string.talkback_row_column), row, column);
        }
        return null;
    }

    @Override
    protected void initLayoutParams() {
        // The row count assumes APPS_COUNT_PER_PAGE divides evenly by the column count; any
        // remainder is dropped.
        int rowsCount = AppConstant.APPS_COUNT_PER_PAGE / mNumberOfColumns;
        // Start padding is taken off twice, once for each side. For example, a width of 1080,
        // padding of 40 and 4 columns give cells (1080 - 80) / 4 = 250 px wide.
        int width = (getWidth() - getPaddingStart() * 2) / mNumberOfColumns;
        int height = getHeight() / rowsCount;
        mLayoutParamsList = new ArrayList<>();

        for (int i = 0; i < rowsCount; i++) {
            for (int j = 0; j < mNumberOfColumns; j++) {
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, height);
                // Cell index is i * mNumberOfColumns + j, which is the position value that
                // getDragAppPosition returns and that onItemMove receives.
                layoutParams.topMargin = i * height;
                layoutParams.leftMargin = j * width;
                mLayoutParamsList.add(layoutParams);
            }
        }

        // With a base of 1, getFraction returns the plain fraction; for example, 0.1 on a 1080-px
        // view gives a 108-px edge strip.
        mPageMoveArea = ((float) getWidth()) * getResources()
            .getFraction(R.fraction.edit_apps_page_move_area, 1, 1);
        refresh();
    }

    @Override
    protected boolean isPageFull() {
        // Uses equality, not >=, so the page counts as full only at exactly APPS_COUNT_PER_PAGE
        // items.
        return mAppList.size() == AppConstant.APPS_COUNT_PER_PAGE;
    }

    @Override
    protected void notifyWrongEntered() {
        if (mStateListener != null) {
            mStateListener.onPageWrongEntered();
        }
    }

    @Override
    protected void onDragLocation(DragEvent event) {
        int moveDirection;
        float x = event.getX();

        // 1: next page, -1: previous page, 0: stay
        if (x > DisplayUtils.getDeviceWidth() - mPageMoveArea) {
            moveDirection = 1;
        } else if (x < mPageMoveArea) {
            moveDirection = -1;
        } else {
            moveDirection = 0;
        }

        // Sent on every location event, including 0, so the listener can cancel a pending page
        // flip once the drag leaves an edge.
        if (mStateListener != null) {
            mStateListener.onPageMove(moveDirection);
        }

        super.onDragLocation(event);
    }

    public void setListener(@NonNull StateListener stateListener) {
        this.mStateListener = stateListener;
    }
}
