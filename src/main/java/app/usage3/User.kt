package app.usage3

import java.time.LocalDate

/** A row of the `users` table: one kid's profile, read by its column names. */
class User {
    var id: Int = 0
    var name: String = ""
    var photo: String? = null
    var color: String = ""
    var birthDate: LocalDate = LocalDate.ofEpochDay(0)
    var friend: String = ""
    var showContentPage: Boolean = false
    var showRecommendedApp: Boolean = false
    var storageLocation: Int = 0
    var creationTime: String = ""
    var theme: String? = null
    var useScreenTime: Boolean = false
    var useAppInSleep: Boolean = false
    var leftAppInSleep: String? = null
    var rightAppInSleep: String? = null
    var enableLeftAppInSleep: Boolean = false
    var enableRightAppInSleep: Boolean = false
}
