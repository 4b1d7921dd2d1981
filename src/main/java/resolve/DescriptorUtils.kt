package resolve

import descriptors.DeclarationDescriptor
import names.FqName

object DescriptorUtils {
    /** The qualified name of a declaration, as far as it is known (the root when it is not). */
    @JvmStatic
    fun unsafeName(descriptor: DeclarationDescriptor): FqName = FqName(descriptor.toString())
}
