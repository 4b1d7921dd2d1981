/*
 * Maps between the setup-wizard DAO and SetupWizardModel, turning any exception into a fallback
 * value instead of letting it propagate.
 */
package com.sec.android.app.torverel.data.parentalcontrol;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sec.android.app.torverel.data.parentalcontrol.database.SetupWizard;
import com.sec.android.app.torverel.data.parentalcontrol.database.SetupWizardDao;
import com.sec.garririo.domain.dto.parentalcontrol.SetupWizardModel;

public class SetupWizardRoomLocalSource {

    private final SetupWizardDao mSetupWizardDao;

    public SetupWizardRoomLocalSource(@NonNull SetupWizardDao setupWizardDao) {
        mSetupWizardDao = setupWizardDao;
    }

    @Nullable
    public SetupWizardModel getSetupWizard() {
        SetupWizardModel setupWizardModel;
        try {
            // If the DAO returns no entity, getEntity throws, and the caught exception yields
            // null, just as a DAO failure does.
            setupWizardModel = mSetupWizardDao.getSetupWizard().getEntity();
        } catch (Exception e) {
            setupWizardModel = null;
        }
        return setupWizardModel;
    }

    /**
     * Copies the model into a new SetupWizard entity and returns the DAO's update result, or 0
     * when building or updating throws.
     */
    public int update(SetupWizardModel data) {
        int id;
        try {
            SetupWizard setupWizard = new SetupWizard();
            setupWizard.initSetupWizard(data);
            id = mSetupWizardDao.update(setupWizard);
        } catch (Exception e) {
            id = 0;
        }
        return id;
    }
}
