package garririo.domain.media

import app.media.MediaPath

/** A creation of a kid (drawing, photo, recording) and where its file is. */
data class CreationInfo(
    val id: Int,
    val path: MediaPath,
    val type: String?,
    val dateAdded: Long,
)
