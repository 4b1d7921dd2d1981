// Stand-in for the XML serializer's context and given-object instance, merged into the program under other names.
package session

import xml.Instance
import xml.Support
import xml.TemplateEngine

/** What one read or write shares: the support and the template engine. */
class XmlContext(val support: Any? = Support(), val engine: Any? = TemplateEngine())

/** An instance given as [value] rather than created. */
class ObjectInstance(val context: XmlContext, private var value: Any?) : Instance {
    override fun getInstance(): Any? = value

    override fun setInstance(value: Any?): Any? {
        this.value = value
        return value
    }

    override fun isReference(): Boolean = false
}
