package app.model

/**
 * A node of the element tree that paths are checked against: its named [entries] and its
 * [children], by name and index.
 */
class PathModel {
    val entries: MutableMap<String, Any?> = LinkedHashMap()
    val children = Children()

    /** The child [element] at [index], made when it is not there yet. */
    fun obtainChild(index: Int, element: String?, prefix: String?): PathModel =
        children.lookup(index, element) ?: PathModel().also { children.put(index, element, it) }

    class Children {
        private val byKey = HashMap<Pair<Int, String?>, PathModel>()

        fun lookup(index: Int, element: String?): PathModel? = byKey[index to element]

        fun put(index: Int, element: String?, model: PathModel) {
            byKey[index to element] = model
        }
    }
}
