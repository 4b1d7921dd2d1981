package model

import app.media.MediaPath

/** An album as the album screens keep it: its ids, its folder and its display state. */
class AlbumRecord {
    var albumId: Long = 0L
    var kidId: Int = 0
    var parentId: Long = 0L
    var sortOrder: Long = 0L
    var groupId: Long = 0L
    var media: MediaPath = MediaPath(null, null, null)
    var label: String = ""
    var hidden: Boolean = false
    var count: Int = 0
    var timestamp: Long = 0L
    var position: Int = 0
    var note: String = ""
}
