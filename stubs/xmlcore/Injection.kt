// Stand-in for the XML serializer's injection error, property and transformer registry, merged into the program under other names.
package xmlcore

/** An error of the serializer; the message is formatted with [args]. */
class InjectionException(message: String, args: Array<Any?>, val code: Int = 0) :
    Exception(String.format(message, *args))

/** A property that values are injected into: its declared type. */
class Prop(val type: Class<*>, val name: String = type.simpleName)

/** Turns a value into its text. */
fun interface Transformer {
    fun transform(value: Any?): String
}

/** The transformers by the type they handle; enums and plain values are written by name or as text. */
class TransformerRegistry {
    private val transformers = HashMap<Class<*>, Transformer>()

    fun register(type: Class<*>, transformer: Transformer) {
        transformers[type] = transformer
    }

    fun findTransformer(type: Class<*>): Transformer? = transformers[type]
        ?: if (type.isEnum || type.isPrimitive || type == String::class.java || Number::class.java.isAssignableFrom(type)) {
            Transformer { value -> if (value is Enum<*>) value.name else value.toString() }
        } else {
            null
        }
}

class Transformers {
    val registry = TransformerRegistry()
}
