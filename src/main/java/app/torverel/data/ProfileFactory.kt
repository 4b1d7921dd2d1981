package app.torverel.data

import app.torverel.util.ItemModel
import garririo.domain.model.UserProfile
import java.time.LocalDate

/**
 * Builds a new child profile (kind 10) that is not stored yet: its id comes from the insert.
 */
class ProfileFactory(private val kind: Int) {
    fun create(photo: String?, bgColor: String?, userName: String, birthDate: LocalDate?): UserProfile =
        UserProfile().apply {
            this.pin = photo
            this.profileBgColor = bgColor ?: ""
            this.userName = userName
            this.birthDate = birthDate
            // The users table's default friend, which changes each time the friend is switched.
            this.friend = "Changeable_Bobby"
            this.userCreationTime = System.currentTimeMillis().toString()
            // The friend that the users table gives a profile by default, until the child picks one.
            this.friend = ItemModel.Changeable_Bobby.name
        }
}
