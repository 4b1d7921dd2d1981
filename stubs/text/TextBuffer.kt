// Stand-in for the XML serializer's growable character buffer, merged into the program under another name.
package text

/** Characters appended one run after another; setting [count] to 0 empties it. */
class TextBuffer {
    private val builder = StringBuilder()

    var count: Int
        get() = builder.length
        set(value) = builder.setLength(value)

    fun append(text: String) {
        builder.append(text)
    }

    override fun toString(): String = builder.toString()
}
