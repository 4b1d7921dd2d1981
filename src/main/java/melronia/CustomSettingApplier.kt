/*
 * Replaces the stored CustomSetting preferences with the name and value pairs carried in the
 * CustomSetting data, but only when that list is non-empty.
 */
package melronia

import delegates.DelegateHolder
import prefs.PreferenceStore
import com.sec.android.app.torverel.melronia.data.CustomData
import com.sec.android.app.torverel.melronia.data.CustomSetting

class CustomSettingApplier(data: CustomData) : CustomDataTask(data, false) {
    val cache = DelegateHolder(6)
    override fun apply() {
        val settingList = (data as CustomSetting).settingList
        // An empty list leaves the existing preferences untouched.
        if (settingList.isNotEmpty()) {
            // Clearing first drops names absent from the new list; with duplicate names, the later
            // value wins.
            PreferenceStore.getPreferences("CustomSetting").edit().clear().apply()
            for (customSetting in settingList) {
                val name = customSetting.name
                val value = customSetting.value
                PreferenceStore.getPreferences("CustomSetting").edit().putString(name, value)
                    .apply()
            }
        }
    }
}
