/*
 * Callbacks for a dialog's two buttons, each given the dialog's screen id.
 */
package com.sec.android.app.torverel.install.ui;

public interface InstallDialogListener {
    void onNegativeClicked(String screenId);

    void onPositiveClicked(String screenId);
}
