package clipart

/**
 * The clip-art drawable ids that the clip-art grid shows, in grid order.
 */
class ClipArtData(val items: List<Int>)
