// Stand-in for the XML serializer's section of a class (simple-xml's Section): the attributes,
// elements, text and sub sections at one path, iterated by name in write order.
package xmlcore

interface Section : Iterable<String> {
    fun getAttributes(): LabelMap

    fun getElements(): LabelMap

    fun getSection(name: String): Section?

    fun getElement(path: String): Label?

    fun getPath(name: String): String

    /** The path of the attribute of [name] in this section. */
    fun getAttribute(name: String): String

    fun getPrefix(): String?

    fun getText(): Label?
}
