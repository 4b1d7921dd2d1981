/*
 * One page of the app grid, with a fixed number of rows and columns whose slots are created once
 * at construction. While a drag moves over the page, it first reports to the listener whether the
 * touch is near the left or right edge, as a page-move direction. The base class then updates the
 * hovered slot. A drop first reports that the reorder finished, then reports the move with the
 * page's tag. The move is not reported if the page is full and the app came from elsewhere.
 */
package com.sec.android.app.torverel.parentalcontrol.apps.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.sec.android.app.torverel.R;
import com.sec.android.app.torverel.common.utils.AppConstant;
import com.sec.android.app.torverel.common.utils.DisplayUtils;
import com.sec.garririo.domain.dto.apps.AppModel;
import com.sec.garririo.utils.KidsLog;

public class ReorderPageContainer extends ReorderContainer {
    protected static final String TAG = ReorderPageContainer.class.getSimpleName();

    private int mNumberOfRows;

    private float mCellWidthPx;
    private float mCellHeightPx;

    /**
     * Width of the edge zone that counts as a request to change page, as a share of the container
     * width.
     */
    private float mPageMoveArea;

    private StateListener mStateListener;

    public ReorderPageContainer(Context context) {
        this(context, null);
    }

    public ReorderPageContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ReorderPageContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getDragAppPosition(float contextX, float contextY) {
        int position = DRAG_POSITION_NONE;

        // Cells are numbered row by row: with four columns, a point in row 1, column 2 is slot 6.
        // The break leaves only the column loop, but no later row can match the same y. A point
        // outside the grid returns -1.
        for (int r = 0; r < mNumberOfRows; r++) {
            for (int c = 0; c < mNumberOfColumns; c++) {
                if (contextX >= c * mCellWidthPx && contextX < (c + 1) * mCellWidthPx) {
                    if (contextY >= r * mCellHeightPx && contextY < (r + 1) * mCellHeightPx) {
                        position = r * mNumberOfColumns + c;
                        break;
                    }
                }
            }
        }

        return position;
    }

    @Override
    protected String getViewDescription(String title, int row, int column) {
        return getContext() != null ? title + ", " + String.format(getContext().getString(R.string.talkback_row_column), row, column) : null;
    }

    @Override
    protected void initLayoutParams() {
        int appsPerPage = AppConstant.APPS_COUNT_PER_PAGE;
        mNumberOfColumns = AppConstant.GRID_COLUMNS_NUM;
        // Integer division, so any remainder of the per-page count over the columns gets no row.
        mNumberOfRows = appsPerPage / mNumberOfColumns;

        mCellWidthPx = mContainerWidth / mNumberOfColumns;
        mCellHeightPx = mContainerHeight / mNumberOfRows;

        float iconWidthPx = mCellWidthPx * getResources().getFraction(R.fraction.reorder_apps_icon_width, 1, 1);
        float iconHeightPx = mCellHeightPx * getResources().getFraction(R.fraction.reorder_apps_icon_height, 1, 1);

        float marginLeftPx = (mCellWidthPx - iconWidthPx) / 2;
        float marginTopPx = (mCellHeightPx - iconHeightPx) / 2;

        KidsLog.d(TAG, "screenWidth = " + mContainerWidth + " screenHeight = " + mContainerHeight);
        KidsLog.d(TAG, "cellWidthPx =  " + mCellWidthPx + " cellHeightPx =  " + mCellHeightPx + " marginLeftPx =  " + marginLeftPx + " marginTopPx =  " + marginTopPx);

        // Slots are added in row-major order, matching the numbering in getDragAppPosition.
        for (int y = 0; y < mNumberOfRows; y++) {
            for (int x = 0; x < mNumberOfColumns; x++) {
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) iconWidthPx, (int) iconHeightPx);
                params.topMargin = (int) (marginTopPx + y * mCellHeightPx);
                params.leftMargin = (int) (marginLeftPx + x * mCellWidthPx);
                mLayoutParamsList.add(params);
            }
        }

        mPageMoveArea = mContainerWidth * getResources()
                .getFraction(R.fraction.reorder_apps_page_move_area, 1, 1);
    }

    @Override
    protected boolean isPageFull() {
        return mAppList.size() == AppConstant.APPS_COUNT_PER_PAGE;
    }

    @Override
    protected void onDragDrop() {
        if (mStateListener != null) {
            // Sent on every drop, before the move and even when nothing moves.
            mStateListener.onReorderFinished();
        }

        if (mDragPosition != DRAG_POSITION_NONE) {
            if (isPageFull() && !mAppList.contains(mDragAppData)) {
                Toast.makeText(getContext(), R.string.apps_no_space_toast, Toast.LENGTH_SHORT).show();
            } else {
                if (mStateListener != null) {
                    mStateListener.onItemMove((int) getTag(), mDragPosition, mDragAppData);
                }
            }
        }

        refresh();
    }

    @Override
    protected void onDragLocation(float contextX, float contextY) {
        float screenWidth = DisplayUtils.getDeviceWidth();
        int direction = 0;

        // x is compared with the device width, not the container width. The direction is 1 near
        // the right edge, -1 near the left and 0 elsewhere, and it is sent on every location
        // event.
        if (contextX > screenWidth - mPageMoveArea) {
            direction = 1;
        } else if (contextX < mPageMoveArea) {
            direction = -1;
        }

        if (mStateListener != null) {
            mStateListener.onPageMove(direction);
        }

        super.onDragLocation(contextX, contextY);
    }

    public void setListener(@NonNull StateListener listener) {
        mStateListener = listener;
    }

    interface StateListener {
        void onPageMove(int direction);

        void onItemMove(int page, int index, AppModel appModel);

        void onReorderFinished();
    }
}
