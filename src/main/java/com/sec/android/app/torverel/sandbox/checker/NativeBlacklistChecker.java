/*
 * Matches by component name or by package and component together, and answers false from
 * isAllowed.
 */
package com.sec.android.app.torverel.sandbox.checker;

public class NativeBlacklistChecker extends SandBoxChecker {

    /**
     * Registers three activity names as exceptions during construction, so they are already in
     * place before the first contains call.
     */
    public NativeBlacklistChecker() {
        addExceptedActivity("com.samsung.android.dialtacts.common.picker.ContactSelectionActivity");
        addExceptedActivity("com.samsung.android.dialtacts.common.permission.RequestPermissionsActivity");
        addExceptedActivity("com.samsung.android.contacts.detail.emergency.EmergencyMedicalInfoActivity");
    }

    @Override
    public boolean contains(String pkg, String componentName) {
        return isContainedComponent(componentName) || isContainedPackage(pkg, componentName);
    }

    @Override
    public boolean isAllowed() {
        return false;
    }
}
