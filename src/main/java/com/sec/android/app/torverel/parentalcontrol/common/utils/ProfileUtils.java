/*
 * Supplies defaults for a new child profile. One helper gives the default allowed-app list for a
 * restriction type, using the device context and the custom home app list. The other gives a
 * UserInfo with an empty photo, name and birth date, the default color and theme, and screen time
 * switched off.
 */
package com.sec.android.app.torverel.parentalcontrol.common.utils;

import com.sec.android.app.torverel.common.appsutils.StubAppLoader;
import com.sec.android.app.torverel.common.keybox.ResourceBox;
import com.sec.android.app.torverel.custom.CustomDataCacheManager;
import com.sec.garririo.device.concrete.AndroidDevice;
import com.sec.garririo.domain.dto.apps.AppModel;
import com.sec.garririo.domain.dto.parentalcontrol.UserInfo;

import java.time.DayOfWeek;
import java.util.Arrays;
import java.util.List;

public class ProfileUtils {

    public static List<AppModel> getDefaultAllowAppList(int restrictionType) {
        return StubAppLoader.getInstance()
                .getDefaultAllowAppList(
                        AndroidDevice.getInstance().getContext(),
                        restrictionType,
                        CustomDataCacheManager.getInstance().getCustomHomeAppList());
    }

    public static UserInfo getDefaultProfileInfo() {
        UserInfo userInfo = new UserInfo();
        userInfo.setUserPhoto("");
        userInfo.setProfileBgColor(ResourceBox.DEFAULT_PROFILE_COLOR);
        userInfo.setUserName("");
        userInfo.setUserBirthDate("");
        // Creation time is stored as epoch milliseconds in text form.
        userInfo.setUserCreationTime(String.valueOf(System.currentTimeMillis()));
        userInfo.setTheme("default");
        userInfo.setUseScreenTime(0);
        userInfo.setScreenTimeType(0);
        // The same limit of 15 is set for every day and for each of the seven DayOfWeek values.
        userInfo.setEverydayTimeLimit(15);
        Arrays.stream(DayOfWeek.values()).forEach(day -> userInfo.setDayOfWeekTimeLimit(day,
                15));
        userInfo.setContentButton(1);
        userInfo.setStorageLocation(0);

        return userInfo;
    }
}
