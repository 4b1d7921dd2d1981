// Stand-in for the reflection library's lookup of an annotation class's constructor parameter, merged into the program under another name.
package resolve

import descriptors.ClassDescriptor
import naming.Name

object ParameterResolver {
    /** The value parameter called [name] of the annotation class's constructor; none is known here. */
    @JvmStatic
    fun findParameterByName(name: Name, annotationClass: ClassDescriptor): Any? = null
}
