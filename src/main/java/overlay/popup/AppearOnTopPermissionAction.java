/*
 * One class acts as three linked dialog actions, chosen by actionId. With id 0 it sets the
 * appear_on_top_permission_popup_shown flag and runs the callback. With id 1 it shows the
 * retry-after-denial dialog. Any other id shows the ask-overlay dialog, whose two actions are new
 * instances with ids 0 and 1. The retry dialog's second action is an instance with id 2, which
 * reopens the ask dialog, so the two dialogs can alternate until id 0 runs. Every invoke returns
 * Unit.
 */
package overlay.popup;

import android.app.AlertDialog;

import callbacks.DefaultCallback;

import dialogs.PermissionDialogType;

import kotlin.Unit;
import app.usage3.AppLauncher;
import app.usage3.UsageHandler;

import functions.ZeroArgFunction;

import settings.ParentalControlPrefs;

public final class AppearOnTopPermissionAction implements ZeroArgFunction {
    public final int actionId;

    public final AppLauncher host;
    public final PopupCallback callback;

    public AppearOnTopPermissionAction(AppLauncher host, PopupCallback callback, int actionId) {
        this.actionId = actionId;
        this.host = host;
        this.callback = callback;
    }

    @Override
    public final Object invoke() {
        switch (this.actionId) {
            case 0:
                ((ParentalControlPrefs) this.host.usage).handler.putTrueFlag("appear_on_top_permission_popup_shown");
                this.callback.onAction();
                break;
            case 1:
                UsageHandler usageHandler = (UsageHandler) this.host.permissionsHelper;
                PermissionDialogType usageTypeForPopup = PermissionDialogType.RETRY_AFTER_DENIAL;
                // The id-2 instance reopens the ask-overlay dialog; permissionsHelper must be a
                // UsageHandler, and the dialog's state must be an AlertDialog.
                AlertDialog dialog = (AlertDialog) usageHandler.createPermissionDialog(usageTypeForPopup, new DefaultCallback(7), new AppearOnTopPermissionAction(this.host, this.callback, 2)::invoke).state;
                dialog.show();
                break;
            default:
                UsageHandler usageHandler2 = (UsageHandler) this.host.permissionsHelper;
                PermissionDialogType usageTypeForPopup2 = PermissionDialogType.ASK_OVERLAY;
                // The first action here leads to id 0, which saves the flag, and the second leads
                // to id 1, the retry dialog.
                AlertDialog dialog2 = (AlertDialog) usageHandler2.createPermissionDialog(usageTypeForPopup2, new AppearOnTopPermissionAction(this.host, this.callback, 0)::invoke, new AppearOnTopPermissionAction(this.host, this.callback, 1)::invoke).state;
                dialog2.show();
                break;
        }
        return Unit.INSTANCE;
    }
}
