/*
 * Exposes t_2.loadFunction as a two-argument function value, the way Kotlin builds a callable
 * reference. The name, owner and JVM signature describe the target for reflection. invoke casts
 * its two arguments to t_2 and ProtoBuf.Function before calling it, and INSTANCE is one shared
 * reference with arity 2.
 */
package deserialization

import kotlin.jvm.internal.FunctionReference
import kotlin.reflect.KDeclarationContainer
import org.jetbrains.kotlin.metadata.ProtoBuf
import metadata.loader.t_2

class LoadFunctionReference(arity: Int) : FunctionReference(arity), (Any?, Any?) -> Any? {

    override val name: String
        get() = "loadFunction"

    override fun getOwner(): KDeclarationContainer {
        return t_2::class
    }

    override fun getSignature(): String {
        return "loadFunction(Lorg/jetbrains/kotlin/metadata/ProtoBuf\$Function;)Lorg/jetbrains/kotlin/descriptors/SimpleFunctionDescriptor;"
    }

    override fun invoke(p1: Any?, p2: Any?): Any? {
        val deserializer = p1 as t_2
        val proto = p2 as ProtoBuf.Function
        return deserializer.loadFunction(proto)
    }

    companion object {
        @JvmField
        val INSTANCE = LoadFunctionReference(2)
    }
}
