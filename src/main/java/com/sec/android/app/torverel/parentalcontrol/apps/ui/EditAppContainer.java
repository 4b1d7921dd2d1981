/*
 * Abstract grid for one page of app icons that supports drag-to-reorder and a delete popup.
 * setList stores the models, and refresh rebuilds one EditAppItemView per model, capped at the
 * number of slots. Subclasses supply the slot LayoutParams, map a touch point to a slot, and
 * handle drop, delete and page-full checks. During a drag, onDrag keeps the dragged model, the
 * hovered slot, the start point and a reorder flag, and resets all four on ACTION_DRAG_ENDED. Once
 * reorder mode starts, the other icons animate into shifted slots and a drop commits through
 * dropItem.
 */
package com.sec.android.app.torverel.parentalcontrol.apps.ui;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.DragEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.sec.android.app.torverel.R;
import com.sec.android.app.torverel.common.utils.AppConstant;
import com.sec.android.app.torverel.common.utils.DisplayUtils;
import com.sec.android.app.torverel.common.utils.samsunganalytics.SALogUtil;
import com.sec.garririo.device.concrete.AndroidDevice;
import com.sec.garririo.domain.dto.apps.AppModel;
import com.sec.garririo.utils.KidsLog;

import java.util.ArrayList;
import java.util.List;

public abstract class EditAppContainer extends RelativeLayout implements View.OnDragListener {
    protected static final String TAG = EditAppContainer.class.getSimpleName();
    protected static final int ANIMATION_DURATION = 100;
    protected static final int DRAG_POSITION_NONE = -1;
    protected List<AppModel> mAppList;
    protected ArrayList<LayoutParams> mLayoutParamsList;
    protected AppModel mDragAppData;
    protected int mNumberOfColumns;
    protected int mDragPosition = DRAG_POSITION_NONE;

    private DeletePopupWindow mDeletePopup;
    private Point mDragStartPoint;
    private boolean mIsReorderMode = false;

    public EditAppContainer(Context context) {
        this(context, null);
        init();
    }

