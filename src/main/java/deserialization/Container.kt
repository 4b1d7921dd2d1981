package deserialization

import descriptors.SourceElement
import flags.NameResolver
import store.Table

/** The declaration that holds the members whose annotations are loaded: a class or a package. */
open class Container(
    @JvmField val nameResolver: NameResolver,
    @JvmField val typeTable: Table,
    @JvmField val source: SourceElement?,
)
