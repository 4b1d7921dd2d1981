package config

import app.device.CustomSourceProvider
import holders.ValueHolder
import android.content.Context

/** Whether TorveRel runs with custom data, and the custom home's stored settings. */
object ContentInfo {
    /** The custom home's preferences (B2BCustom), held in [holder]. */
    class Store(@JvmField val holder: ValueHolder) {
        /** What the last custom apply stored under "apply_success", "" when it stored nothing. */
        fun getEnabledValue(): String =
            (holder.value as android.content.SharedPreferences).getString("apply_success", "") ?: ""
    }

    class Config(@JvmField val store: Store)

    @JvmStatic
    fun getConfig(): Config =
        Config(Store(ValueHolder(com.bumptech.glide.d.E().appContext.getSharedPreferences("B2BCustom", Context.MODE_PRIVATE))))

    /** True when custom data was handed to TorveRel. */
    @JvmStatic
    fun isCustomMode(): Boolean = CustomSourceProvider.hasItems()
}
