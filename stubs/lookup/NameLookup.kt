// Stand-in for the reflection library's name lookup in a metadata name table, merged into the program under another name.
package lookup

import flags.NameResolver
import naming.Name

object NameLookup {
    @JvmStatic
    fun getName(resolver: NameResolver, index: Int): Name = Name(resolver.getString(index))
}
