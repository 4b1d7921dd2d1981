// Stand-in for the XML serializer's type whose class is replaced by another (simple-xml's OverrideType).
package app.usage3

import org.simpleframework.xml.strategy.Type

class TypeOverride(private val type: Type, private val override: Class<*>, val kind: Int, val flag: Boolean) : Type {
    override fun getType(): Class<*> = override

    override fun <T : Annotation?> getAnnotation(annotationType: Class<T>?): T? = type.getAnnotation(annotationType)

    override fun toString(): String = override.toString()
}
