/*
 * Turns one type-parameter element into its TypeParameterDescriptor.
 */
package resolver;

import descriptors.TypeParameterDescriptor;

import reflect2.TypeParameterElement;

public interface TypeResolver {
    TypeParameterDescriptor resolve(TypeParameterElement proto);
}
