/*
 * When an app item's popup closes, this resets the item's drag state and shows the item again if
 * its title is hidden while its icon is visible.
 */
package app.importer;

import android.view.View;
import android.widget.PopupWindow;

public final class PopupDismissListener implements PopupWindow.OnDismissListener {
    public final EditableAppView popup;

    public PopupDismissListener(EditableAppView s) {
        this.popup = s;
    }

    @Override
    public void onDismiss() {
        EditableAppView overlay = this.popup;
        overlay.setDragState(DragState.STATE_NONE);
        // Only that exact combination restores visibility; any other state leaves the item as it
        // is.
        if (overlay.title.getVisibility() == View.INVISIBLE
                && overlay.getIcon().getVisibility() == View.VISIBLE) {
            overlay.setVisibility(View.VISIBLE);
        }
    }
}
