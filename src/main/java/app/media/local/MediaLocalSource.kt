package app.media.local

/** The local media rows of the kid's albums, read and written through [dao]. */
class MediaLocalSource(@JvmField val dao: Any?)
