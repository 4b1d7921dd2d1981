/*
 * Removes the listed packages for one kid from the main source and, if a custom source is present,
 * from that source too, then reports the larger count. For example, main 2 and custom 0 return 2.
 * Without a custom source, only the main count is returned.
 */
package com.sec.android.app.torverel.data.parentalcontrol.apps.delete;

import androidx.annotation.NonNull;

import com.sec.android.app.torverel.data.parentalcontrol.apps.command.Delete;
import com.sec.android.app.torverel.data.parentalcontrol.apps.source.Sources;

import java.util.List;

public class DeleteByIdAndName extends Sources implements Delete {
    protected final int mKidId;
    protected final List<String> mPackageNameList;

    public DeleteByIdAndName(int kidId, @NonNull List<String> packageNameList) {
        mKidId = kidId;
        mPackageNameList = packageNameList;
    }

    @Override
    public int invoke() {
        int result = mLocalSource.deleteBy(mKidId, mPackageNameList);

        if (null != mCustomLocalSource) {
            result = Math.max(result, mCustomLocalSource.deleteBy(mKidId, mPackageNameList));
        }

        return result;
    }
}
