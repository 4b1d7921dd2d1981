package com.sec.android.app.torverel.sandbox.checker;

/**
 * This class is a class that perform check allowed app list for native allow data
 */
public class NativeAllowlistChecker extends SandBoxChecker {

    public NativeAllowlistChecker() {
        // This activity is not matched through its package entry. It still matches through the app
        // sets or the component list.
        addExceptedActivity("com.android.telecomm.PrivilegedCallActivity");
    }

    @Override
    public boolean contains(String pkgName, String compName) {
        return isContainedAppSet(pkgName) || isContainedComponent(compName) || isContainedPackage(pkgName, compName);
    }

    @Override
    public boolean isAllowed() {
        return true;
    }
}
