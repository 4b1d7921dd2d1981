// Stand-in for the reflection library's nested annotation visitor and the XML serializer's instance and primitive factories, merged into the program under other names.
package common

import binary.ArgumentVisitor
import org.simpleframework.xml.stream.InputNode
import session.XmlContext
import xml.Instance
import xml.XmlType

/** Visits a nested annotation and hands its arguments on to [visitor]. */
class NestedAnnotationVisitor(
    val visitor: Any?,
    val owner: Any?,
    val list: ArrayList<Any?>,
) : ArgumentVisitor {
    override fun visitEnd() {
        (visitor as? ArgumentVisitor)?.visitEnd()
    }
}

/** An instance of [type] that is created with its no-argument constructor when first asked for. */
class ClassInstance(val factory: Any?, val type: Class<*>) : Instance {
    private var value: Any? = null

    override fun getInstance(): Any? {
        if (value == null) {
            val constructor = type.getDeclaredConstructor()
            constructor.isAccessible = true
            value = constructor.newInstance()
        }
        return value
    }

    override fun setInstance(value: Any?): Any? {
        this.value = value
        return value
    }

    override fun isReference(): Boolean = false
}

/** Reads and writes the text of primitive values of [type]. */
class PrimitiveFactory(val context: XmlContext, val type: XmlType) {
    val support: Any? get() = context.support

    /** The value that a node's class attribute names in place of [type]; none here. */
    fun getOverride(node: InputNode): Any? = null

    fun getText(value: Any?): String? = value?.toString()
}
