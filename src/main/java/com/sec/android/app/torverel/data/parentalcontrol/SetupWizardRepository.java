package com.sec.android.app.torverel.data.parentalcontrol;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

<<<<<<< HEAD
import java.util.Objects;
=======
import androidx.core.util.Preconditions;
>>>>>>> time

import com.sec.garririo.domain.dto.parentalcontrol.SetupWizardModel;

/**
 * Thin pass-through to SetupWizardRoomLocalSource. Failures arrive here as null from reads and 0
 * from updates.
 */
public class SetupWizardRepository {
    final protected SetupWizardRoomLocalSource mLocalDataSource;

    public SetupWizardRepository(@NonNull SetupWizardRoomLocalSource localDataSource) {
<<<<<<< HEAD
        Objects.requireNonNull(localDataSource);
=======
        Preconditions.checkNotNull(localDataSource);
>>>>>>> time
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
