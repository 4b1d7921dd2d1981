package provider

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.sec.android.app.torverel.melronia.data.CustomData

/** Reads the "CustomSandBox" section of the custom data. */
class SandBoxDataProvider(private val json: JsonObject, private val type: Class<out CustomData>) {
    /** The section as [type], or null when the custom data has none. */
    fun loadData(): CustomData? =
        json.getAsJsonObject("CustomSandBox")?.let { Gson().fromJson(it, type) }?.also { it.convertData() }
}
