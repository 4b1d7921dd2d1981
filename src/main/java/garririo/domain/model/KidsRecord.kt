/*
 * Holds one media record keyed by its timestamp: ordering, equality and hashing all use the
 * timestamp alone, and the id property reads and writes it. The display name, path and volume go
 * into a MediaPath. Parcelling writes the whole object as a Serializable, which CREATOR reads
 * back.
 */
package garririo.domain.model

import config.options.AppInfo2
import app.media.MediaPath
import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable

class KidsRecord(
    var timestamp: Long = 0L,
    userId: Int = 0,
    displayName: String? = null,
    relativePath: String? = null,
    volumeName: String? = null
) : AppInfo2(userId), Comparable<KidsRecord>, Serializable, Parcelable {

    /** The record's id (its media row's, or its MediaStore item's) is its timestamp. */
    override var id: Long
        get() = timestamp
        set(value) { timestamp = value }
    var title: String? = null
    var subtitle: String? = null
    var info: MediaPath = MediaPath(displayName, relativePath, volumeName)
    var code: String = ""
    var startTime: Long = 0L
    var endTime: Long = 0L
    var createdTime: Long = 0L
    var updatedTime: Long = 0L
    var lastUsed: Long = 0
    var tag: String? = null
    var count: Int = 0
    var note: String? = null

    /**
     * Orders by timestamp, ascending, to match equals, so two records with the same timestamp
     * compare as 0 and are equal.
     */
    override fun compareTo(other: KidsRecord): Int {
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
        other as KidsRecord
        return timestamp == other.timestamp
    }

    override fun hashCode(): Int {
        // Uses the same folding as Long.hashCode, plus 31: a timestamp of 5 gives 31 + 5 = 36.
        return 31 + (timestamp xor (timestamp ushr 32)).toInt()
    }

    /** A record travels in an intent (the music picked so far) as its serialized form. */
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Writes the object through Java serialization, so every field it holds must be
        // serializable for this to succeed.
        dest.writeSerializable(this)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<KidsRecord> {
            override fun createFromParcel(source: Parcel): KidsRecord = source.readSerializable() as KidsRecord

            override fun newArray(size: Int): Array<KidsRecord?> = arrayOfNulls(size)
        }
    }
}
