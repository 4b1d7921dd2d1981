// Stand-in for the XML serializer's converter, instance, support, template engine and exception, merged into the program under other names.
package xml

import org.simpleframework.xml.stream.InputNode
import org.simpleframework.xml.stream.OutputNode
import org.simpleframework.xml.transform.Transform
import text.TextBuffer

/** Reads an object from an XML node and writes one to a node. */
interface Converter {
    fun read(node: InputNode): Any?

    fun read(node: InputNode, value: Any?): Any?

    fun write(node: OutputNode, value: Any?)
}

/** An object being deserialized: created on demand, or given. */
interface Instance {
    fun getInstance(): Any?

    fun setInstance(value: Any?): Any?

    fun isReference(): Boolean
}

/** The declared type of a field or element. */
class XmlType(val type: Class<*>)

/** A serializer error, its message formatted with [args]. */
class XmlException(message: String, args: Array<Any?>, val code: Int) :
    Exception(String.format(message, *args))

/** Looks up the text transform of a primitive type. */
class Transformer {
    fun lookup(type: Class<*>?): Transform<*>? = when (type) {
        String::class.java -> simple { it }
        Int::class.javaObjectType, Int::class.javaPrimitiveType -> simple { it.trim().toInt() }
        Long::class.javaObjectType, Long::class.javaPrimitiveType -> simple { it.trim().toLong() }
        Boolean::class.javaObjectType, Boolean::class.javaPrimitiveType -> simple { it.trim().toBoolean() }
        Double::class.javaObjectType, Double::class.javaPrimitiveType -> simple { it.trim().toDouble() }
        Float::class.javaObjectType, Float::class.javaPrimitiveType -> simple { it.trim().toFloat() }
        else -> null
    }

    private fun simple(parse: (String) -> Any): Transform<Any> = object : Transform<Any> {
        override fun read(value: String): Any = parse(value)

        override fun write(value: Any): String = value.toString()
    }
}

/** What the serializer shares between its converters: the instance factory and the transforms. */
class Support(val instanceFactory: Any? = null) {
    val transformer = Transformer()
}

/** Expands `${name}` in a value: [source] is read, the result goes to [text], each name is collected in [name]. */
class TemplateEngine(private val variables: Map<String, String> = emptyMap()) {
    val name = TextBuffer()
    val text = TextBuffer()
    val source = TextBuffer()
    var offset = 0

    fun parse() {
        val input = source.toString()
        while (offset < input.length) {
            val start = input.indexOf("\${", offset)
            val end = if (start < 0) -1 else input.indexOf('}', start + 2)
            if (start < 0 || end < 0) {
                text.append(input.substring(offset))
                offset = input.length
            } else {
                text.append(input.substring(offset, start))
                name.count = 0
                name.append(input.substring(start + 2, end))
                text.append(variables[name.toString()] ?: input.substring(start, end + 1))
                offset = end + 1
            }
        }
    }
}
