package app.torverel.local

import app.usage3.DatabaseProvider
import app.usage3.UserStore

/** The profiles stored on the device, read through the parental-control database. */
class UserLocalSource(@JvmField val kind: Int) {
    /** The users table's DAO of the parental-control database. */
    @JvmField
    val userDao: UserStore = DatabaseProvider.getDatabase(com.bumptech.glide.d.E().appContext).mediaDao()
}
