/*
 * Updates a single app model through the local source inherited from Sources and returns that
 * source's result unchanged, without the empty-list or failure mapping that the list update
 * applies.
 */
package com.sec.android.app.torverel.data.parentalcontrol.apps.update;

import androidx.annotation.NonNull;

import com.sec.android.app.torverel.data.parentalcontrol.apps.command.Update;
import com.sec.android.app.torverel.data.parentalcontrol.apps.source.Sources;
import com.sec.garririo.domain.dto.apps.AppModel;

public class UpdateLocal extends Sources implements Update {
    protected final AppModel mAppModel;

    public UpdateLocal(@NonNull AppModel appModel) {
        mAppModel = appModel;
    }

    @Override
    public int invoke() {
        return mLocalSource.update(mAppModel);
    }
}
