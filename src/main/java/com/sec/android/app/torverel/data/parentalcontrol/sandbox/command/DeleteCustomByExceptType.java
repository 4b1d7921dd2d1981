/*
 * Command that passes its type value to the custom store's type-based delete and returns the DAO's
 * affected-row count, or -1 when no custom store was set.
 */
package com.sec.android.app.torverel.data.parentalcontrol.sandbox.command;

import com.sec.android.app.torverel.data.parentalcontrol.sandbox.source.Sources;

public class DeleteCustomByExceptType extends Sources {
    private int mExceptType;

    public DeleteCustomByExceptType(int exceptType) {
        mExceptType = exceptType;
    }

    public int invoke() {
        if (isValidCustomSource()) {
            return mCustomSource.delete(mExceptType);
        }

        return INVALID;
    }
}
