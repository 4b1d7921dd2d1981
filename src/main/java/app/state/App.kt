package app.state

import app.config.AvatarType

/** State of the running kids home that outlives its screens. */
object App {
    /** The kind of avatar of the current profile. */
    @JvmStatic
    var avatarType: AvatarType? = null
}
