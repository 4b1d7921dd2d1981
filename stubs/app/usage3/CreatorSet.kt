// Stand-in for the XML serializer's constructors of a class (simple-xml's Creator set): all of them,
// and the no-argument one.
package app.usage3

class CreatorSet(type: Class<*>) {
    @JvmField
    val creators: Any? = type.declaredConstructors.toList()

    @JvmField
    val primary: Any? = type.declaredConstructors.firstOrNull { it.parameterCount == 0 }
}
