package garririo.domain.model

/** How often the child used one target (a contact or an app), for the most-used card. */
data class UsageStat(val targetId: Long, val usageCount: Long)
