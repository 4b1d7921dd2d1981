package items

import java.io.Serializable

/** What every app entry of a profile's home has: the profile (kid) that it belongs to. */
open class BaseAppInfo(open var kidId: Int) : Serializable
