// Stand-in for a library's name helper, merged into the program under another name.
package util

object NameUtils {
    /** The name with its options appended, "name:options"; the name alone without options. */
    @JvmStatic
    fun combine(name: String, options: Any?): String = if (options == null) name else "$name:$options"
}
