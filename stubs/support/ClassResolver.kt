// Stand-in for the XML serializer's converter of a primitive value (simple-xml's Primitive): text to
// and from the value.
package support

import org.simpleframework.xml.stream.InputNode
import org.simpleframework.xml.stream.OutputNode

class ClassResolver(@JvmField val context: Any?, @JvmField val declaredType: Any?) {
    fun read(node: InputNode, type: Class<*>?): Any? {
        val text = node.value ?: return null
        return when (type) {
            Int::class.javaPrimitiveType, Int::class.javaObjectType -> text.trim().toInt()
            Long::class.javaPrimitiveType, Long::class.javaObjectType -> text.trim().toLong()
            Boolean::class.javaPrimitiveType, Boolean::class.javaObjectType -> text.trim().toBoolean()
            Double::class.javaPrimitiveType, Double::class.javaObjectType -> text.trim().toDouble()
            Float::class.javaPrimitiveType, Float::class.javaObjectType -> text.trim().toFloat()
            else -> text
        }
    }

    fun write(node: OutputNode, value: Any?) {
        node.setValue(value?.toString())
    }
}
