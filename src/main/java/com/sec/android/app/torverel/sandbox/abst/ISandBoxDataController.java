/*
 * Contract for loading sandbox data, reporting its XML version and whether an update is needed,
 * and editing or syncing the custom lists.
 */
package com.sec.android.app.torverel.sandbox.abst;

import com.sec.android.app.torverel.sandbox.data.SandBoxData;

import java.util.Set;

public interface ISandBoxDataController {

    void load();

    SandBoxData getData();

    Set<String> getCustomBlockedApps();

    int getXmlVersion();

    void insertCustom(String pkgName);

    void clearCustomDataForUpdate();

    void syncCustomSandBoxData();

    boolean needUpdate();
}
