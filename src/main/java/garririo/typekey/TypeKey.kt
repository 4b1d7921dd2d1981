/*
 * Wraps a type as a key whose identity is the name ClassNameCache gives it, so keys with the same
 * name are equal and hash alike.
 */
package garririo.typekey

import app.kidsmode.util.TypeInfo
import cache.ClassNameCache

class TypeKey(type: TypeInfo) : Keyed {
    val typeName: String = ClassNameCache.getCachedName(type)

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || this::class != other::class) return false
        other as TypeKey
        return typeName == other.typeName
    }

    override fun hashCode(): Int = typeName.hashCode()
    override fun toString(): String = "q:'$typeName'"
}
