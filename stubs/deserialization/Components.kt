// Stand-in for the reflection library's deserialization components and member-name computation, merged into the program under other names.
package deserialization

import storage.StorageManager

/** What the deserialized declarations of one module share. */
class Components(val storageManager: StorageManager, val nameResolver: Any? = null)

/** Computes the names of a class's members (kind 4: its enum entry names). */
class MemberNamesFunction(val kind: Int, val owner: Any?, private val names: () -> Any? = { emptySet<Any?>() }) : () -> Any? {
    override fun invoke(): Any? = names()
}
