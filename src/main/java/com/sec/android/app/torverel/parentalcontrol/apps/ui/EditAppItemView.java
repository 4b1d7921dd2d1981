/*
 * A single app tile for the edit-apps screen, made of an icon and a title inflated into this
 * RelativeLayout and sized from the layout params given to the constructor. The constructor must
 * run before init, because init sizes the icon and title from those params, binds the AppModel as
 * the tag and registers this view as its own touch and long-click listener. A long click reports
 * the icon's global bounds to the DeleteCallBack, hides the title and plays an animation. When
 * that animation ends, the next ACTION_MOVE starts a platform drag with the icon as its shadow.
 * isDeletable compares the drag distance with a threshold derived from the icon size.
 */
package com.sec.android.app.torverel.parentalcontrol.apps.ui;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.IntDef;

import com.sec.android.app.torverel.R;
import com.sec.android.app.torverel.common.appsutils.AppTitleLoader;
import com.sec.android.app.torverel.common.appsutils.ParentalAppImageLoader;
import com.sec.android.app.torverel.common.utils.DisplayUtils;
import com.sec.android.app.torverel.theme.ThemeManager;
import com.sec.garririo.domain.dto.apps.AppModel;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * The View class for Parental Control - Edit Apps.
 */
@SuppressLint("ViewConstructor")
public class EditAppItemView extends RelativeLayout implements View.OnTouchListener, View.OnLongClickListener {
    /**
     * Share of the icon's side used as the drag threshold; for example, a 100 px icon gives a 20
     * px threshold in mIconDragRange.
     */
    private static final double ICON_DRAG_RANGE_RATIO = 0.2;
    private final ImageView mIconImage;
    private final TextView mTitleView;
    private final DeleteCallBack mDeleteCallBack;
    private String mTitle;
    /**
     * Local coordinates recorded on ACTION_DOWN; ACTION_MOVE measures from here, so a move without
     * a preceding down would find it null.
     */
    private Point mFirstTouchPoint;
    /**
     * Latest move point, also read by the drag shadow builder to place the shadow under the
     * finger.
     */
    private Point mLastTouchPoint;
    /**
     * Goes from NONE to DRAG_START when the long-click animation ends, then to DRAG_SHADOW_SHOW on
     * the next move; long click and exitDragMode reset it to NONE.
     */
    private int mDragState = State.STATE_NONE;
    /**
     * Stays 0 until initIconImageView runs, so before init any positive distance counts as over
     * the range.
     */
    private double mIconDragRange = 0;

    /**
     * Interface definition for a callback to be invoked when the item has been long clicked.
     */
    interface DeleteCallBack {
        /**
         * Callback of deletion started.
         * @param editAppItemView The EditAppItemView which started deletion.
         * @param rect The icon image view bound in global coordinate.
         * @param name The name String of this item.
         */
        void onItemLongClicked(EditAppItemView editAppItemView, Rect rect, String name);
    }

    @IntDef({State.STATE_NONE, State.STATE_DRAG_START, State.STATE_DRAG_SHADOW_SHOW})
    @Retention(RetentionPolicy.SOURCE)
    private @interface State {
        int STATE_NONE = 0;
        int STATE_DRAG_START = 1;
        int STATE_DRAG_SHADOW_SHOW = 2;
    }

    /**
     * EditAppItemView Constructor.
     * @param context context
     * @param cb Callback to be want to inform removal
     * @param size input size
     */
    public EditAppItemView(Context context, DeleteCallBack cb, ViewGroup.LayoutParams size) {
        super(context);
        // In phone landscape the title sits beside the icon, otherwise below it; the sizing code
        // further down branches on the same check.
        View.inflate(context, DisplayUtils.needToDisplayPhoneLandscape(context)
                ? R.layout.edit_apps_item_title_beside : R.layout.edit_apps_item_title_belowed, this);
        mIconImage = findViewById(R.id.app_icon);
        mTitleView = findViewById(R.id.app_title);
        mDeleteCallBack = cb;
        // Must be set here, because the icon and title sizing in init reads
        // getLayoutParams().width and height.
        setLayoutParams(size);
    }

    /**
     * Euclidean distance; for example, (0,0) and (3,4) give 5.
     */
    private double getTouchPointDistance(Point p1, Point p2) {
        return Math.sqrt(Math.pow(p1.x - p2.x, 2) + Math.pow(p1.y - p2.y, 2));
    }

