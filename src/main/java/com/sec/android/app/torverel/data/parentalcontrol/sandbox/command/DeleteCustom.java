/*
 * Command that deletes all custom sandbox rows and returns the DAO's count, or -1 (INVALID)
 * without a custom store.
 */
package com.sec.android.app.torverel.data.parentalcontrol.sandbox.command;

import com.sec.android.app.torverel.data.parentalcontrol.sandbox.source.Sources;

public class DeleteCustom extends Sources {
    public int invoke() {
        if (isValidCustomSource()) {
            return mCustomSource.deleteAll();
        }

        return INVALID;
    }
}
