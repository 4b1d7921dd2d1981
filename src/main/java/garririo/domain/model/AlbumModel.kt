package garririo.domain.model

import app.media.MediaPath

/**
 * A media album of a kid as the album list shows it: the folder record it is ([albumDir] is the
 * record's folder, [creationTime] the id of its cover media and [label] the cover's mime type),
 * the key it is grouped by and what was last synced of it. Its title is the folder's name. Its
 * sortOrder counts the rows of the folder, as for the folders of the media store, and deleted
 * marks an album that follows its whole folder (is_sync_album).
 */
class AlbumModel(
    override var id: Long,
    kidId: Int,
    displayName: String?,
    relativePath: String?,
    volumeName: String?,
    var key: String?,
    label: String?,
) : UsageRecord(0L, kidId, displayName, relativePath, volumeName, MediaPath(displayName, relativePath, volumeName).volumeId, label) {
    var albumDir: MediaPath
        get() = profile
        set(value) {
            profile = value
        }

    /** The shown name, which the list shows as the record's title. */
    override var displayName: String? = displayName
        set(value) {
            field = value
            title = value
        }

    var creationTime: Long
        get() = timestamp
        set(value) {
            timestamp = value
        }

    var label: String?
        get() = subtitle
        set(value) {
            subtitle = value
        }

    var lastSyncTime: Long = 0L

    /** The usage record of the album's app. */
    var usage: Any? = null
}
