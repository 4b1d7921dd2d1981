package garririo.domain.model

/** One kid's side-loaded media to synchronise, stamped with the time of the sync. */
class SyncTarget(@JvmField val kidId: Int, @JvmField val timestamp: Long)
