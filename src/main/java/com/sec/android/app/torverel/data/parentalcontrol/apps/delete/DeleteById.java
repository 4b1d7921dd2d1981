/*
 * Deletes all of one kid's rows from the main source and, when a custom source is set, from that
 * source too through DeleteCustomById, then returns the larger of the two results.
 */
package com.sec.android.app.torverel.data.parentalcontrol.apps.delete;

import com.sec.android.app.torverel.data.parentalcontrol.apps.command.Delete;
import com.sec.android.app.torverel.data.parentalcontrol.apps.source.Sources;

public class DeleteById extends Sources implements Delete {
    protected final int mKidId;

    public DeleteById(int kidId) {
        mKidId = kidId;
    }

    @Override
    public int invoke() {
        int result = mLocalSource.deleteBy(mKidId);

        if (null != mCustomLocalSource) {
            // Taking the maximum keeps whichever side removed more. For example, main 0 and custom
            // 2 return 2.
            result = Math.max(result,
                    ((DeleteCustomById) new DeleteCustomById(mKidId).set(mLocalSource, mCustomLocalSource)).invoke());
        }

        return result;
    }
}
