package user

/** Hears how adding a new profile ended. */
interface UserProfileGateway {
    /** The profile was stored under [kidId] and is now the current user. */
    fun onCreated(kidId: Int)

    /** The profile, its time limit or its apps could not be stored. */
    fun onFailed()
}
