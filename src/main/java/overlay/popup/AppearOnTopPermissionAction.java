package overlay.popup;

import android.app.AlertDialog;

import kotlin.Unit;
import app.usage3.AppLauncher;
import app.usage3.UsageHandler;

import functions.ZeroArgFunction;

import settings.ParentalControlPrefs;

/**
 * Runs one step of the appear-on-top permission flow, chosen by actionId. 0 records the shown
 * event and runs the callback. 1 opens the retry popup. Any other value opens the allow popup.
 */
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
                ((ParentalControlPrefs) this.host.usage).tracker.record("appear_on_top_permission_popup_shown");
                this.callback.onAction();
                break;
            case 1:
                UsageHandler usageHandler = (UsageHandler) this.host.permissionsHelper;
                ClickHandler usageTypeForPopup = ClickHandler.APPEAR_ON_TOP_RETRY_POPUP;
                // The retry popup's action is built with id 2, which falls to the default branch,
                // so choosing it reopens the allow popup.
                AlertDialog dialog = (AlertDialog) UsageHandler.createDialog(usageHandler, usageTypeForPopup, null, new AppearOnTopPermissionAction(this.host, this.callback, 2), 2).dialog;
                dialog.show();
                break;
            default:
                UsageHandler usageHandler2 = (UsageHandler) this.host.permissionsHelper;
                ClickHandler usageTypeForPopup2 = ClickHandler.APPEAR_ON_TOP_ALLOW_POPUP;
                // The allow popup gets an id 0 action and an id 1 action. Which button fires which
                // is decided by buildPermissionDialog.
                AlertDialog dialog2 = (AlertDialog) usageHandler2.buildPermissionDialog(usageTypeForPopup2, new AppearOnTopPermissionAction(this.host, this.callback, 0), new AppearOnTopPermissionAction(this.host, this.callback, 1)).dialog;
                dialog2.show();
                break;
        }
        return Unit.INSTANCE;
    }
}
