/*
 * The hotseat row of the edit-apps screen, an EditAppContainer tagged with page number -99 that
 * holds at most mNumberOfColumns apps. Items are spread evenly across the padded width. Their
 * layout params are rebuilt from the current count, adding a slot while an outside item hovers
 * over the row and removing one while its own item is dragged away. Drops, deletes and wrong
 * entries are forwarded to the StateListener set through setListener, using drag state kept by the
 * base class.
 */
package com.sec.android.app.torverel.parentalcontrol.apps.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.sec.android.app.torverel.R;
import com.sec.garririo.domain.dto.apps.AppModel;

import java.util.ArrayList;
import java.util.List;

/**
 * View class for Hotseat bounds.
 * Includes only EditApp item shown when it's in Hotseat for adults.
 */
public class EditHotseatContainer extends EditAppContainer {
    /**
     * Set in initLayoutParams: the padded width divided by the column count.
     */
    private int mCellWidthPx;
    /**
     * The width minus the horizontal padding on both sides.
     */
    private int mContainerWidth;
    private StateListener mStateListener;

    public interface StateListener {
        void onItemMove(int pageNo, int position, AppModel appData);
        void onItemDelete(AppModel appData);
        void onHotseatWrongEntered();
    }

    public EditHotseatContainer(Context context) {
        this(context, null);
    }

    public EditHotseatContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EditHotseatContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void recalculateLayoutParams() {
        if ((mAppList == null) || (mLayoutParamsList == null)) {
            return;
        }
        int itemCount = mAppList.size();
        // Counts an extra slot for an item entering from outside while there is room, and one
        // fewer for its own item dragged off the row; for example, 3 apps plus an incoming drag
        // give 4 slots.
        if (itemCount < mNumberOfColumns && mDragPosition != -1
                && !mAppList.contains(mDragAppData)) {
            itemCount++;
        } else if (mDragPosition == -1 && mAppList.contains(mDragAppData)) {
            itemCount--;
        }

        // Skips the rebuild when the slot count is unchanged.
        if (mLayoutParamsList.size() == itemCount) {
            return;
        }
        mLayoutParamsList.clear();

        // Equal gaps around the cells; for example, a width of 1000 with 4 cells of 200 gives
        // (1000-800)/5 = 40 and left margins of 40, 280, 520 and 760.
        int itemMargin = (mContainerWidth - itemCount * mCellWidthPx) / (itemCount + 1);
        for (int i = 0; i < itemCount; i++) {
            RelativeLayout.LayoutParams listParams = new RelativeLayout.LayoutParams(
                    mCellWidthPx, getHeight());
            listParams.leftMargin = (mCellWidthPx * i) + (itemMargin * (i + 1));
            mLayoutParamsList.add(i, listParams);
        }
    }

    @Override
    protected void deleteItem(AppModel appData) {
        mStateListener.onItemDelete(appData);
    }

    @Override
    protected void dropItem() {
        if (mDragPosition != -1) {
            // A full hotseat refuses items from outside with a toast, but still lets its own items
            // reorder; the tag -99 is passed as the page number.
            if (isPageFull() && !mAppList.contains(mDragAppData)) {
                Toast.makeText(getContext(),
                        R.string.hotseat_no_space_toast, Toast.LENGTH_SHORT).show();
            } else {
                if (mStateListener != null) {
                    mStateListener.onItemMove((int) getTag(), mDragPosition, mDragAppData);
                }
            }
        }
        // Refreshes on every drop, including refused drops and drops outside any slot.
        refresh();
    }

    @Override
    protected int getDragAppPosition(float touchX, float touchY) {
        int appCount = mAppList.size();
        if (mDragAppData != null && !mAppList.contains(mDragAppData)) {
            appCount += 1;
        }

        // Splits the whole view width into equal bands, one per slot including an incoming item;
        // for example, 1000 px with 4 slots gives 250 px bands, so x = 600 returns 2.
        float dx = (float) getWidth() / appCount;
        for (int i = 0; i < appCount; i++) {
            if (touchX >= dx * i && touchX < dx * (i + 1)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    protected String getViewDescription(String description, int pageIndex, int itemIndex) {
        Context context = getContext();
        if (context != null) {
            // pageIndex is not used; only the slot index is formatted into the announcement.
            String pageNumber = String.format(context.getString(R.string.talkback_position_menu_bar),
                    itemIndex);
            return description + ", " + pageNumber;
        } else {
            return null;
        }
    }

    @Override
    protected void init() {
        // -99 is the page number of the hotseat
        setTag(-99);
        super.init();
    }

    @Override
    protected void initLayoutParams() {
        // Applies the same horizontal padding on both sides; for example, a width of 1080 with
        // padding 40 leaves 1000, which gives 200 per cell with 5 columns.
        int hotseatPaddingPx = getHorizontalPadding();
        setPadding(hotseatPaddingPx, getPaddingTop(), hotseatPaddingPx, getPaddingBottom());

        mContainerWidth = getWidth() - hotseatPaddingPx * 2;
        mCellWidthPx = mContainerWidth / mNumberOfColumns;
        mLayoutParamsList = new ArrayList<>();
        refresh();
    }

    @Override
    protected boolean isPageFull() {
        // Full when the count equals the column count; an incoming item is not counted.
        return mAppList.size() == mNumberOfColumns;
    }

    @Override
    protected void notifyWrongEntered() {
        if (mStateListener != null) {
            mStateListener.onHotseatWrongEntered();
        }
    }

    @Override
    protected void playReorderAnim() {
        // Rebuilds the slots first so the animation targets include or exclude the dragged item.
        recalculateLayoutParams();
        super.playReorderAnim();
    }

    @Override
    void refresh() {
        // Slots are recalculated before the base refresh lays out the items.
        recalculateLayoutParams();
        super.refresh();
    }

    public void setListener(@NonNull StateListener stateListener) {
        // Replaces any earlier listener.
        mStateListener = stateListener;
    }
}
