package garririo.domain.items

import app.media.MediaPath

/** An item placed on the kid's home: its id, its media file and its screen and cell. */
data class AppCell(
    val id: Int,
    val media: MediaPath,
    val screenId: Int,
    val cellIndex: Int,
)
