/*
 * Base for a drag-and-drop app grid. It lays out one item view per app in precomputed slots and
 * moves them while an item is dragged over it. Subclasses supply the slot list in
 * initLayoutParams, the mapping from a touch point to a slot, the full check and the drop
 * handling. A long click starts a platform drag whose local state is the item view. onDrag reads
 * the app back from it, tracks the hovered slot in mDragPosition and slides the other items aside
 * to open a gap there. The dragged app may come from another container, in which case it is not in
 * this container's list.
 */
package com.sec.android.app.torverel.parentalcontrol.apps.ui;

import android.content.ClipData;
import android.content.Context;
import android.util.AttributeSet;
import android.view.DragEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

import com.sec.android.app.torverel.R;
import com.sec.android.app.torverel.common.utils.DisplayUtils;
import com.sec.garririo.device.concrete.AndroidDevice;
import com.sec.garririo.domain.dto.apps.AppModel;
import com.sec.garririo.utils.KidsLog;

import java.util.ArrayList;
import java.util.List;

public abstract class ReorderContainer extends RelativeLayout implements View.OnDragListener {
    protected static final String TAG = ReorderContainer.class.getSimpleName();
    protected static final int DRAG_POSITION_NONE = -1;
    protected static final int ANIMATION_DURATION = 100;

    protected float mContainerWidth;
    protected float mContainerHeight;

    protected int mNumberOfColumns;

    /**
     * Apps in slot order. refresh builds child t from element t, and playReorderAnim relies on
     * that match.
     */
    protected List<AppModel> mAppList;
    /**
     * Slot positions, one per cell. Items share these objects, so an identity comparison tells
     * whether an item already sits in a slot.
     */
    protected ArrayList<RelativeLayout.LayoutParams> mLayoutParamsList = new ArrayList<>();
    protected int mDragPosition = DRAG_POSITION_NONE;
    protected AppModel mDragAppData;

    public ReorderContainer(Context context) {
        this(context, null);
    }

