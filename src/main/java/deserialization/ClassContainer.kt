package deserialization

import descriptors.SourceElement
import flags.NameResolver
import metadata.ClassKind
import naming.ClassId
import store.Table

/** A class as the container of the members whose annotations are loaded. */
class ClassContainer(
    @JvmField val classId: ClassId,
    @JvmField val kind: ClassKind,
    @JvmField val isInner: Boolean,
    nameResolver: NameResolver,
    typeTable: Table,
    source: SourceElement?,
) : Container(nameResolver, typeTable, source)
