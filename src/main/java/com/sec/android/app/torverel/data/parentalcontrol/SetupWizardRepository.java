package com.sec.android.app.torverel.data.parentalcontrol;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import c.a.b.a.d_2;

import com.sec.garririo.domain.dto.parentalcontrol.SetupWizardModel;

/**
 * Thin pass-through to SetupWizardRoomLocalSource. Failures arrive here as null from reads and 0
 * from updates.
 */
public class SetupWizardRepository {
    final protected SetupWizardRoomLocalSource mLocalDataSource;

    public SetupWizardRepository(@NonNull SetupWizardRoomLocalSource localDataSource) {
        d_2.h(localDataSource);
        this.mLocalDataSource = localDataSource;
    }

    @Nullable
    public SetupWizardModel getSetupWizard() {
        return mLocalDataSource.getSetupWizard();
    }

    public int update(SetupWizardModel setupWizard) {
        return mLocalDataSource.update(setupWizard);
    }
}
