// Stand-in for the reflection library's AnnotationDeserializer, merged into the program under another
// name: an annotation proto of the class metadata as the id of its class in the module.
package app.usage3

import flags.NameResolver
import metadata.AnnotationProto
import module.ModuleDescriptor
import support.ClassResolver

class AnnotationDeserializer(private val module: ModuleDescriptor, private val classResolver: ClassResolver) {
    /** The annotation's class name, read from the name table. */
    fun deserialize(proto: AnnotationProto, nameResolver: NameResolver): Any? = nameResolver.getQualifiedName(proto.id)
}
