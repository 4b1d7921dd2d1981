// Stand-in for the XML serializer's path parser, class detail, support and type context, merged into the program under other names.
package xml

import cache.SimpleCache
import org.simpleframework.xml.stream.Format
import org.simpleframework.xml.stream.Style

/** A parsed element path such as "a/b[2]/@c": its segments, prefixes and indexes, and the text built from them. */
class ParsedPath : PathExpression {
    var attributeCache: SimpleCache? = null
    var elementCache: SimpleCache? = null
    var indexes: MutableList<Int> = ArrayList()
    var prefixes: MutableList<String?> = ArrayList()
    var names: MutableList<String> = ArrayList()
    var builder = StringBuilder()
    lateinit var style: Style
    var count = 0
    var data = CharArray(0)
    var offset = 0
    var start = 0
    var attribute = false
    var location: String? = null

    override fun toString(): String = location ?: ""
}

/** What the serializer knows of one class: its type. */
interface ClassDetail {
    fun getType(): Class<*>
}

/** The serializer's shared support: the format its names follow. */
class XmlSupport(val format: Format = Format())

/** The type an error message names. */
class TypeContext(val type: Class<*>, val kind: Int) {
    override fun toString(): String = type.toString()
}
