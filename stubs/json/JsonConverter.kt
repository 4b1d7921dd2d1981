// Stand-in for the JSON library's converter, merged into the program under another name: reads a
// JSON text into plain maps, lists, strings, numbers and booleans, through Gson.
package json

import com.google.gson.Gson

class JsonConverter {
    fun fromJson(text: String): Any? = Gson().fromJson(text, Any::class.java)
}
