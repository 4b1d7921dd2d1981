package garririo.domain.model

/** Media items taken at one time, grouped under that time. */
class MediaGroup(@JvmField var timestamp: Long = 0L)
