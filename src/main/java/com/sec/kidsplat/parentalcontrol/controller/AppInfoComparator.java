/*
 * Orders app entries by label. Each label first goes through BaseActivityUtils.hanziToPinyin, and
 * the results are compared with a Collator for the current locale at primary strength, which
 * ignores case and accent differences. A new Collator is created for every comparison.
 */
package com.sec.kidsplat.parentalcontrol.controller;

import com.sec.kidsplat.parentalcontrol.controller.ManageAppsActivity$AppInfo;
import com.sec.kidsplat.parentalcontrol.util.BaseActivityUtils;

import java.text.Collator;
import java.util.Comparator;

class AppInfoComparator implements Comparator<ManageAppsActivity$AppInfo> {
    final AllowAppsActivity activity;

    AppInfoComparator(AllowAppsActivity allowAppsActivity) {
        this.activity = allowAppsActivity;
    }

    public int compare(ManageAppsActivity$AppInfo appInfo1, ManageAppsActivity$AppInfo appInfo2) {

        Collator collator = Collator.getInstance(activity.getResources().getConfiguration().locale);
        collator.setStrength(Collator.PRIMARY);
        String appName1 = appInfo1.appName.toString();
        String appName1_pinyin = BaseActivityUtils.hanziToPinyin(appName1);
        String appName2 = appInfo2.appName.toString();
        String appName2_pinyin = BaseActivityUtils.hanziToPinyin(appName2);
        return collator.compare(appName1_pinyin, appName2_pinyin);
    }

}
