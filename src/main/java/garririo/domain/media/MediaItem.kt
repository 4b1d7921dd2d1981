package garririo.domain.media

/** A media file that can be imported for a kid. */
interface MediaItem