    public EditAppContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        init();
    }

    public EditAppContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Touch events are not split among children, so one child receives the whole multi-touch
     * gesture. Slot params are built only after the first layout, when sizes are known. The layout
     * listener removes itself so this happens once.
     */
    protected void init() {
        mNumberOfColumns = AppConstant.GRID_COLUMNS_NUM;
        setMotionEventSplittingEnabled(false);
        setOnDragListener(this);
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                getViewTreeObserver().removeOnGlobalLayoutListener(this);
                initLayoutParams();
            }
        });
    }

    protected abstract void initLayoutParams();

    @Override
    public boolean onDrag(View dragView, DragEvent event) {
        switch (event.getAction()) {
            // A slot is looked up only when the dragged model belongs to this page's list. A drag
            // that comes from another page starts at DRAG_POSITION_NONE.
            case DragEvent.ACTION_DRAG_STARTED:
                mDragStartPoint = new Point((int) event.getX(), (int) event.getY());
                mDragAppData = (AppModel) ((EditAppItemView) event.getLocalState()).getTag();
                mDragPosition = mAppList.contains(mDragAppData) ?
                        getDragAppPosition(mDragStartPoint.x, mDragStartPoint.y) : DRAG_POSITION_NONE;
                break;
            case DragEvent.ACTION_DRAG_LOCATION:
                onDragLocation(event);
                break;
            case DragEvent.ACTION_DRAG_ENTERED:
                KidsLog.i(TAG, "ACTION_DRAG_ENTERED, page :" + getTag());
                // The tag must be an Integer page number. Entering another page's container before
                // any reorder triggers notifyWrongEntered.
                if (!mIsReorderMode && mDragAppData.getPageNo() != (int) getTag()) {
                    notifyWrongEntered();
                }
                break;
            case DragEvent.ACTION_DRAG_EXITED:
                KidsLog.i(TAG, "ACTION_DRAG_EXITED, page :" + getTag());
                onDragExit();
                break;
            // The views are not rebuilt while the delete popup is still showing.
            case DragEvent.ACTION_DRAG_ENDED:
                mDragAppData = null;
                mDragPosition = DRAG_POSITION_NONE;
                mDragStartPoint = null;
                mIsReorderMode = false;

                if (mDeletePopup != null && mDeletePopup.isShowing()) {
                    break;
                }
                refresh();
                break;
            case DragEvent.ACTION_DROP:
                KidsLog.i(TAG, "ACTION_DROP, page :" + getTag());
                onDragDrop((EditAppItemView) event.getLocalState());
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Reorder mode starts when the item has moved far enough for isDeletable or the hovered slot
     * changes, and stays on until the drag ends. Nothing is animated when the slot is unchanged,
     * or when the page is full and the item comes from another page. Example spoken position: with
     * 4 columns, slot 6 is row 2, column 3.
     */
    protected void onDragLocation(DragEvent event) {
        EditAppItemView targetItem = (EditAppItemView) event.getLocalState();
        int updatedPosition = getDragAppPosition(event.getX(), event.getY());

        boolean isPositionChanged = mDragPosition != updatedPosition;
        mDragPosition = updatedPosition;

        if (targetItem.isDeletable(mDragStartPoint, new Point((int)event.getX(), (int)event.getY()))
                || isPositionChanged) {
            mIsReorderMode = true;
            dismissDeletePopup();
        }

        if (!isPositionChanged || (isPageFull() && !mAppList.contains(mDragAppData))) {
            return;
        }

        targetItem.announceForAccessibility(getContext().getString(R.string.talkback_move_to_row_column,
                mDragPosition / mNumberOfColumns + 1, mDragPosition % mNumberOfColumns + 1));
        playReorderAnim();
    }

    /**
     * Child i is assumed to show mAppList item i, which holds because refresh adds views in list
     * order. Each child takes the shared slot params from getNewPosition and slides from its old
     * margins over 100 ms. The check is by reference, so an icon already in place is not animated.
     * The dragged item, which gets -1, and any slot past the end are skipped.
     */
    protected void playReorderAnim() {
        if (mLayoutParamsList == null) {
            return;
        }

        int itemCount = mAppList.size();
        int layoutParamsCount = mLayoutParamsList.size();
        int appDataIdxInList = mAppList.indexOf(mDragAppData);

        for (int i = 0; i < itemCount; i++) {
            int newPosition = getNewPosition(i, appDataIdxInList);
            RelativeLayout view = (EditAppItemView) getChildAt(i);
            if (view != null && newPosition >= 0 && newPosition < layoutParamsCount) {
                LayoutParams fromLayoutParams = (LayoutParams) view.getLayoutParams();
                LayoutParams toLayoutParams = mLayoutParamsList.get(newPosition);
                if (fromLayoutParams != toLayoutParams) {
                    float fromX = fromLayoutParams.leftMargin - toLayoutParams.leftMargin;
                    float fromY = fromLayoutParams.topMargin - toLayoutParams.topMargin;
                    view.setLayoutParams(toLayoutParams);

                    Animation animation = new TranslateAnimation(fromX, 0, fromY, 0);
                    animation.setDuration(ANIMATION_DURATION);
                    view.clearAnimation();
                    view.startAnimation(animation);
                }
            }
        }
    }

    protected abstract void notifyWrongEntered();

    public void onDragExit() {
        mDragPosition = DRAG_POSITION_NONE;
        dismissDeletePopup();
        playReorderAnim();
    }

    /**
     * Later items close the gap left by the dragged item, and those at or after the hovered slot
     * move one further. Example: dragged index 1, hover 4. Index 0 stays 0, index 2 becomes 1,
     * index 4 becomes 3, and index 5 becomes 4 and then 5, leaving slot 4 empty. With no hover,
     * from exit or no slot, items only close the gap.
     */
    private int getNewPosition(int index, int appDataIdxInList) {
        if (index == appDataIdxInList) {
            return DRAG_POSITION_NONE;
        } else if (appDataIdxInList != -1 && appDataIdxInList < index) {
            index -= 1;
        }

        if (mDragPosition != DRAG_POSITION_NONE && index >= mDragPosition) {
            index += 1;
        }

        return index;
    }

    /**
     * The log value is 0 when the end slot equals the start slot and 1 otherwise. dropItem runs
     * before refresh so the rebuilt views show the subclass's updated list.
     */
    private void onDragDrop(EditAppItemView targetItem) {
        if (mIsReorderMode) {
            SALogUtil.insertSALog("216", "2052",
                    getDragAppPosition(mDragStartPoint.x, mDragStartPoint.y) == mDragPosition ? 0L : 1L);
            targetItem.announceForAccessibility(getContext().getString(R.string.talkback_item_moved));
            dropItem();
            refresh();
            return;
        }
        targetItem.startSelectionAnim();
    }

    protected abstract int getDragAppPosition(float x, float y);

    protected abstract void dropItem();

    protected abstract void deleteItem(AppModel targetItem);

    protected abstract boolean isPageFull();

    /**
     * All views are rebuilt from scratch. Models beyond the slot count are not shown, and nothing
     * is drawn until the slot params exist.
     */
    void refresh() {
        removeAllViews();
        clearDisappearingChildren();

        if (mAppList == null || mLayoutParamsList == null) {
            return;
        }

        int index = 0;
        for (AppModel appModel : mAppList) {
            if (index == mLayoutParamsList.size()) {
                break;
            }

            EditAppItemView itemView = makeItemView(appModel, index);
            addView(itemView);

            index++;
        }
        KidsLog.i(TAG, "refresh complete : " + getChildCount());
    }

    /**
     * The item's callback dismisses any open popup before creating a new one, so only one shows at
     * a time. Removability is read when the item is pressed. A non-removable app gets a dimmed
     * button whose click shows a toast instead of deleting. Dismissing the popup calls
     * exitDragMode on the item. The dragged model's view stays invisible while the drag is still
     * holding it. RTL layouts mirror each item with a 180° rotation.
     */
    private EditAppItemView makeItemView(AppModel appModel, int index) {
        EditAppItemView itemView = new EditAppItemView(getContext(), (itemView1, anchorPosition, appTitle) -> {
            boolean isDeletable = appModel.isRemovable();
            SALogUtil.insertSALog("216", "2051");

            dismissDeletePopup();
            mDeletePopup = new DeletePopupWindow(getContext(), anchorPosition, appTitle, view -> {
                if (isDeletable) {
                    SALogUtil.insertSALog("216", "2058");
                    deleteItem((AppModel) itemView1.getTag());
                } else {
                    Toast.makeText(getContext(), getContext().getString(R.string.edit_app_delete_popup_block_toast, appTitle), Toast.LENGTH_SHORT).show();
                }
                dismissDeletePopup();
            }, itemView1::exitDragMode);
            if (!isDeletable) {
                mDeletePopup.disableDeleteButton();
            }

            mDeletePopup.show();
        }, mLayoutParamsList.get(index));
        itemView.init(appModel);
        itemView.setContentDescription(getViewDescription(itemView.getAppTitle(),
                index / mNumberOfColumns + 1, index % mNumberOfColumns + 1));
        itemView.setVisibility(appModel == mDragAppData ? INVISIBLE : VISIBLE);
        itemView.setRotationY(DisplayUtils.isRtl() ? 180f : 0f);
        return itemView;
    }

    protected abstract String getViewDescription(String title, int row, int column);

    public void setList(List<AppModel> appList) {
        mAppList = appList;
        refresh();
    }

    /**
     * In landscape or on a large foldable display, the container is centered at a fractional width
     * of the screen. For example, width 2000 with a computed width of 1400 gives 300 per side.
     * Otherwise the padding is a fixed dimension, which differs on tablets.
     */
    public int getHorizontalPadding() {
        if (DisplayUtils.isLandscape(getContext())
                || AndroidDevice.getInstance().isLargeDisplayOfFoldable()) {
            int width = DisplayUtils.getFractionByDevice(R.fraction.edit_apps_container_width, DisplayUtils.getDeviceWidth());
            return (DisplayUtils.getDeviceWidth() - width) / 2;
        }

        return getResources().getDimensionPixelOffset(AndroidDevice.getInstance().isTablet() ?
                R.dimen.edit_apps_margin_horizontal_tablet : R.dimen.edit_apps_margin_horizontal);
    }

    private void dismissDeletePopup() {
        if (mDeletePopup != null && mDeletePopup.isShowing()) {
            mDeletePopup.dismiss();
        }
    }
}
