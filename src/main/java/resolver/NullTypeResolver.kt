/*
 * Resolves no type parameter: resolve always returns null. Two separate shared instances exist,
 * and the package provider uses the fallback one.
 */
package resolver

import descriptors.TypeParameterDescriptor
import reflect2.TypeParameterElement

class NullTypeResolver : TypeResolver {
    override fun resolve(javaTypeParameter: TypeParameterElement): TypeParameterDescriptor? = null

    companion object {
        val instance = NullTypeResolver()
        val fallbackInstance = NullTypeResolver()
    }
}
