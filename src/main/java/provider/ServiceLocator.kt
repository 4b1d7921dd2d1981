package provider

import app.usage3.DatabaseProvider
import com.sec.android.app.torverel.data.parentalcontrol.database.ParentalControlDatabase

/** Hands out the stores that background jobs read. */
class ServiceLocator private constructor() {
    /** The parental-control database of the application. */
    fun provider(): ParentalControlDatabase = DatabaseProvider.getDatabase(com.bumptech.glide.d.E().appContext)

    companion object {
        @JvmField
        val instance = ServiceLocator()
    }
}
