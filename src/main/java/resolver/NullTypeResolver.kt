package resolver

import descriptors.TypeParameterDescriptor
import structure.SelectionCallback

class NullTypeResolver : TypeResolver {
    /**
     * Every type parameter resolves to null.
     */
    override fun resolve(javaTypeParameter: SelectionCallback): TypeParameterDescriptor? = null

    companion object {
        val instance = NullTypeResolver()
        /**
         * This is a separate object from instance. LazyJavaPackageProvider uses this one.
         */
        val fallbackInstance = NullTypeResolver()
    }
}
