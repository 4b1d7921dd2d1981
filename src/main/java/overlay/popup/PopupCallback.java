/*
 * The action run by AppearOnTopPermissionAction with id 0, after the shown flag is stored.
 */
package overlay.popup;

public interface PopupCallback {
    void onAction();
}
