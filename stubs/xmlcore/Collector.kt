// Stand-in for the XML serializer's collector of the values read for an object (simple-xml's Collector):
// by label key and by path, set on the object when reading ends.
package xmlcore

class Collector {
    @JvmField
    val byKey: MutableMap<Any?, Variable> = LinkedHashMap()

    @JvmField
    val byPath: MutableMap<String, Variable> = LinkedHashMap()

    fun set(label: Label, value: Any?) {
        val variable = Variable(label, value)
        byKey[label.getKey()] = variable
        for (path in label.getPaths()) {
            byPath[path] = variable
        }
    }

    /** Sets each collected value on [source]. */
    fun commit(source: Any?) {
        for (variable in byKey.values) {
            variable.getContact().set(source, variable.value)
        }
    }
}
