/*
 * A single-row drag-and-drop bar whose slot count follows its app count. The slots are rebuilt
 * before each refresh and animation so the icons stay evenly spread as an app is dragged in or
 * out. A drop reports the move to the registered listener, passing the tag -99 set at init as the
 * from argument.
 */
package com.sec.android.app.torverel.parentalcontrol.apps.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.sec.android.app.torverel.R;
import com.sec.android.app.torverel.common.utils.AppConstant;
import com.sec.garririo.domain.dto.apps.AppModel;
import com.sec.garririo.utils.KidsLog;

public class ReorderHotseatContainer extends ReorderContainer {
    private static final String TAG = ReorderHotseatContainer.class.getSimpleName();

    private float mCellWidthPx;
    private float mIconWidthPx;
    private float mIconMarginLeftPx;

    private StateListener mStateListener;

    public ReorderHotseatContainer(Context context) {
        this(context, null);
    }

    public ReorderHotseatContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ReorderHotseatContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getDragAppPosition(float contextX, float contextY) {
        int position = -1;
        // An app dragged in from outside adds one cell, so the width is split among the apps plus
        // one. Example: width 1000 with three apps and an outside drag gives four cells of 250,
        // and x = 600 lands in cell 2. A point outside every cell returns -1.
        int hotseatCount = (mDragAppData != null && !mAppList.contains(mDragAppData))
                ? mAppList.size() + 1 : mAppList.size(); //When the hotseat is not full and not contains dragged
        float hotseatCellWidth = mContainerWidth / hotseatCount; //(margin + cell) * apps

        for (int i = 0; i < hotseatCount; i++) {
            if (contextX >= i * hotseatCellWidth && contextX < (i + 1) * hotseatCellWidth) {
                position = i;
                break;
            }
        }

        return position;
    }

    @Override
    protected String getViewDescription(String title, int row, int column) {
        return getContext() != null ? title + ", "
                + String.format(getContext().getString(R.string.talkback_position_menu_bar), column) : null;
    }

    /**
     * Only cell and icon sizes are set here; recalculateLayoutParams builds the slot list itself.
     * The icon is centred in its cell.
     */
    protected void initLayoutParams() {
        setTag(-99);

        mNumberOfColumns = AppConstant.GRID_COLUMNS_NUM;
        mCellWidthPx = mContainerWidth / mNumberOfColumns;
        mIconWidthPx = mCellWidthPx * getResources().getFraction(R.fraction.reorder_apps_icon_width, 1, 1);
        mIconMarginLeftPx = (mCellWidthPx - mIconWidthPx) / 2;
    }

    @Override
    protected void playReorderAnim() {
        recalculateLayoutParams();
        super.playReorderAnim();
    }

    @Override
    void refresh() {
        recalculateLayoutParams();
        super.refresh();
    }

    @Override
    protected boolean isPageFull() {
        return mAppList.size() == mNumberOfColumns;
    }

    @Override
    protected void onDragDrop() {
        // Without a hovered slot nothing is reported, but the bar still rebuilds.
        if (mDragPosition != DRAG_POSITION_NONE) {
            if (isPageFull() && !mAppList.contains(mDragAppData)) {
                Toast.makeText(getContext(), R.string.hotseat_no_space_toast, Toast.LENGTH_SHORT).show();
            } else {
                if (mStateListener != null) {
                    mStateListener.onItemMove((int) getTag(), mDragPosition, mDragAppData);
                }
            }
        }

        refresh();
    }

    /**
     * The slot count is the app count, plus one while an outside app hovers over a bar with room,
     * or minus one while this bar's own app is dragged away. The list is rebuilt only when that
     * count changes. Spare width is shared equally before, between and after the cells. Example:
     * width 1000, cell 200 and three slots give gaps of 100 and cell starts of 100, 400 and 700,
     * plus the icon margin.
     */
    private void recalculateLayoutParams() {
        int paramsCount = mAppList.size();
        if (paramsCount < mNumberOfColumns
                && mDragPosition != DRAG_POSITION_NONE
                && !mAppList.contains(mDragAppData)) {
            paramsCount++;
        } else if (mDragPosition == DRAG_POSITION_NONE && mAppList.contains(mDragAppData)) {
            paramsCount--;
        }

        KidsLog.d(TAG, "params count : " + paramsCount);
        if (mLayoutParamsList.size() == paramsCount) {
            return;
        }

        mLayoutParamsList.clear();
        float marginLeftSpace = (mContainerWidth - mCellWidthPx * paramsCount) / (paramsCount + 1);

        for (int i = 0; i < paramsCount; i++) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) mIconWidthPx, LayoutParams.WRAP_CONTENT);
            params.leftMargin = (int) (mIconMarginLeftPx + marginLeftSpace * (i + 1) + mCellWidthPx * i);
            mLayoutParamsList.add(i, params);
        }
    }

    public void setListener(@NonNull StateListener listener) {
        mStateListener = listener;
    }

    public interface StateListener {
        void onItemMove(int from, int to, AppModel appModel);
    }
}
