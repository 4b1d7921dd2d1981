package local

import customhome.CustomHomeCache
import android.content.Context

/** A command on TorveRel's local data; [kind] names which (15 is the custom home's). */
class LocalCommand(@JvmField val kind: Int) {

    /** Drops the custom home's data kept on the device: its cached apps and its settings. */
    fun resetData() {
        CustomHomeCache.customApps.clear()
        CustomHomeCache.visibleApps.clear()
        CustomHomeCache.customSettings.clear()
        CustomHomeCache.contentPageEnabled = false
        com.bumptech.glide.d.E().appContext.getSharedPreferences("CustomSetting", Context.MODE_PRIVATE).edit().clear().apply()
    }
}
