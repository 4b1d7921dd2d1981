package app.importer;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

/**
 * Positions the popup's arrow once the popup has a layout, so the arrow points at the anchor.
 */
public final class ArrowPositionListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final int startPadding;
    public final View arrow;
    public final DeleteButtonPopup popup;

    public ArrowPositionListener(DeleteButtonPopup popup, int startPadding, View arrow) {
        this.popup = popup;
        this.startPadding = startPadding;
        this.arrow = arrow;
    }

    @Override
    public void onGlobalLayout() {
        // The popup has been laid out; remove this one-shot listener so it
        // doesn't keep firing and try to reposition the arrow again.
        popup.getContentView().getViewTreeObserver().removeOnGlobalLayoutListener(this);

        int[] contentOnScreen = new int[2];
        popup.getContentView().getLocationOnScreen(contentOnScreen);
        // Left edge of the popup (screen coords) plus half its width gives the
        // popup's center X
        int mCenterX = contentOnScreen[0] + popup.getContentView().getWidth() / 2;
        // Horizontal offset between the target point and the popup center;
        // the arrow is shifted by this amount
        int arrowMoveValue = popup.getPopupWidth() / 2 + this.startPadding - mCenterX;

        // The arrow must sit in a LinearLayout; otherwise its margins stay unchanged.
        LinearLayout.LayoutParams arrowLayoutParams = null;
        ViewGroup.LayoutParams raw = arrow != null ? arrow.getLayoutParams() : null;
        if (raw instanceof LinearLayout.LayoutParams) arrowLayoutParams = (LinearLayout.LayoutParams) raw;

        if (arrowLayoutParams != null) {
            // Exactly one margin is nonzero. Example: anchorWidth 100, startPadding 200, center
            // 300 gives -50, so leftMargin 0 and rightMargin 50.
            arrowLayoutParams.leftMargin = Math.max(arrowMoveValue, 0);
            arrowLayoutParams.rightMargin = Math.abs(Math.min(arrowMoveValue, 0));
        }
        // The arrow is shown even when its margins could not be set.
        if (arrow != null) arrow.setVisibility(View.VISIBLE);
    }
}
