/*
 * Base for allow and block checkers that match package, component and prefix entries by name and
 * also hold app, shared-app and excepted-activity sets. Subclasses combine the package-private
 * helpers in contains, and isAllowed states whether a match means allow or block. Until init
 * supplies the entry sets, every package, component and prefix check returns false.
 */
package com.sec.android.app.torverel.sandbox.checker;

import androidx.annotation.NonNull;

import com.sec.garririo.domain.dto.sandbox.SandBoxInfo;

import java.util.HashSet;
import java.util.Set;

public abstract class SandBoxChecker {

    private Set<String> mAppsSet = new HashSet<>();
    private Set<String> mSharedAppSet = new HashSet<>();
    private Set<SandBoxInfo> mPackageSet;
    private Set<SandBoxInfo> mComponentSet;
    /**
     * Null until init; the two-argument init leaves this as it was, so it stays null unless set by
     * an earlier three-argument call.
     */
    private Set<SandBoxInfo> mPrefixSet;
    private Set<String> mExceptActivitySet = new HashSet<>();

    /**
     * Subclass constructors add component names here.
     */
    void addExceptedActivity(String compName) {
        mExceptActivitySet.add(compName);
    }

    public void addSharedAppList(Set<String> sharedAppSet) {
        mSharedAppSet.addAll(sharedAppSet);
    }

    public abstract boolean contains(String pkgName, String compName);

    public Set<String> getAppList() {
        return mAppsSet;
    }

    public Set<String> getSharedAppList() {
        return mSharedAppSet;
    }

    public void init(@NonNull Set<SandBoxInfo> packageSet, @NonNull Set<SandBoxInfo> componentSet) {
        mPackageSet = packageSet;
        mComponentSet = componentSet;
    }

    public void init(@NonNull Set<SandBoxInfo> packageSet, @NonNull Set<SandBoxInfo> componentSet,
                     @NonNull Set<SandBoxInfo> prefixSet) {
        mPackageSet = packageSet;
        mComponentSet = componentSet;
        mPrefixSet = prefixSet;
    }

    public abstract boolean isAllowed();

    boolean isContainedAppSet(String pkgName) {
        return mAppsSet.contains(pkgName) || mSharedAppSet.contains(pkgName);
    }

    boolean isContainedComponent(String compName) {
        return mComponentSet != null && mComponentSet.stream().anyMatch(x -> x.getName().equals(compName));
    }

    boolean isContainedPackage(String pkgName) {
        return mPackageSet != null && mPackageSet.stream().anyMatch(x -> x.getName().equals(pkgName));
    }

    boolean isContainedPackage(String pkgName, String compName) {
        // A package match is dropped when compName is excepted: with package X listed and activity
        // A excepted, (X, A) gives false while (X, B) gives true.
        return isContainedPackage(pkgName) && !mExceptActivitySet.contains(compName);
    }

    boolean isContainedPrefix(String packageName) {
        // An entry com.example. matches com.example.game but not com.examples.app.
        return mPrefixSet != null && mPrefixSet.stream().anyMatch(x -> packageName.startsWith(x.getName()));
    }

    public boolean isInitiated() {
        return mPackageSet != null && !mPackageSet.isEmpty();
    }

    public void removeSharedAppList(Set<String> sharedAppSet) {
        if (mSharedAppSet.isEmpty()) {
            return;
        }
        mSharedAppSet.removeAll(sharedAppSet);
    }

    public void setAppList(Set<String> appSet) {
        // Stores the given set itself, not a copy, so later add and remove calls change the
        // caller's set.
        mAppsSet = appSet;
    }

    public void setSharedAppList(Set<String> sharedAppSet) {
        mSharedAppSet = sharedAppSet;
    }
}
