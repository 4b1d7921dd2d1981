package garririo.domain.model

import app.media.MediaPath
import config.options.AppInfo2

/**
 * A media album of a kid: the folder it stands for ([albumDir]), the key it is grouped by, its
 * label and what was last synced of it.
 */
class AlbumModel(
    override var id: Long,
    kidId: Int,
    displayName: String?,
    relativePath: String?,
    volumeName: String?,
    var key: String?,
    var label: String?,
) : AppInfo2(kidId) {
    var albumDir: MediaPath = MediaPath(displayName, relativePath, volumeName)
    override var displayName: String? = displayName
    var creationTime: Long = 0L
    var lastSyncTime: Long = 0L
    var itemCount: Int = 0
    var sortOrder: Int = 0
    var deleted: Boolean = false
    var hasHelper: Boolean = false

    /** The usage record of the album's app. */
    var usage: Any? = null
}
