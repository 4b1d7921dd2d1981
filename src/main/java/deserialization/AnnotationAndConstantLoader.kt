package deserialization

import metadata.PropertyProto
import types.KotlinTypeRef

/** An annotation loader that also loads the constants of const properties and annotation defaults. */
interface AnnotationAndConstantLoader : AnnotationLoader {
    fun loadPropertyConstant(container: Container, proto: PropertyProto, expectedType: KotlinTypeRef): Any?

    fun loadAnnotationDefaultValue(container: Container, proto: PropertyProto, expectedType: KotlinTypeRef): Any?
}
