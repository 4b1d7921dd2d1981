/*
 * Thin wrapper that hands setup-wizard reads and updates straight to a SetupWizardRoomLocalSource,
 * which turns DAO failures into null or 0.
 */
package com.sec.android.app.torverel.data.parentalcontrol;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.core.util.Preconditions;

import com.sec.garririo.domain.dto.parentalcontrol.SetupWizardModel;

public class SetupWizardRepository {
    final protected SetupWizardRoomLocalSource mLocalDataSource;

    public SetupWizardRepository(@NonNull SetupWizardRoomLocalSource localDataSource) {
        // A null source fails here with an exception rather than on first use.
        Preconditions.checkNotNull(localDataSource);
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
