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

    /** The profile this row stores, column by column as the users table's binders write them. */
    fun toUserProfile(): garririo.domain.model.UserProfile = SettingsBuilder().also {
        it.id = id
        it.title = name
        it.name = photo
        it.summary = color
        it.date = birthDate
        it.label = friend
        it.enabled = showContentPage
        it.locked = showRecommendedApp
        it.level = storageLocation
        it.note = creationTime
        it.tag = theme
        it.active = useScreenTime
        it.visible = useAppInSleep
        it.owner = leftAppInSleep
        it.category = rightAppInSleep
        it.pinned = enableLeftAppInSleep
        it.hidden = enableRightAppInSleep
    }.build()
}
