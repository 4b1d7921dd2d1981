// Stand-in for the XML serializer's holders of an array instance and of an instance of another class, merged into the program under other names.
package app.usage3

import appcore.ValueHolder

/** Holds an array whose elements are of [componentType]. */
class ArrayHolder : ValueHolder {
    var componentType: Class<*> = Any::class.java
    override val type: Class<*> get() = java.lang.reflect.Array.newInstance(componentType, 0).javaClass
    override var value: Any? = null

    override fun hasValue(): Boolean = value != null
}

/** Holds an instance of [valueType] that an element's class attribute names. */
class OriginHolder(val kind: Int, val reference: Boolean) : ValueHolder {
    var valueType: Class<*> = Any::class.java
    override val type: Class<*> get() = valueType
    override var value: Any? = null

    override fun hasValue(): Boolean = value != null
}
