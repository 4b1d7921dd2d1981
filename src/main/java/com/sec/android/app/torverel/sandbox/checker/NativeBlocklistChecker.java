package com.sec.android.app.torverel.sandbox.checker;

/**
 * This class is a class that perform check blocked app list for native block data
 */
public class NativeBlocklistChecker extends SandBoxChecker {

    public NativeBlocklistChecker() {
        // These activities escape a package-level block. They still match if they are listed as
        // components.
        addExceptedActivity("com.samsung.android.dialtacts.common.picker.ContactSelectionActivity");
        addExceptedActivity("com.samsung.android.dialtacts.common.permission.RequestPermissionsActivity");
        addExceptedActivity("com.samsung.android.contacts.detail.emergency.EmergencyMedicalInfoActivity");
    }

    @Override
    public boolean contains(String pkgName, String compName) {
        return isContainedComponent(compName) || isContainedPackage(pkgName, compName);
    }

    @Override
    public boolean isAllowed() {
        return false;
    }
}