    private void initIconImageView(String packageName) {
        // With the title beside the icon, the icon scales from the tile width; with it below, from
        // the tile height. The margin cast requires the icon's parent to be a LinearLayout.
        int layoutSize = getLayoutParams().width;
        if (!DisplayUtils.needToDisplayPhoneLandscape(getContext())) {
            layoutSize = getLayoutParams().height;
        } else {
            ((LinearLayout.LayoutParams)(mIconImage.getLayoutParams())).setMarginStart(DisplayUtils
                    .getFractionByDevice(R.fraction.edit_apps_icon_start_margin, getLayoutParams().width));
        }
        // The chosen side is turned into the icon's side length through a per-device fraction
        // resource, and the icon is made square.
        layoutSize = DisplayUtils.getFractionByDevice(R.fraction.edit_apps_icon_size, layoutSize);

        ViewGroup.LayoutParams listParams = mIconImage.getLayoutParams();
        listParams.width = layoutSize;
        listParams.height = layoutSize;
        mIconImage.setLayoutParams(listParams);
        // The threshold follows the final icon size, so larger tiles need a longer move before a
        // drag counts.
        mIconDragRange = layoutSize * ICON_DRAG_RANGE_RATIO;
        ParentalAppImageLoader.getInstance().load(packageName, mIconImage);
    }

    private void initLayout(String packageName, String componentName) {
        initIconImageView(packageName);
        initTitleView(packageName, componentName);
    }

