package app.json

import com.google.gson.Gson
import com.google.gson.JsonParseException

/** A JSON text that can't be parsed. */
class JsonSyntaxError(message: String?, cause: Throwable?) : Exception(message, cause)

/** Parses a JSON object into a map of its names to their values. */
class JsonTextParser {
    fun parse(text: String): Map<*, *> = try {
        Gson().fromJson(text, Map::class.java) ?: emptyMap<String, String>()
    } catch (e: JsonParseException) {
        throw JsonSyntaxError(e.message, e)
    }
}
