/*
 * Extends UserDraft with four nullable extra values and converts a draft either to a KidsRecord
 * through toInfo or to an AlbumModel with an AppUsageRecord attached. The mimeType, duration,
 * mediaCount and albumId properties are aliases over label, firstTime, itemCount and lastTime, so
 * a row filled through the aliases is read back through the plain fields during conversion. The
 * inherited sortOrder, syncTime and hasHelper also feed the counts, timestamps and the deleted
 * flag.
 */
package app.usage3

import garririo.domain.model.AlbumModel
import app.torverel.local.AppUsageRecord
import garririo.domain.model.KidsRecord
import app.media.MediaPath

class DetailedUserDraft : UserDraft() {
    @JvmField
    var label: String? = null
    @JvmField
    var firstTime: Long? = null
    @JvmField
    var itemCount: Int? = null
    @JvmField
    var lastTime: Long? = null

    /**
     * Adds a title, subtitle, time range, count and update time to the base fields; a null label
     * stays null, while null times and counts become 0.
     */
    override fun toInfo(): KidsRecord {
        val userInfo = KidsRecord(this.id, this.status, this.name, this.photoUri, this.colorCode)
        userInfo.createdTime = this.creationTime
        userInfo.tag = this.theme
        userInfo.updatedTime = this.syncTime
        // Name without its extension
        var baseName = this.name
        if (baseName != null) {
            // The name is cut at its first dot, not its last, so "clip.part.mp4" becomes "clip",
            // and a name without a dot is kept whole.
            val index = baseName.indexOf('.')
            if (index != -1) {
                baseName = baseName.substring(0, index)
            }
        } else {
            baseName = ""
        }
        userInfo.title = baseName
        userInfo.subtitle = label
        // Missing first or last times become 0, not null.
        userInfo.startTime = firstTime ?: 0L
        userInfo.endTime = lastTime ?: 0L
        // The count comes from the inherited sortOrder, not from itemCount.
        userInfo.count = this.sortOrder ?: 0
        return userInfo
    }

    /**
     * A null sortOrder (the album's media count) becomes 0. The same label is stored on the album and on its usage record.
     */
    fun toAlbumModel(): AlbumModel {
        // The MediaPath is built from name, photoUri and colorCode, and its key is passed to the
        // album.
        val mediaPath = MediaPath(this.name, this.photoUri, this.colorCode)
        val resultAlbum = AlbumModel(
            this.id,
            this.status,
            this.name,
            this.photoUri,
            this.colorCode,
            mediaPath.key,
            this.label
        )
        resultAlbum.creationTime = this.creationTime
        resultAlbum.lastSyncTime = this.syncTime
        resultAlbum.sortOrder = this.sortOrder ?: 0
        // The usage record carries only the sync time and the label.
        val appUsageRecord = AppUsageRecord(0)
        appUsageRecord.syncTime = this.syncTime
        appUsageRecord.label = this.label
        resultAlbum.usage = appUsageRecord
        // The deleted flag is copied from hasHelper, which UserDraft also exposes as isSyncAlbum.
        resultAlbum.deleted = this.hasHelper
        return resultAlbum
    }

    // A joined media row also carries the store's mime type, duration, album size and album id.
    var mimeType: String?
        get() = label
        set(value) {
            label = value
        }

    /**
     * duration shares storage with firstTime, so setting it changes the startTime that toInfo
     * reports.
     */
    var duration: Long?
        get() = firstTime
        set(value) {
            firstTime = value
        }

    var mediaCount: Int?
        get() = itemCount
        set(value) {
            itemCount = value
        }

    /**
     * albumId shares storage with lastTime, so it becomes endTime in toInfo.
     */
    var albumId: Long?
        get() = lastTime
        set(value) {
            lastTime = value
        }
}
