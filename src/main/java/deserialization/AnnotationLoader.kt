package deserialization

import flags.NameResolver
import metadata.EnumEntryProto
import metadata.PropertyProto
import metadata.TypeParameterProto
import metadata.TypeProto
import metadata.ValueParameterProto
import protobuf.MessageLite

/** Loads the annotations of the declarations read from class metadata. */
interface AnnotationLoader {
    fun loadClassAnnotations(container: ClassContainer): List<Any?>

    fun loadCallableAnnotations(container: Container, proto: MessageLite, kind: Int): List<Any?>

    fun loadEnumEntryAnnotations(container: Container, proto: EnumEntryProto): List<Any?>

    fun loadPropertyBackingFieldAnnotations(container: Container, proto: PropertyProto): List<Any?>

    fun loadPropertyDelegateFieldAnnotations(container: Container, proto: PropertyProto): List<Any?>

    fun loadExtensionReceiverParameterAnnotations(container: Container, proto: MessageLite, kind: Int): List<Any?>

    fun loadValueParameterAnnotations(
        container: Container,
        callableProto: MessageLite,
        kind: Int,
        parameterIndex: Int,
        proto: ValueParameterProto,
    ): List<Any?>

    fun loadTypeAnnotations(proto: TypeProto, nameResolver: NameResolver): List<Any?>

    fun loadTypeParameterAnnotations(proto: TypeParameterProto, nameResolver: NameResolver): List<Any?>
}
