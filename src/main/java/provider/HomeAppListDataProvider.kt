package provider

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.sec.android.app.torverel.melronia.data.CustomData

/** Reads the "CustomHomeAppList" section of the custom data. */
class HomeAppListDataProvider(private val json: JsonObject, private val type: Class<out CustomData>) {
    /** The section as [type], or null when the custom data has none. */
    fun loadData(): CustomData? =
        json.getAsJsonObject("CustomHomeAppList")?.let { Gson().fromJson(it, type) }?.also { it.convertData() }
}
