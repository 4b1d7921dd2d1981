/*
 * Builds sandbox entries from the device at load time. Each package with a HOME activity, unless
 * its name contains the settings package name, is added with type 2. The in-call UI package is
 * then added with type 2 and the contacts package with type 1. Nothing is written back; each load
 * rebuilds the list from scratch.
 */
package com.sec.android.app.torverel.sandbox.loader;

import android.content.Intent;
import android.content.pm.PackageManager;

import com.sec.android.app.torverel.common.keybox.ApplicationBox;
import com.sec.garririo.device.concrete.AndroidDevice;
import com.sec.garririo.domain.dto.sandbox.SandBoxInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Load sandbox data during runtime.
 */
public class RuntimeSourceController extends SandBoxSourceController {
    @Override
    protected void load() {
        List<SandBoxInfo> sandBoxInfos = new ArrayList<>();
        Intent getAll = new Intent(Intent.ACTION_MAIN, null);
        getAll.addCategory(Intent.CATEGORY_HOME);
        PackageManager pm = AndroidDevice.getInstance().getContext().getPackageManager();
        // queryIntentActivities returns one entry per matching activity, so a package with several
        // HOME activities is added once for each of them.
        pm.queryIntentActivities(getAll, 0)
                .stream()
                .filter(list -> !list.activityInfo.packageName.contains("com.android.settings"))
                .forEach(packages -> sandBoxInfos.add(
                        new SandBoxInfo(packages.activityInfo.packageName, 2)));

        sandBoxInfos.add(new SandBoxInfo(ApplicationBox.getSecInCallUiPackageName(), 2));
        sandBoxInfos.add(new SandBoxInfo(ApplicationBox.getSecContactsPackageName(), 1));

        setSandBox(sandBoxInfos);
    }
}
