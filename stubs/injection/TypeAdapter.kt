/*
 * Stand-in for the XML serializer's value transform, merged into the program under another name:
 * turns a value of one type to and from the text of an XML attribute or element.
 */
package injection

interface TypeAdapter {
    @Throws(Exception::class)
    fun read(value: String): Any?

    @Throws(Exception::class)
    fun write(value: Any?): String?
}
