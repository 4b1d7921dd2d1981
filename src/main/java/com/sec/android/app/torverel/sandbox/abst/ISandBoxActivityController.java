/*
 * Contract for the part that decides whether an activity may start and that holds the app and
 * shared-app sets; SandBoxManager forwards its checks and list updates to it.
 */
package com.sec.android.app.torverel.sandbox.abst;

import androidx.annotation.NonNull;

import com.sec.android.app.torverel.sandbox.data.SandBoxData;

import java.util.Set;

public interface ISandBoxActivityController {

    boolean checkAllowedActivity(String pkgName, String compName);

    boolean isPackageAllowedToShowBadge(String pkgName);

    void updateAppList(Set<String> appSet);

    void updateData(@NonNull SandBoxData data);

    void updateSharedAppList(Set<String> sharedAppSet);

    void addSharedAppList(Set<String> sharedAppSet);

    void removeSharedAppList(Set<String> sharedAppSet);

    Set<String> getSharedAppList();
}
