// Stand-in for the image loader's load options (named option values).
package load

class Options {
    @JvmField
    val values: MutableMap<String, Any?> = HashMap()
}
