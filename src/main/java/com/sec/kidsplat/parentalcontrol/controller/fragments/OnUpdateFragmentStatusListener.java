package com.sec.kidsplat.parentalcontrol.controller.fragments;

import android.content.Intent;

/**
 * Status Listener for the Import Fragment
 *
 * Lets an import Fragment respond to its status at the end of an import,
 *   without needing to poll a Fragment memory variable.
 */
public interface OnUpdateFragmentStatusListener {
    /**
     * Responds to the result/outcome of an event regarding the
     *   Fragment implementing this interface
     * @param intValue the request code
     * @param result the result code
     * @param data the returned data
     */
    void onUpdateResult(int intValue, int result, Intent data);

    /**
     * Implementing Activity should perform necessary actions to proceed
     */
    void onImportedIsEmpty();

}
