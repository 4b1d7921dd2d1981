package garririo.domain.model

import java.time.LocalDate

/**
 * A child's profile as the screens hold it, with the usage periods chosen (one hour, one day, seven
 * days, thirty days), the play time since the query start and that start.
 */
class ProfileModel {
    @JvmField var id: Int = 0
    @JvmField var name: String = ""
    @JvmField var avatar: String? = null
    @JvmField var birthday: LocalDate? = null
    @JvmField var friend: String? = null
    @JvmField var relation: String? = null
    @JvmField var isLastUsed: Boolean = false
    @JvmField var pin: String? = null
    @JvmField var userCreationTime: Long = 0L
    @JvmField var isDetailLogs: Boolean = false
    @JvmField var profileBgColor: String? = null
    @JvmField var is1Hour: Boolean = false
    @JvmField var is1Day: Boolean = false
    @JvmField var is7Days: Boolean = false
    @JvmField var is30Days: Boolean = false
    @JvmField var playingTimeSinceQueryStartTime: Long = 0L
    @JvmField var queryStartTime: Long = 0L
}
