package app.cache

import garririo.domain.model.UsageRecord

/** Holds stored items that can be dropped or brought in line with a selection. */
interface Cacheable {
    fun clearCache()

    /** Keeps only the stored albums that [list] still selects. */
    fun syncAlbumSelection(list: List<UsageRecord>)
}
