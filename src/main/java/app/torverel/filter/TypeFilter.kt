/*
 * Tests whether a type's classifier is a type alias or a type parameter. The mode sets how strict
 * the test is, and the two shared instances cover both modes.
 */
package app.torverel.filter

import sorting.UnwrappedType
import la.TypeAliasDescriptor
import descriptors.TypeParameterDescriptor

class TypeFilter(val mode: Int) : (UnwrappedType) -> Boolean {

    override fun invoke(type: UnwrappedType): Boolean {
        val classifier = type.constructor.declarationDescriptor
        return when (mode) {
            // Mode 0 accepts only type parameters declared by a type alias. Any other mode value
            // accepts any type alias or any type parameter.
            0 -> classifier is TypeParameterDescriptor && classifier.containingDeclaration is TypeAliasDescriptor
            else -> classifier is TypeAliasDescriptor || classifier is TypeParameterDescriptor
        }
    }

    companion object {
        @JvmField
        val nestedTypeFilter = TypeFilter(0)

        @JvmField
        val typeFilter = TypeFilter(1)
    }
}
