package jvmmetadata

import flags.NameResolver
import metadata.ConstructorProto
import metadata.FunctionProto
import metadata.PropertyProto
import store.Table

/** JVM signatures of metadata declarations. */
object JvmProtoUtil {
    /** A member's JVM name and descriptor. */
    class MemberInfo(@JvmField val name: String, @JvmField val desc: String)

    @JvmStatic
    fun constructorSignature(proto: ConstructorProto, nameResolver: NameResolver, table: Table): MemberInfo? =
        (proto as? JvmSigned)?.jvmDescriptor(nameResolver)?.let { MemberInfo("<init>", it) }

    @JvmStatic
    fun methodSignature(proto: FunctionProto, nameResolver: NameResolver, table: Table): MemberInfo? =
        (proto as? JvmSigned)?.let { signed ->
            val desc = signed.jvmDescriptor(nameResolver) ?: return null
            MemberInfo(signed.jvmName(nameResolver) ?: return null, desc)
        }

    /** Bit 0x40000 of the flags: a property of a companion object stored in its outer class. */
    @JvmStatic
    fun isMovedFromCompanion(proto: PropertyProto): Boolean = (proto.flags and 0x40000) != 0

    /** A declaration that carries its JVM name and descriptor. */
    interface JvmSigned {
        fun jvmName(nameResolver: NameResolver): String?

        fun jvmDescriptor(nameResolver: NameResolver): String?
    }
}
