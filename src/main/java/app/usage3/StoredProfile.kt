package app.usage3

import java.time.LocalDate

/** A child's profile as it is stored. */
class StoredProfile {
    var id: Int = 0
    var name: String = ""
    var avatar: String? = null
    var profileBgColor: String? = null
    var bday: LocalDate = LocalDate.ofEpochDay(0)
    var friend: String? = null
    var relation: String? = null
    var isLastUsed: Boolean = false
    var pin: String? = null
    var userCreationTime: Long = 0L
    var isDetailLogs: Boolean = false
    var is_1hr: Boolean = false
    var is1Day: Boolean = false
    var is7Days: Boolean = false
    var is30Days: Boolean = false
    var playingTimeSinceQueryStartTime: Long = 0L
    var mQueryStartTime: Long = 0L
}
