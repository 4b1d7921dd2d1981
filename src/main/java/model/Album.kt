package model

import app.media.MediaPath

/** An album of a profile: the media that stands for it, and where that media is. */
class Album @JvmOverloads constructor(var kidId: Int = 0) {
    var albumId: Long = 0L
    var mediaId: Long = 0L
    var media: MediaPath = MediaPath(null, null, null)
}
