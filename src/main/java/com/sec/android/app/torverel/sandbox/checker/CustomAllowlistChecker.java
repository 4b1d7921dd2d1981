package com.sec.android.app.torverel.sandbox.checker;

/**
 * This class is a class that perform check allowed app list for custom allow data
 */
public class CustomAllowlistChecker extends SandBoxChecker {

    @Override
    public boolean contains(String pkgName, String compName) {
        // Matches on a package prefix or an exact package. The component name is ignored.
        return isContainedPrefix(pkgName) || isContainedPackage(pkgName);
    }

    @Override
    public boolean isAllowed() {
        return true;
    }
}
