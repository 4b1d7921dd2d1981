/*
 * Moves album data between a mutable model with nullable ids and the AlbumRecord and MediaRecord
 * types. toAlbum fills an AlbumRecord, turns null ids and position into 0, and packs the three
 * path fields into one MediaPath. The two fromAlbum overloads copy data the other way, and both
 * set mode back to 1.
 */
package app.album

import app.media.MediaPath
import garririo.domain.model.MediaRecord
import model.AlbumRecord

class AlbumModel {
    var albumId: Long = 0L
    var kidId: Int = 0
    /**
     * Null here means unset. toAlbum writes it as 0L, and fromAlbum(AlbumRecord) copies the
     * record's value back unchanged, so a round trip turns null into 0.
     */
    var parentId: Long? = null
    var sortOrder: Long? = null
    var groupId: Long? = null
    var displayName: String = ""
    var relativePath: String? = ""
    var volumeName: String = ""
    var label: String = ""
    var mode: Int = 1
    var hidden: Boolean = false
    var count: Int = 0
    var timestamp: Long = 0L
    var position: Int? = null
    var note: String = ""

    fun toAlbum(): AlbumRecord {
        val record = AlbumRecord()
        record.albumId = albumId
        record.kidId = kidId
        record.parentId = parentId ?: 0L
        record.sortOrder = sortOrder ?: 0L
        record.groupId = groupId ?: 0L
        record.media = MediaPath(displayName, relativePath, volumeName)
        record.label = label
        record.hidden = hidden
        record.count = count
        record.timestamp = timestamp
        record.position = position ?: 0
        record.note = note
        return record
    }

    fun fromAlbum(record: AlbumRecord) {
        albumId = record.albumId
        kidId = record.kidId
        parentId = record.parentId
        sortOrder = record.sortOrder
        groupId = record.groupId
        displayName = record.media.displayName ?: ""
        // A missing path part becomes an empty string, so relativePath is never null after this
        // call.
        relativePath = record.media.relativePath ?: ""
        volumeName = record.media.volumeName ?: ""
        label = record.label
        mode = 1
        hidden = record.hidden
        count = record.count
        timestamp = record.timestamp
        position = record.position
        note = record.note
    }

    /**
     * A side-loaded file about to be stored: the record's timestamp is the album (album_id), its
     * sortOrder the media_id, its profile the original_id, its tag the creation date and its
     * startTime the duration, as the media table's columns hold them. mode is reset to 1.
     */
    fun fromAlbum(record: MediaRecord) {
        // albumId, hidden, count and position are not written here and keep whatever values they
        // already had.
        kidId = record.kidId
        parentId = record.timestamp
        sortOrder = record.sortOrder
        groupId = record.profile
        displayName = record.path?.displayName ?: ""
        relativePath = record.path?.relativePath ?: ""
        volumeName = record.path?.volumeName ?: ""
        label = record.mediaType ?: ""
        mode = 1
        timestamp = record.startTime
        note = record.tag ?: ""
    }
}
