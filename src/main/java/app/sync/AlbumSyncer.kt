package app.sync

/** Removes stored albums that are no longer selected. */
interface AlbumSyncer {
    /** Deletes the albums with these ids; returns the number deleted. */
    fun deleteByIds(ids: ArrayList<Long>): Int
}
