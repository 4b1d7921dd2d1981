/*
 * Holds two in-memory lists of sandbox entries, native and custom, plus a set of the names of
 * blocked custom entries. addCustomData and updateCustomList rebuild the blocked set, while
 * addInstalledCustomApp appends to the custom list without touching it. Queries by type use a
 * bitwise AND, so one query can match several type values at once.
 */
package com.sec.android.app.torverel.sandbox.data;

import com.sec.garririo.domain.dto.sandbox.CustomSandBoxInfo;
import com.sec.garririo.domain.dto.sandbox.SandBoxInfo;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

public class SandBoxData {
    private List<SandBoxInfo> mNativeSandBox = new ArrayList<>();
    private List<SandBoxInfo> mCustomSandBox = new ArrayList<>();
    /**
     * Derived cache: addCustomData rebuilds it from isBlocked, and updateCustomList fills it from
     * the blocked package list only.
     */
    private Set<String> mCustomBlockedAppSet = new HashSet<>();

    public void addCustomData(List<SandBoxInfo> newList) {
        mCustomSandBox.addAll(newList);
        // Recomputed over the whole custom list, not just newList, so earlier blocked entries stay
        // in the set. The field is replaced by a new set, so a set returned earlier by
        // getCustomBlockedApps does not see the change.
        mCustomBlockedAppSet = mCustomSandBox.stream().filter(SandBoxInfo::isBlocked).map(SandBoxInfo::getName).collect(Collectors.toSet());
    }

    public void addInstalledCustomApp(String pkg) {
        // Uses type 32, the same value the sync task gives packages it finds installed.
        mCustomSandBox.add(new CustomSandBoxInfo(pkg, 32));
    }

    public void addNativeData(List<SandBoxInfo> newList) {
        mNativeSandBox.addAll(newList);
    }

    public void clear() {
        mNativeSandBox.clear();
        mCustomSandBox.clear();
        mCustomBlockedAppSet.clear();
    }

    public Set<String> getCustomBlockedApps() {
        return mCustomBlockedAppSet;
    }

    public List<SandBoxInfo> getCustomData() {
        return mCustomSandBox;
    }

    public Set<SandBoxInfo> getCustomSandBoxListByType(final int type) {
        // An entry matches when its type shares any bit with the argument. For example, type 3
        // matches entries of type 1 or 2 but not 16, and type 0 matches nothing.
        return mCustomSandBox.stream().filter(sandBoxInfo -> (type & sandBoxInfo.getType()) > 0).collect(Collectors.toSet());
    }

    public List<SandBoxInfo> getNativeData() {
        return mNativeSandBox;
    }

    public Set<SandBoxInfo> getNativeSandBoxListByType(final int type) {
        return mNativeSandBox.stream().filter(sandBoxInfo -> (type & sandBoxInfo.getType()) > 0).collect(Collectors.toSet());
    }

    public void updateCustomList(List<String> allowedPackageList, List<String> blockedPackageList,
                                 List<String> allowedComponentList, List<String> blockedComponentList) {
        // Replaces the custom list entirely rather than merging into it; null or empty arguments
        // simply add nothing.
        mCustomSandBox.clear();
        mCustomBlockedAppSet.clear();
        if(allowedPackageList != null && !allowedPackageList.isEmpty()) {
            allowedPackageList.forEach(name -> mCustomSandBox.add(new CustomSandBoxInfo(name, 2)));
        }
        if(blockedPackageList != null && !blockedPackageList.isEmpty()) {
            blockedPackageList.forEach(name -> mCustomSandBox.add(new CustomSandBoxInfo(name, 1)));
            // Only blocked packages feed the blocked set. Blocked components, type 64, go into the
            // list but not into the set.
            mCustomBlockedAppSet.addAll(blockedPackageList);
        }
        if(allowedComponentList != null && !allowedComponentList.isEmpty()) {
            allowedComponentList.forEach(name -> mCustomSandBox.add(new CustomSandBoxInfo(name, 16)));
        }
        if(blockedComponentList != null && !blockedComponentList.isEmpty()) {
            blockedComponentList.forEach(name -> mCustomSandBox.add(new CustomSandBoxInfo(name, 64)));
        }
    }

}
