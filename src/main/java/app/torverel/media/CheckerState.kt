/*
 * Immutable per-kid checker snapshot: by default nothing has been removed or modified, and a media
 * store scan is requested.
 */
package app.torverel.media

data class CheckerState(
    val kidId: Int,
    val removedAlbumIds: List<Int> = emptyList(),
    val modified: Boolean = false,
    val sdCardRemoved: Boolean = false,
    val scanMediaStore: Boolean = true
)
