package store

/** The media usage records of a kid, which the media counts of the dashboard are built from. */
interface UsageStore {
    fun queryRecords(kidId: Int, allowed: Boolean): List<Any?>

    /** How many media of the type flag (2 images, 4 videos, 8 audio) the kid has, as it changes. */
    fun createCountFlow(kidId: Int, mediaType: Int): kotlinx.coroutines.flow.Flow<Int>
}