    private void initTitleView(String packageName, String componentName) {
        Context context = getContext();
        ThemeManager themeManager = ThemeManager.getInstance();
        // The second argument is true only when the model carries a non-empty component name.
        String title = AppTitleLoader.getInstance().getTitle(packageName,
                !TextUtils.isEmpty(componentName));
        mTitle = title;
        mTitleView.setText(title);
        mTitleView.setTextColor(themeManager.getColor(context, R.color.apps_title_color));
        mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                DisplayUtils.getTextPixelSize(context, R.integer.app_title));
        LinearLayout.LayoutParams listParams = (LinearLayout.LayoutParams)mTitleView.getLayoutParams();
        // The margin goes on the side where the title sits: start margin from the tile width when
        // beside, top margin from the tile height when below.
        if (DisplayUtils.needToDisplayPhoneLandscape(context)) {
            listParams.setMarginStart(DisplayUtils
                    .getFractionByDevice(R.fraction.edit_apps_title_margin, getLayoutParams().width));
        } else {
            listParams.topMargin = DisplayUtils.getFractionByDevice(R.fraction.edit_apps_title_margin, getLayoutParams().height);
        }
        mTitleView.setLayoutParams(listParams);
        // The theme can turn off the title shadow; otherwise the shadow from the layout stays.
        if (!themeManager.getBoolean(context, R.bool.apps_title_shadow_used_bool)) {
            themeManager.clearTextShadow(mTitleView);
        }
    }

    private boolean isOverDragRange(double distance) {
        return (distance > mIconDragRange);
    }

    /**
     * Stops any running icon animation first, then keeps the title INVISIBLE (not GONE) so the
     * layout does not shift.
     */
    private void showIconOnly() {
        mIconImage.clearAnimation();
        mTitleView.setVisibility(View.INVISIBLE);
        mIconImage.setVisibility(View.VISIBLE);
    }

    /**
     * Exit menu from being selected state.
     */
    public void exitDragMode() {
        mDragState = State.STATE_NONE;
        // Only the icon-only state left by showIconOnly is restored; this goes through the
        // overridden setVisibility, so both children become visible.
        if (mTitleView.getVisibility() == View.INVISIBLE && mIconImage.getVisibility() == View.VISIBLE) {
            setVisibility(View.VISIBLE);
        }
    }

    /**
     * Return the app title text removed newline.
     * @return App title String.
     */
    public String getAppTitle() {
        // Each line break becomes one space; because "\r\n" is tried first, "Foo\r\nBar" becomes
        // "Foo Bar" rather than "Foo  Bar".
        return mTitle.replaceAll("(\r\n|\r|\n|\n\r)", " ");
    }

    /**
     * Initialize registered app list.
     * @param appData AppData item.
     */
    public void init(AppModel appData) {
        setTag(appData);
        setOnTouchListener(this);
        setOnLongClickListener(this);
        // Depends on the layout params set in the constructor.
        initLayout(appData.getPackageName(), appData.getComponentName());
    }

    /**
     * Render the icon when an app is dragged out of EditAppContainer.
     * @param touchPoint the x,y point which is the App is currently positioned.
     * @param dragStartPoint the x,y is start point of the drag.
     * @return Deletable state.
     */
    public boolean isDeletable(Point touchPoint, Point dragStartPoint) {
        // Any non-zero move hides the whole tile, but deletion needs more than mIconDragRange; for
        // example, with a range of 20, a distance of 15 hides the tile and returns false.
        double distance = getTouchPointDistance(touchPoint, dragStartPoint);
        if (distance > 0) {
            setVisibility(INVISIBLE);
        }
        return isOverDragRange(distance);
    }

    @Override
    public boolean onLongClick(View v) {
        // Resets the state so a drag cannot start until the touch-up animation below has finished.
        mDragState = State.STATE_NONE;
        Rect iconBounds = new Rect();
        // Screen-space bounds, passed along with the title stripped of line breaks.
        mIconImage.getGlobalVisibleRect(iconBounds);
        mDeleteCallBack.onItemLongClicked(this, iconBounds, getAppTitle());
        showIconOnly();
        Animation removingIconAnim = AnimationUtils.loadAnimation(getContext(), R.anim.edit_app_touch_up_animation);
        removingIconAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Only after the animation finishes does the next ACTION_MOVE start the drag.
                mDragState = State.STATE_DRAG_START;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        mIconImage.startAnimation(removingIconAnim);
        // Returning true consumes the long click.
        return true;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Uses getAction without a mask, so multi-pointer actions fall to the default branch.
        final int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Recorded even when the icon is hidden, so ACTION_MOVE always has a start point.
                mFirstTouchPoint = new Point((int)event.getX(), (int)event.getY());
                if (mIconImage.getVisibility() != View.VISIBLE) {
                    return false;
                }
                mIconImage.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.edit_app_touch_down_animation));
                // Every branch returns false so the view keeps its own handling, including
                // long-click detection.
                return false;
            case MotionEvent.ACTION_MOVE:
                mLastTouchPoint = new Point((int)event.getX(), (int)event.getY());
                double moveRange = getTouchPointDistance(mFirstTouchPoint, mLastTouchPoint);

                // Moving farther than the threshold before the long press fires cancels it, so a
                // scroll-like move does not enter delete mode.
                if (isOverDragRange(moveRange)) {
                    cancelLongPress();
                }

                // The state advances at once, so the drag starts only on the first move after the
                // animation.
                if (mDragState == State.STATE_DRAG_START) {
                    mDragState = State.STATE_DRAG_SHADOW_SHOW;
                    // The clip is empty; the tile itself is passed as local state, and the opaque
                    // flag is used for the shadow.
                    startDragAndDrop(ClipData.newPlainText("", ""), new DragShadowBuilder(mIconImage) {
                        @Override
                        public void onProvideShadowMetrics(Point outShadowSize, Point outShadowTouchPoint) {
                            super.onProvideShadowMetrics(outShadowSize, outShadowTouchPoint);
                            // The shadow anchor is the touch point relative to the icon, clamped
                            // at 0; for example, a touch at x=30 with the icon left at 40 gives 0.
                            outShadowTouchPoint.x = Math.max(mLastTouchPoint.x - mIconImage.getLeft(), 0);
                            outShadowTouchPoint.y = Math.max(mLastTouchPoint.y - mIconImage.getTop(), 0);
                        }
                    }, this, View.DRAG_FLAG_OPAQUE);
                }
                return false;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // No touch-up animation once the shadow is shown or while the icon is hidden.
                if (mDragState != State.STATE_DRAG_SHADOW_SHOW && mIconImage.getVisibility() == View.VISIBLE) {
                    mIconImage.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.edit_app_touch_up_animation));
                }
                return false;
            default:
                return false;
        }
    }

    /**
     * Changes the visibility of both children, not of this layout, so the tile keeps its space;
     * any icon animation is cleared first.
     */
    @Override
    public void setVisibility(int visibility) {
        mIconImage.clearAnimation();
        mTitleView.setVisibility(visibility);
        mIconImage.setVisibility(visibility);
    }

    /**
     * Start preview animation with it on selection bar.
     */
    public void startSelectionAnim() {
        // Shows the icon alone and plays a combined up-down animation as a preview.
        showIconOnly();
        mIconImage.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.edit_app_touch_up_down_animation));
    }
}
