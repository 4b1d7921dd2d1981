/*
 * One app's row in a day's usage list: its foreground time as whole minutes, its component and
 * package names, and a single-line display title, all fixed at construction.
 */
package com.sec.android.app.torverel.parentalcontrol.common.data;

import androidx.annotation.NonNull;

import com.sec.android.app.torverel.common.appsutils.AppTitleLoader;
import com.sec.android.app.torverel.common.utils.AppUtils;
import com.sec.android.app.torverel.common.utils.StringUtils;
import com.sec.android.app.torverel.common.utils.TimeUtils;

public class DailyUsageListModel implements Comparable<DailyUsageListModel> {

    private final String mName;
    private final String mComponentName;
    private final String mPackageName;
    private final int mUsedTime;

    public DailyUsageListModel(long totalTimeInForeground, String componentName) {
        // Only the minute value from getMinuteFromSecond is kept; the raw time is discarded.
        mUsedTime = TimeUtils.getMinuteFromSecond(totalTimeInForeground);
        mComponentName = componentName;
        mPackageName = AppUtils.getPackageNameByComponent(componentName);
        // The title is looked up through AppTitleLoader while the object is being built, so each
        // new row does one title lookup.
        AppTitleLoader appTitleLoader = AppTitleLoader.getInstance();
        mName = StringUtils.getSingleLineText(appTitleLoader.getTitle(mPackageName, true));
    }

    @Override
    public int compareTo(@NonNull DailyUsageListModel another) {
        // Arguments are swapped so sorting puts the most-used app first; for example, rows of 5
        // and 30 minutes sort as 30, then 5. Equal minutes compare as 0.
        return Integer.compare(another.mUsedTime, mUsedTime);
    }

    public String getComponentName() {
        return mComponentName;
    }

    public String getName() {
        return mName;
    }

    public String getPackageName() {
        return mPackageName;
    }

    public int getUsedTime() {
        return mUsedTime;
    }
}
