/*
 * Lazily builds one Room database for the parental-control store and keeps it in
 * ParentalControlDatabase.instance, using double-checked locking on the database class. The
 * builder registers migrations for each schema step from 3 to 12, allows main-thread queries, and
 * seeds setup info before the database is published. An IllegalStateException from building or
 * seeding is passed to DbExceptionLauncher and then rethrown; other failures are rethrown without
 * being reported.
 */
package app.usage3

import android.content.Context
import androidx.room.Room
import com.sec.android.app.torverel.data.parentalcontrol.database.ParentalControlDatabase
import garririo.dberror.DbExceptionLauncher

object DatabaseProvider {

    private const val DATABASE_NAME = "parental_control_provider.db"

    /**
     * Checks instance first without locking; the database is built only under the class lock.
     */
    fun getDatabase(context: Context): ParentalControlDatabase {

        // Return existing instance if already created
        ParentalControlDatabase.instance?.let {
            return it
        }

        synchronized(ParentalControlDatabase::class.java) {

            // Second check inside the lock: another thread may have built and published the
            // database while this one waited, and without it a second database object would be
            // built on the same file.
            ParentalControlDatabase.instance?.let {
                return it
            }

            val result = runCatching {
                // The application context is used so that the cached database does not keep a
                // shorter-lived context, such as an Activity, alive.
                val applicationContext = context.applicationContext

                Room.databaseBuilder(
                    applicationContext,
                    ParentalControlDatabase::class.java,
                    DATABASE_NAME
                ).apply {
                    // An on-disk version below 3 has no migration path here, and with no
                    // destructive fallback set, Room fails to open such a file.
                    addMigrations(
                        ParentalControlDatabase.MIGRATION_3_4,
                        ParentalControlDatabase.MIGRATION_4_5,
                        ParentalControlDatabase.MIGRATION_5_6,
                        ParentalControlDatabase.MIGRATION_6_7,
                        ParentalControlDatabase.MIGRATION_7_8,
                        ParentalControlDatabase.MIGRATION_8_9,
                        ParentalControlDatabase.MIGRATION_9_10,
                        ParentalControlDatabase.MIGRATION_10_11,
                        ParentalControlDatabase.MIGRATION_11_12
                    )

                    // Without this, Room throws when any query runs on the main thread.
                    allowMainThreadQueries()
                }.build().also { database ->

                    ParentalControlDatabase.insertSetupInfoIfEmpty(database)

                    // Set only after insertSetupInfoIfEmpty returns. If seeding throws, instance stays unset
                    // and the next call tries again.
                    ParentalControlDatabase.instance = database
                }
            }

            // Illegal-state failures are reported before being rethrown
            val error = result.exceptionOrNull()
            // Only IllegalStateException is reported.
            if (error is IllegalStateException) {
                DbExceptionLauncher.handleDatabaseException(context, error)
            }
            // Returns the built database, or rethrows the original error so the caller still sees
            // the failure after it has been reported.
            return result.getOrThrow()
        }
    }
}
