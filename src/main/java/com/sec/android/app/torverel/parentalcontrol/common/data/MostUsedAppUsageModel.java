/*
 * Ranked usage entry for an app: it keeps the app model and, at construction, sets its display
 * name to the title the title loader returns for the app's package name.
 */
package com.sec.android.app.torverel.parentalcontrol.common.data;

import com.sec.android.app.torverel.common.applistutils.AppTitleLoader;
import com.sec.garririo.domain.dto.apps.AppModel;
import com.sec.garririo.domain.dto.parentalcontrol.UsageModel;

public class MostUsedAppUsageModel extends UsageModel {
    private AppModel mAppItemData;

    public MostUsedAppUsageModel(int rank, AppModel appItemData) {
        super(rank);
        mAppItemData = appItemData;
        setName(AppTitleLoader.getInstance().getTitle(mAppItemData.getPackageName(), true));
    }

    public AppModel getAppModel() {
        return mAppItemData;
    }
}
