// Stand-in for the XML serializer's instance of the class that a document names in place of the
// declared one (simple-xml's OverrideInstance).
package xmlsupport

import org.simpleframework.xml.strategy.Value
import xmlcore.Instance

class OverrideInstance(private val context: Any?, private val value: Value) : Instance {
    override fun getType(): Class<*> = value.type

    override fun isReference(): Boolean = value.isReference

    override fun getInstance(): Any? {
        if (value.isReference) return value.value
        val made = value.type.getDeclaredConstructor().apply { isAccessible = true }.newInstance()
        value.value = made
        return made
    }

    override fun setInstance(value: Any?): Any? {
        this.value.value = value
        return value
    }
}
