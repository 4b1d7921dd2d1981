package store

/** The media usage records of a kid, which the media counts of the dashboard are built from. */
interface UsageStore {
    fun queryRecords(kidId: Int, allowed: Boolean): List<Any?>
}
