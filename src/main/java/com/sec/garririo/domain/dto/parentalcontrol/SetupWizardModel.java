/*
 * Carries two int setting values, device provisioning and active profile, which can be tied to a
 * kid profile. The three-argument constructor first delegates to the two-argument one, because
 * this() must be the first statement, and then stores the kid id through the inherited setKidId.
 */
package com.sec.garririo.domain.dto.parentalcontrol;

import com.sec.garririo.domain.dto.BaseModel;

public class SetupWizardModel extends BaseModel {
    private int mActiveProfile;
    private int mDeviceProvision;

    public SetupWizardModel(int deviceProvision, int activeProfile) {
        setDeviceProvision(deviceProvision);
        setActiveProfile(activeProfile);
    }

    public SetupWizardModel(int kidId, int deviceProvision, int activeProfile) {
        this(deviceProvision, activeProfile);
        setKidId(kidId);
    }

    public SetupWizardModel() {
    }

    public int getActiveProfile() {
        return this.mActiveProfile;
    }

    public int getDeviceProvision() {
        return this.mDeviceProvision;
    }

    public void setActiveProfile(int activeProfile) {
        this.mActiveProfile = activeProfile;
    }

    public void setDeviceProvision(int deviceProvision) {
        this.mDeviceProvision = deviceProvision;
    }
}
