/*
 * Shows a popup with an app's title and a delete button, placed just above or just below an anchor
 * rectangle given in screen coordinates. The constructor inflates the layout, wires the click and
 * dismiss listeners, and computes the gravity and offset that show() later passes to
 * showAtLocation. Gravity is always CENTER_HORIZONTAL, so the x offset is measured from the screen
 * center. After the first layout, a one-shot listener shifts the pointer view's margin. This keeps
 * the pointer aimed at the anchor's center when the popup lands somewhere other than the requested
 * offset.
 */
package com.sec.android.app.torverel.parentalcontrol.apps.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sec.android.app.torverel.R;
import com.sec.android.app.torverel.common.utils.DisplayUtils;
import com.sec.android.app.torverel.common.utils.TalkbackUtils;
import com.samsung.android.compat.SemView;

class DeletePopupWindow extends PopupWindow {
    private View mContentView;
    private final Point mPosition = new Point();
    private int mGravity;

    DeletePopupWindow(Context context, Rect anchorPosition, String appTitle,
                             View.OnClickListener buttonClickListener, OnDismissListener dismissListener) {
        super(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        init(context, anchorPosition, appTitle, buttonClickListener);
        setOnDismissListener(dismissListener);
    }

    private void init(Context context, Rect anchorPosition, String appTitle, View.OnClickListener buttonClickListener) {
        mContentView = View.inflate(context, R.layout.apps_delete_button, null);
        LinearLayout deleteButton = mContentView.findViewById(R.id.button_delete);
        deleteButton.setOnClickListener(buttonClickListener);
        TalkbackUtils.setButtonElementType(deleteButton);
        ((TextView) mContentView.findViewById(R.id.popup_title)).setText(appTitle);
        SemView.semSetButtonShapeEnabled(((TextView) mContentView.findViewById(R.id.button_delete_text)), true);
        setContentView(mContentView);

        setFocusable(true);
        setAnimationStyle(android.R.style.Animation_Dialog);
        initPosition(anchorPosition);
    }

    /**
     * x = anchor center minus half the real width; with width 1080 and centerX 200 that gives
     * -340. Below the anchor, the popup's top edge sits at anchor.bottom. Above it, y is the
     * distance from the screen bottom to anchor.top; with height 2400 and top 1800 that is 600.
     * The matching pointer view, top or bottom, is the one adjusted.
     */
    private void initPosition(Rect anchorPosition) {
        mGravity = Gravity.CENTER_HORIZONTAL;
        mPosition.x = anchorPosition.centerX() - DisplayUtils.getRealDeviceWidth() / 2;

        if (isBottomPopup(anchorPosition.top, anchorPosition.bottom)) {
            mGravity |= Gravity.TOP;
            mPosition.y = anchorPosition.bottom;

            setGlobalLayoutListener(mContentView.findViewById(R.id.popup_anchor_top));
        } else {
            mGravity |= Gravity.BOTTOM;
            mPosition.y = DisplayUtils.getRealDeviceHeight() - anchorPosition.top;

            setGlobalLayoutListener(mContentView.findViewById(R.id.popup_anchor_bottom));
        }
    }

    /**
     * The minimum height is the title, button and pointer heights added together. In landscape the
     * popup goes below whenever it fits under the anchor within the usable height. In portrait it
     * goes below only when the room above the anchor is too small. Example: minimum 300, real
     * height 2400, usable 2280, so the inset is 120; anchor top 350 leaves 230 < 300, so the popup
     * goes below.
     */
    private boolean isBottomPopup(int anchorTop, int anchorBottom) {
        Resources resources = getContentView().getResources();
        int minPopupHeight = resources.getDimensionPixelSize(R.dimen.delete_app_popup_title_min_height)
                + resources.getDimensionPixelSize(R.dimen.delete_app_popup_button_min_height)
                + resources.getDimensionPixelSize(R.dimen.delete_app_popup_anchor_height);
        int bottomSafeAreaHeight = DisplayUtils.getRealDeviceHeight()
                - DisplayUtils.getDeviceHeight();

        if (DisplayUtils.isLandscape(getContentView().getContext())) {
            return anchorBottom + minPopupHeight < DisplayUtils.getDeviceHeight();
        }

        return anchorTop - bottomSafeAreaHeight < minPopupHeight;
    }

    /**
     * The listener removes itself, so the margin is adjusted once. The target x, mPosition.x plus
     * half the width, equals the anchor's centerX. Example: anchor center 200 and popup center 300
     * give a distance of -100, which adds 100 to the right margin and moves the pointer left. The
     * pointer is made visible only after its margin is set.
     */
    private void setGlobalLayoutListener(View anchorView) {
        mContentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                mContentView.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                int[] pos = new int[2];
                mContentView.getLocationOnScreen(pos);

                int guideLineXPosition = pos[0] + (mContentView.getWidth() / 2);

                int distanceGuideFromCenter =
                        mPosition.x + DisplayUtils.getRealDeviceWidth() / 2 - guideLineXPosition;

                LinearLayout.LayoutParams anchorLayoutParams =
                        (LinearLayout.LayoutParams) anchorView.getLayoutParams();
                if (distanceGuideFromCenter > 0) {
                    anchorLayoutParams.leftMargin = anchorLayoutParams.leftMargin + distanceGuideFromCenter;
                    anchorView.setLayoutParams(anchorLayoutParams);
                } else if (distanceGuideFromCenter < 0) {
                    anchorLayoutParams.rightMargin = anchorLayoutParams.rightMargin - distanceGuideFromCenter;
                    anchorView.setLayoutParams(anchorLayoutParams);
                }
                anchorView.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Only dims the button to half alpha. The click listener stays attached, so clicks still reach
     * buttonClickListener.
     */
    public void disableDeleteButton() {
        mContentView.findViewById(R.id.button_delete_text).setAlpha(0.5f);
        mContentView.findViewById(R.id.button_delete_icon).setAlpha(0.5f);
    }

    public void show() {
        showAtLocation(mContentView, mGravity, mPosition.x, mPosition.y);
    }
}
