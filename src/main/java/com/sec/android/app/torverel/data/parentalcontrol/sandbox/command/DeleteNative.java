/*
 * Command that deletes all native sandbox rows and returns the DAO's count, or -1 (INVALID)
 * without a native store.
 */
package com.sec.android.app.torverel.data.parentalcontrol.sandbox.command;

import com.sec.android.app.torverel.data.parentalcontrol.sandbox.source.Sources;

public class DeleteNative extends Sources {
    public int invoke() {
        if (isValidNativeSource()) {
            return mNativeSource.deleteAll();
        }

        return INVALID;
    }
}
