/*
 * Dialog button listener for an UnsavedChangesFragment. Kind 0 logs event2528 and finishes the
 * owner's activity. Any other kind logs event2526 and calls the owner's onSave. Both log with code
 * 12 and the stored message. The dialog and which-button arguments are not read.
 */
package app.kids.ui;

import android.app.Activity;
import android.content.DialogInterface;

import analytics.AnalyticsHelper;

public final class DialogClickListener implements DialogInterface.OnClickListener {

    public final int kind;
    public final String message;
    public final UnsavedChangesFragment owner;

    public DialogClickListener(String message, UnsavedChangesFragment owner, int kind) {
        this.kind = kind;
        this.message = message;
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        kind(dialog,which);
    }

    private void kind(DialogInterface dialog, int which)
    {
        switch (kind) {

            case 0:
                dialogActionListenerQuit(dialog,which);
                break;
            default:
                dialogActionListenerSave(dialog,which);
        }
    }

    private void dialogActionListenerSave(DialogInterface dialog, int which) {
        // The analytics event is logged before onSave runs, so it is recorded even if saving
        // fails.
        AnalyticsHelper.insertLogWithDefaults(12, this.message, "event2526", null);
        owner.onSave();
    }

    private void dialogActionListenerQuit(DialogInterface dialog, int which) {
        AnalyticsHelper.insertLogWithDefaults(12, this.message, "event2528", null);
        Activity activity = owner.getActivity();
        // getActivity is null while the fragment is detached; then only the log entry is written.
        if (activity != null) {
            activity.finish();
        }
    }

}
