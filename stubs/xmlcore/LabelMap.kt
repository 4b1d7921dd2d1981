// Stand-in for the XML serializer's labels of a section by name (simple-xml's LabelMap); reading takes
// each matched label out, so the ones left were not met.
package xmlcore

class LabelMap(@JvmField val scanner: Any? = null) : Iterable<Label> {
    private val labels = LinkedHashMap<String, Label>()

    fun put(name: String, label: Label) {
        labels[name] = label
    }

    fun remove(name: Any?): Label? = labels.remove(name)

    override fun iterator(): Iterator<Label> = labels.values.toList().iterator()
}
