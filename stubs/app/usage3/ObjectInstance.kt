// Stand-in for the XML serializer's instance of a declared class (simple-xml's ObjectInstance), made
// through its no-argument constructor on first use.
package app.usage3

import xmlcore.Instance

class ObjectInstance(private val cache: Any?, private val type: Class<*>) : Instance {
    private var value: Any? = null

    override fun getType(): Class<*> = type

    override fun isReference(): Boolean = false

    override fun getInstance(): Any? {
        if (value == null) {
            value = type.getDeclaredConstructor().apply { isAccessible = true }.newInstance()
        }
        return value
    }

    override fun setInstance(value: Any?): Any? {
        this.value = value
        return value
    }
}
