// Stand-in for the reflection library's variable descriptor, merged into the program under another name.
package parameters

import descriptors.DeclarationDescriptor

/** A parameter or property with a type. */
interface VariableDescriptor : DeclarationDescriptor {
    fun getType(): Any?
}
