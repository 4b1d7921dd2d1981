/*
 * Deletes one kid's rows from the custom source only and never touches the main source. It returns
 * INVALID_SOURCE (-2) when no custom source was set.
 */
package com.sec.android.app.torverel.data.parentalcontrol.apps.delete;

import com.sec.android.app.torverel.data.parentalcontrol.apps.command.Delete;
import com.sec.android.app.torverel.data.parentalcontrol.apps.command.Result;
import com.sec.android.app.torverel.data.parentalcontrol.apps.source.Sources;

public class DeleteCustomById extends Sources implements Delete {
    protected final int mKidId;

    public DeleteCustomById(int kidId) {
        mKidId = kidId;
    }

    private int delete() {
        // Uses mCustomLocalSource without a null check, so it must only be called after the check
        // in invoke.
        return mCustomLocalSource.deleteBy(mKidId);
    }

    @Override
    public int invoke() {
        return null != mCustomLocalSource ? delete() : Result.INVALID_SOURCE;
    }
}
