/*
 * Groups ids under one timestamp and name, starting with the id given at construction; ordering,
 * equality and hash use only the timestamp.
 */
package garririo.domain.model

import config.options.AppInfo2
import java.io.Serializable

class UsageGroup(
    val timestamp: Long,
    val name: String,
    id: Long
) : AppInfo2(0), Comparable<UsageGroup>, Serializable {

    /**
     * Keeps insertion order and holds no duplicates; count is tracked apart from this set and is 1
     * after init.
     */
    val ids: LinkedHashSet<Long> = LinkedHashSet()
    var count = 0

    init {
        ids.add(id)
        count++
    }

    override fun compareTo(other: UsageGroup): Int {
        return when {
            timestamp > other.timestamp -> 1
            timestamp == other.timestamp -> 0
            else -> -1
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null) return false
        if (this::class != other::class) return false
        other as UsageGroup
        return timestamp == other.timestamp
    }

    override fun hashCode(): Int {
        return 31 + (timestamp xor (timestamp ushr 32)).toInt()
    }

}
