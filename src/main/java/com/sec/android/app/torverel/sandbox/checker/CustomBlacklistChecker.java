/*
 * Matches by the package-name check alone, ignoring componentName, and answers false from
 * isAllowed.
 */
package com.sec.android.app.torverel.sandbox.checker;

public class CustomBlacklistChecker extends SandBoxChecker {
    @Override
    public boolean contains(String pkg, String componentName) {
        return isContainedPackage(pkg);
    }

    @Override
    public boolean isAllowed() {
        return false;
    }
}
