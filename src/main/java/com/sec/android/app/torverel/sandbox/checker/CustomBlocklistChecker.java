/*
 * Matches only exact package names from the package set, ignoring the component, and treats a
 * match as blocked.
 */
package com.sec.android.app.torverel.sandbox.checker;

public class CustomBlocklistChecker extends SandBoxChecker {

    @Override
    public boolean contains(String pkgName, String compName) {
        return isContainedPackage(pkgName);
    }

    @Override
    public boolean isAllowed() {
        return false;
    }
}
