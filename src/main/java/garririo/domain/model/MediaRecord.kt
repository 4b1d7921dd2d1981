package garririo.domain.model

import app.media.MediaPath

/** A side-loaded media file of a kid while it is being added to the kid's albums. */
class MediaRecord {
    var mediaType: String? = null
    var timestamp = 0L
    var sortOrder = 0L
    var kidId = 0
    var profile = 0L
    var path: MediaPath? = null
    var tag: String? = null
    var startTime = 0L
}
