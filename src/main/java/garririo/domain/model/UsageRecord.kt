/*
 * An open, serializable usage entry whose ordering, equality and hash all rest on the timestamp
 * alone, with display name, path and volume wrapped in profile.
 */
package garririo.domain.model

import config.options.AppInfo2
import app.media.MediaPath
import com.sec.garririo.domain.dto.parentalcontrol.MediaModel
import java.io.Serializable

open class UsageRecord(
    var timestamp: Long = -1L,
    userId: Int = -1,
    displayName: String? = null,
    relativePath: String? = null,
    volumeName: String? = null,
    var title: String? = null,
    var subtitle: String? = null
) : AppInfo2(userId), Comparable<UsageRecord>, Serializable {

    var sortOrder: Int = 0
    var startTime: Long = 0
    var endTime: Long = 0L
    /**
     * Left out of Java serialization, so a deserialized record has a null detail.
     */
    @Transient
    var detail: MediaModel? = null
    var synced: Boolean = false
    var deleted: Boolean = false

    var profile = MediaPath(displayName, relativePath, volumeName)

    /**
     * Records left at the default timestamp of -1 compare equal to each other and sort before any
     * non-negative timestamp.
     */
    override fun compareTo(other: UsageRecord): Int {
        return when {
            timestamp > other.timestamp -> 1
            timestamp == other.timestamp -> 0
            else -> -1
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null) return false
        // Comparing runtime classes means a subclass instance never equals a plain UsageRecord
        // with the same timestamp.
        if (this::class != other::class) return false
        other as UsageRecord
        return timestamp == other.timestamp
    }

    override fun hashCode(): Int {
        return 31 + (timestamp xor (timestamp ushr 32)).toInt()
    }

}
