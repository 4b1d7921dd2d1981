/*
 * Splits the app list by its custom flag and passes each non-empty group to its own source's
 * update, summing the two results. Local apps are updated first, and the custom group adds 0 when
 * it is empty or when no custom source is set.
 */
package com.sec.android.app.torverel.data.parentalcontrol.apps.update;

import androidx.annotation.NonNull;

import com.sec.android.app.torverel.data.parentalcontrol.apps.command.Update;
import com.sec.android.app.torverel.data.parentalcontrol.apps.source.Sources;
import com.sec.garririo.domain.dto.apps.AppModel;

import java.util.List;
import java.util.stream.Collectors;

public class UpdateAll extends Sources implements Update {
    private static final int RESULT_FAIL = -9999;

    protected final List<AppModel> mAppList;

    public UpdateAll(@NonNull List<AppModel> appList) {
        mAppList = appList;
    }

    private int checkResult(int updatedCount) {
        // Any count of zero or less becomes -9999, so a failed group still shows in the sum. For
        // example, a local result of 3 plus a custom result of 0 gives 3 + -9999 = -9996.
        return updatedCount <= 0 ? RESULT_FAIL : updatedCount;
    }

    @NonNull
    private List<AppModel> getCustomApps() {
        return mAppList.stream().filter(AppModel::isCustom).collect(Collectors.toList());
    }

    @NonNull
    private List<AppModel> getLocalApps() {
        return mAppList.stream().filter(appModel -> !appModel.isCustom()).collect(Collectors.toList());
    }

    private int updateCustom() {
        return getCustomApps().isEmpty() || mCustomLocalSource == null ? 0
                : checkResult(mCustomLocalSource.update(getCustomApps()));
    }

    private int updateLocal() {
        return getLocalApps().isEmpty() ? 0
                : checkResult(mLocalSource.update(getLocalApps()));
    }

    @Override
    public int invoke() {
        return updateLocal() + updateCustom();
    }
}
