package garririo.domain.model

import config.options.AppInfo2
import java.io.Serializable
import java.time.LocalDate

class UserProfile(
    override var kidId: Int,
    var userName: String,
    var pin: String?,
    var birthDate: LocalDate?,
    var friend: String,
    var isParent: Boolean,
    var isActive: Boolean,
    var age: Int,
    var userCreationTime: String,
    var avatar: String?,
    var profileBgColor: String,
    var isLocked: Boolean,
    var isHidden: Boolean,
    var email: String?,
    var phone: String?,
    var isVerified: Boolean,
    var isDeleted: Boolean
) : AppInfo2(kidId), Serializable {
    /**
     * Empty profile: kidId 0 and age 0, empty strings, false flags and null for every nullable
     * field.
     */
    constructor() : this(
        0, "", null, null, "",
        false, false, 0, "", null, "", false, false, null, null, false, false
    )

    /** The profile's user id: the kid id of the users table. */
    val userId: Int
        get() = kidId

    /** A profile's id is its kid id (the contact rows' own id has no meaning here). */
    override var id: Long
        get() = kidId.toLong()
        set(value) {
            kidId = value.toInt()
        }

    /** Whether the content page is offered to this child on the home (the row's show_content_page, read into isParent). */
    var showContentPage: Boolean
        get() = isParent
        set(value) {
            isParent = value
        }

    /** The storage volume state last handled for this profile (0: unmounted); held in memory only. */
    var volumeState: Int = 0

    /** Where the child's media are kept: 0 the device, 1 the SD card (the row's storage_location, read into age). */
    var storageLocation: Int
        get() = age
        set(value) {
            age = value
        }

    /**
     * Whether the home (Page101) asks for the appear-on-top permission: the overlay shows the
     * child's time limit reminders, so only for a child whose screen time is limited (isLocked).
     */
    val showPage101Popup: Boolean
        get() = isLocked

    /**
     * A profile of the same values: a screen changes this copy, not the value that the current
     * profile's flow holds, so that the flow hands the change on.
     */
    fun copy(): UserProfile = UserProfile(kidId, userName, pin, birthDate, friend, isParent, isActive, age,
        userCreationTime, avatar, profileBgColor, isLocked, isHidden, email, phone, isVerified, isDeleted)
        .also { it.volumeState = volumeState }

    /**
     * Two profiles are equal when all their values are: the app fields that AppInfo2 compares are
     * the same for every profile, so the current profile's flow would not hand on another one.
     */
    override fun equals(other: Any?): Boolean =
        this === other || (other is UserProfile && kidId == other.kidId && userName == other.userName &&
            pin == other.pin && birthDate == other.birthDate && friend == other.friend && isParent == other.isParent &&
            isActive == other.isActive && age == other.age && userCreationTime == other.userCreationTime &&
            avatar == other.avatar && profileBgColor == other.profileBgColor && isLocked == other.isLocked &&
            isHidden == other.isHidden && email == other.email && phone == other.phone &&
            isVerified == other.isVerified && isDeleted == other.isDeleted)

    override fun hashCode(): Int = java.util.Objects.hash(
        kidId, userName, pin, birthDate, friend, isParent, isActive, age, userCreationTime, avatar,
        profileBgColor, isLocked, isHidden, email, phone, isVerified, isDeleted
    )
}
