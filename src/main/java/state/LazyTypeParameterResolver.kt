package state

import descriptors.DeclarationDescriptor
import javaresolve.TypeParameterResolver
import reflection.TypeParameterOwner

/**
 * The type parameters of [owner], resolved on demand within [context]; [offset] is the index of
 * the first one.
 */
class LazyTypeParameterResolver(
    val context: Any?,
    val declaration: DeclarationDescriptor,
    val owner: TypeParameterOwner,
    val offset: Int,
) : TypeParameterResolver
