// Stand-in for the XML serializer's section built from a class's model (simple-xml's ModelSection).
package xmlcore

class ModelSection(
    private val attributes: LabelMap,
    private val elements: LabelMap,
    private val sections: Map<String, Section> = emptyMap(),
    private val text: Label? = null,
    private val prefix: String? = null,
) : Section {
    override fun getAttributes(): LabelMap = attributes

    override fun getElements(): LabelMap = elements

    override fun getSection(name: String): Section? = sections[name]

    override fun getElement(path: String): Label? = elements.firstOrNull { it.getPaths().contains(path) || it.getName() == path }

    override fun getPath(name: String): String = name

    override fun getAttribute(name: String): String = name

    override fun getPrefix(): String? = prefix

    override fun getText(): Label? = text

    override fun iterator(): Iterator<String> = (elements.map { it.getName() } + sections.keys).iterator()
}
