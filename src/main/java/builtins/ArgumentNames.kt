package builtins

import names.Identifier

/** Names of the arguments of the built-in annotations. */
object ArgumentNames {
    @JvmField
    val COUNT = Identifier.identifier("count")
}
