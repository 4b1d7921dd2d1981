/*
 * Carries a list of setting models as custom data, with no conversion.
 */
package com.sec.android.app.torverel.melronia.data

import com.sec.garririo.domain.dto.custom.CustomSettingModel

class CustomSetting(
    val settingList: List<CustomSettingModel> = emptyList(),
) : CustomData()
