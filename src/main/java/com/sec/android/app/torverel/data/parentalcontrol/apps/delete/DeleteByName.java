/*
 * Deletes rows by package name alone. It tries the main source first and falls back to the custom
 * source only when the main source reports less than one deleted row.
 */
package com.sec.android.app.torverel.data.parentalcontrol.apps.delete;

import androidx.annotation.NonNull;

import com.sec.android.app.torverel.data.parentalcontrol.apps.command.Delete;
import com.sec.android.app.torverel.data.parentalcontrol.apps.command.Result;
import com.sec.android.app.torverel.data.parentalcontrol.apps.source.Sources;

public class DeleteByName extends Sources implements Delete {
    protected final String mPackageName;

    public DeleteByName(@NonNull String packageName) {
        mPackageName = packageName;
    }

    private boolean isSuccess(int result) {
        // Any count of 1 or more counts as success; 0 and negative values go on to the fallback.
        return Result.SUCCESS <= result;
    }

    @Override
    public int invoke() {
        int result = mLocalSource.deleteBy(mPackageName);
        if (isSuccess(result)) {
            return result;
        }

        if (null == mCustomLocalSource) {
            // Reached when the main source deleted nothing and no custom source exists, so a main
            // result of 0 is reported as -2.
            return Result.INVALID_SOURCE;
        }

        return mCustomLocalSource.deleteBy(mPackageName);
    }
}
