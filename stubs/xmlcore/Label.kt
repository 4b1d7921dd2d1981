// Stand-in for the XML serializer's label of an annotated field or method (simple-xml's Label): its
// names, flags and the converter that reads and writes it.
package xmlcore

import org.simpleframework.xml.strategy.Type

interface Label {
    /** The field or method behind the label. */
    interface Contact {
        fun get(source: Any?): Any?

        fun set(source: Any?, value: Any?)
    }

    fun getName(): String

    fun getPaths(): List<String>

    fun getKey(): Any?

    fun getContact(): Contact

    fun getConverter(context: Any?): Converter

    fun getDecorator(): Decorator

    /** The label to use for a value of [type]; a label for one type is itself. */
    fun getLabel(type: Class<*>): Label = this

    fun getTypeFor(type: Class<*>): Type

    fun getEmpty(context: Any?): Any?

    fun isRequired(): Boolean

    fun isInline(): Boolean

    fun isCollection(): Boolean

    fun isData(): Boolean

    fun isTextList(): Boolean = false
}
