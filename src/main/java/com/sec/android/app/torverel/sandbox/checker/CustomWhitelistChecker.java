/*
 * Matches when the prefix check or the package check accepts pkg, ignoring componentName;
 * isAllowed answers true.
 */
package com.sec.android.app.torverel.sandbox.checker;

public class CustomWhitelistChecker extends SandBoxChecker {
    @Override
    public boolean contains(String pkg, String componentName) {
        return isContainedPrefix(pkg) || isContainedPackage(pkg);
    }

    @Override
    public boolean isAllowed() {
        return true;
    }
}
