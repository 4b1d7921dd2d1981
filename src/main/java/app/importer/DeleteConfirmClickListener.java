/*
 * Handles the delete action in an app item's popup: a deletable app logs the event and is passed
 * to the grid's item listener; otherwise a short toast, built from a string resource and the
 * item's label, is shown. The popup closes in either case.
 */
package app.importer;

import android.view.View;
import android.widget.Toast;

import analytics.AnalyticsHelper;
import com.sec.android.app.torverel.R;
import config.options.AppInfo2;

public final class DeleteConfirmClickListener implements View.OnClickListener {

    public final PopupActionHandler actions;
    public final boolean deletable;
    public final EditableAppView popup;
    public final AppInfo2 item;

    public DeleteConfirmClickListener(boolean canDelete, PopupActionHandler handler,
                               AppInfo2 app, EditableAppView item) {
        this.deletable = canDelete;
        this.actions = handler;
        this.item = app;
        this.popup = item;
    }

    @Override
    public void onClick(View click) {
        // request delete
        if (deletable) {
            AnalyticsHelper.insertLogWithDefaults(12, "Page216", "event2058", null);
            // A null listener drops the request without notice, even though the event has already
            // been logged.
            ItemActionListener listener = actions.adapter.getListener();
            if (listener != null) {
                listener.onItemSelected(item);
            }
        } else {
            String text = popup.getContext().getString(R.string
                    .edit_home_delete_popup_block_toast, popup.label);
            Toast.makeText(popup.getContext(), text, Toast.LENGTH_SHORT).show();
        }
        // Runs after both branches, so the popup closes whether the delete went through or the
        // toast was shown.
        if(popup.popup.isShowing()) {
            popup.popup.dismiss();
        }
    }
}
