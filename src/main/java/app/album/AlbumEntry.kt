/*
 * Converts album rows between a flat holder, filled by AlbumStore from albums table columns, and
 * the Album and UsageRecord models.
 */
package app.album

import app.media.MediaPath
import model.Album
import garririo.domain.model.UsageRecord

class AlbumEntry {
    var albumId: Long = 0L
    var kidId: Int = 0
    var mediaId: Long? = null
    var displayName: String = ""
    var relativePath: String = ""
    var volumeName: String = ""

    fun toAlbum(): Album {
        val record = Album(0)
        record.albumId = 0L
        record.mediaId = 0L
        record.media = MediaPath(null, null, null)
        record.albumId = albumId
        record.kidId = kidId
        // A null mediaId becomes 0L, and every default set just above is overwritten.
        record.mediaId = mediaId ?: 0L
        record.media = MediaPath(displayName, relativePath, volumeName)
        return record
    }

    fun fromAlbum(album: UsageRecord) {
        kidId = album.kidId
        // mediaId comes from the record's timestamp, and albumId keeps its old value.
        mediaId = album.timestamp
        displayName = album.profile.displayName ?: ""
        relativePath = album.profile.relativePath ?: ""
        volumeName = album.profile.volumeName ?: ""
    }
}
