// Stand-in for the XML serializer's factory base (simple-xml's Factory): the declared type of a node,
// the class a node names in its "class" attribute, and the text form of a value.
package app.usage3

import org.simpleframework.xml.strategy.Value
import org.simpleframework.xml.stream.InputNode

open class ReaderBase(@JvmField val support: Any?, @JvmField val declaredType: Any?) {
    /** The class named by the node's "class" attribute, or null when it names none. */
    fun getOverride(node: InputNode): Value? {
        val name = node.getAttributes().remove("class")?.value ?: return null
        val type = Class.forName(name)
        return object : Value {
            private var current: Any? = null

            override fun getValue(): Any? = current

            override fun setValue(value: Any?) {
                current = value
            }

            override fun getType(): Class<*> = type

            override fun getLength(): Int = 0

            override fun isReference(): Boolean = false
        }
    }

    fun getText(value: Any?): String? = value?.toString()
}
