/*
 * Matches pkg by app set, then componentName, then both together, stopping at the first hit;
 * isAllowed answers true, and one activity is registered as an exception.
 */
package com.sec.android.app.torverel.sandbox.checker;

public class NativeWhitelistChecker extends SandBoxChecker {

    public NativeWhitelistChecker() {
        addExceptedActivity("com.android.telecomm.PrivilegedCallActivity");
    }

    @Override
    public boolean contains(String pkg, String componentName) {
        return isContainedAppSet(pkg) || isContainedComponent(componentName) || isContainedPackage(pkg, componentName);
    }

    @Override
    public boolean isAllowed() {
        return true;
    }
}
