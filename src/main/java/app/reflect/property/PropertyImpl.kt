package app.reflect.property

import descriptors.PropertyDescriptor

/**
 * A property of [container] known by its [name] and JVM getter [signature] (such as
 * "getCount()I"), read on [boundReceiver].
 */
abstract class PropertyImpl(
    val container: BaseMediaAdapter,
    val name: String,
    val signature: String,
    val boundReceiver: Any?
) {
    /** A property from its descriptor; the descriptor's text names it. */
    constructor(container: BaseMediaAdapter, descriptor: PropertyDescriptor) : this(
        container,
        descriptor.toString(),
        "get" + descriptor.toString().replaceFirstChar { it.uppercaseChar() } + "()",
        null
    )

    /** What reads the property. */
    abstract val getter: Caller

    /** What calls the property's accessor. */
    abstract val caller: CallerType

    /** The getter method that [signature] names, if the container declares it. */
    fun findGetter(): java.lang.reflect.Method? {
        val methodName = signature.substringBefore('(')
        return container.jClass.declaredMethods.firstOrNull { it.name == methodName && it.parameterCount == 0 }
    }

    /** The backing field of the property, if the container declares one. */
    fun findField(): java.lang.reflect.Field? =
        container.jClass.declaredFields.firstOrNull { it.name == name || it.name == "$name\$delegate" }
}