    public ReorderContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The container size is computed before initLayoutParams because subclasses derive cell sizes
     * from it. Both run inside this constructor, before subclass field initializers, so an
     * initializer on a field set in initLayoutParams would overwrite that value.
     */
    public ReorderContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initContainerSize();
        initLayoutParams();
        setOnDragListener(this);
    }

    @Override
    public boolean onDrag(View view, DragEvent dragEvent) {
        int position;
        KidsLog.d(TAG, "page : " + getTag());

        switch (dragEvent.getAction()) {
            case DragEvent.ACTION_DRAG_STARTED:
                KidsLog.d(TAG, "ACTION_DRAG_STARTED");
                // The local state is the item view passed to startDragAndDrop in refresh, and its
                // tag holds its app.
                mDragAppData = (AppModel) ((ReorderAppItemView) dragEvent.getLocalState()).getTag();
                position = mDragAppData.getPosition();
                break;
            case DragEvent.ACTION_DRAG_ENTERED:
                KidsLog.d(TAG, "ACTION_DRAG_ENTERED");
                position = getDragAppPosition(dragEvent.getX(), dragEvent.getY());
                break;
            case DragEvent.ACTION_DRAG_EXITED:
                KidsLog.d(TAG, "ACTION_DRAG_EXITED");
                // With no hovered slot, getNewPosition only closes the gap left by the dragged
                // app.
                mDragPosition = DRAG_POSITION_NONE;
                // should show grid without app during drag
                playReorderAnim();
                return true;
            case DragEvent.ACTION_DRAG_LOCATION:
                KidsLog.d(TAG, "ACTION_DRAG_LOCATION");
                onDragLocation(dragEvent.getX(), dragEvent.getY());
                return true;
            case DragEvent.ACTION_DROP:
                KidsLog.d(TAG, "ACTION_DROP");
                onDragDrop();
                return true;
            case DragEvent.ACTION_DRAG_ENDED:
                KidsLog.d(TAG, "ACTION_DRAG_ENDED");
                // Every container that took part in the drag gets this event, so each one resets
                // and rebuilds, whichever container the drop landed in.
                mDragAppData = null;
                mDragPosition = DRAG_POSITION_NONE;
                refresh();
                return true;
            default:
                return true;
        }
        mDragPosition = position;
        return true;
    }

    /**
     * indexOfDragT is -1 when the dragged app belongs to another container, so nothing is closed
     * up. Each moved item gets its new slot at once. A TranslateAnimation from its old offset back
     * to zero then makes it appear to slide.
     */
    protected void playReorderAnim() {
        int indexOfDragT = mAppList.indexOf(mDragAppData);
        for (int t = 0; t < mAppList.size(); t++) {
            int index = getNewPosition(t, indexOfDragT);
            if (t == indexOfDragT || index < 0 || index > mLayoutParamsList.size()) {
                continue; //skip
            }
            ReorderAppItemView child = (ReorderAppItemView) getChildAt(t);
            RelativeLayout.LayoutParams beforeParams = (RelativeLayout.LayoutParams) child.getLayoutParams();
            RelativeLayout.LayoutParams afterParams = mLayoutParamsList.get(index);

            if (beforeParams != afterParams) {
                float deltaX = beforeParams.leftMargin - afterParams.leftMargin;
                float deltaY = beforeParams.topMargin - afterParams.topMargin;

                child.setLayoutParams(afterParams);

                TranslateAnimation animation = new TranslateAnimation(deltaX, 0, deltaY, 0);
                animation.setDuration(ANIMATION_DURATION);
                child.clearAnimation();
                child.startAnimation(animation);
            }
        }
    }

    /**
     * Rebuilds all children from mAppList; apps beyond the number of slots get no view.
     */
    void refresh() {
        KidsLog.d(TAG, "refresh");

        removeAllViews();
        clearDisappearingChildren();

        if (mAppList == null) {
            KidsLog.d(TAG, "mAppList is null");
            return;
        }

        int position = 0;
        boolean isRtl = DisplayUtils.isRtl();

        for (AppModel appData : mAppList) {
            if (position == mLayoutParamsList.size()) {
                break;
            }

            ReorderAppItemView appItemView = new ReorderAppItemView(getContext(), appData);
            appItemView.setLayoutParams(mLayoutParamsList.get(position));

            // Row and column are 1-based. With four columns, position 5 gives row 2, column 2.
            final String contentDescription = getViewDescription(appItemView.getAppTitle(),
                    position / mNumberOfColumns + 1, position % mNumberOfColumns + 1);
            appItemView.setContentDescription(contentDescription);

            appItemView.setOnLongClickListener(view -> {
                ClipData data = ClipData.newPlainText("", "");
                View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(view);
                view.startDragAndDrop(data, shadowBuilder, view, 0);
                ((ReorderAppItemView) view).setChildVisibility(INVISIBLE);
                return true;
            });

            // Mirror the item for RTL layouts.
            appItemView.setRotationY(isRtl ? 180 : 0);

            addView(appItemView);
            position++;
        }
    }

    void setParameter(List<AppModel> appList) {
        mAppList = appList;
        refresh();
    }

    protected abstract boolean isPageFull();

    /**
     * Maps list index t to its slot during a drag. Items after the dragged one move back a step,
     * then items at or after the hovered slot move forward one. Example: with five apps, dragged
     * index 1 and hovered slot 3, t = 0, 2, 3, 4 go to slots 0, 1, 2, 4, which leaves slot 3 free.
     */
    private int getNewPosition(int t, int dragPosition) {
        int index = t;

        if (dragPosition != DRAG_POSITION_NONE && dragPosition < index) {
            index--;
        }
        if (mDragPosition != DRAG_POSITION_NONE && index >= mDragPosition) {
            index++;
        }
        return index;
    }

    private void initContainerSize() {
        int screenWidth = DisplayUtils.getDeviceWidth();
        int screenHeight = DisplayUtils.getDeviceHeight();

        float appsMarginHorizontal = getResources()
                .getDimensionPixelSize(R.dimen.reorder_apps_margin_horizontal);
        float appsPaddingTop = (float) getResources()
                .getDimensionPixelSize(R.dimen.reorder_apps_padding_top);
        int actionBarHeight = getResources()
                .getDimensionPixelSize(R.dimen.winset_actionbar_height);

        // Width is the screen minus the horizontal margin on both sides. Height is the share of
        // the screen below the action bar given by the fraction resource, minus the top padding.
        mContainerWidth = screenWidth - appsMarginHorizontal * 2;
        mContainerHeight = (screenHeight - actionBarHeight) * getResources().
                getFraction(R.fraction.reorder_apps_viewpager_height, 1, 1) - appsPaddingTop;

        // Tablets in portrait reserve a bottom padding below the container.
        if (AndroidDevice.getInstance().isTablet() && !DisplayUtils.isLandscape(getContext())) {
            float paddingBottom = screenHeight * getResources().getFraction(R.fraction.reorder_apps_padding_bottom_tablet, 1, 1);
            mContainerHeight -= paddingBottom;
        }
    }

    protected abstract void initLayoutParams();

    protected abstract int getDragAppPosition(float contextX, float contextY);

    protected abstract String getViewDescription(String title, int row, int columns);

    protected void onDragLocation(float contextX, float contextY) {
        // A full container ignores hover from an app dragged in from elsewhere, so its items do
        // not open a gap.
        if (isPageFull() && !mAppList.contains(mDragAppData)) {
            return;
        }
        mDragPosition = getDragAppPosition(contextX, contextY);
        playReorderAnim();
    }

    protected abstract void onDragDrop();
}
