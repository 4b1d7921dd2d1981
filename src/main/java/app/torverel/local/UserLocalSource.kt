package app.torverel.local

import app.usage3.DatabaseProvider
import com.sec.android.app.torverel.data.parentalcontrol.database.UserDao

/** The profiles stored on the device, read through the parental-control database. */
class UserLocalSource(@JvmField val kind: Int) {
    @JvmField
    val userDao: UserDao = DatabaseProvider.getDatabase(com.bumptech.glide.d.E().f).userDao()
}
