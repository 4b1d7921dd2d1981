package builtins

import descriptors.ClassDescriptor
import descriptors.DeclarationDescriptor
import resolve.DescriptorUtils

/** The built-in classes of the kotlin package. */
abstract class BuiltIns {
    abstract fun builtInClass(name: String): ClassDescriptor

    fun suspendFunction(arity: Int): ClassDescriptor = builtInClass("SuspendFunction$arity")

    companion object {
        @JvmStatic
        fun isUnderKotlinPackage(descriptor: DeclarationDescriptor): Boolean =
            DescriptorUtils.unsafeName(descriptor).asString().startsWith("kotlin.")
    }
}
