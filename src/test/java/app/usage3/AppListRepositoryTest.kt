package app.usage3

import android.app.Application
import com.sec.android.app.torverel.data.custom.database.CustomDatabase
import config.options.AppInfo2
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The kid's apps on the home, as the home stores and reads them. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AppListRepositoryTest {

    private val repository = AppListRepository(RuntimeEnvironment.getApplication())

    @After
    fun closeDatabase() {
        CustomDatabase.INSTANCE?.close()
        CustomDatabase.INSTANCE = null
    }

    @Test
    fun anInstalledAppThatTheHomeAddsIsReadBackInItsPlace() {
        // As the home hands in a newly installed app: screen 1, cell 2.
        assertEquals(1, repository.insertApps(listOf(AppInfo2(3, "com.example.game", "com.example.game/.Main", 1, 2, 0))))

        val apps = repository.getApps(3)

        assertEquals(listOf("com.example.game"), apps.map { it.packageName })
        assertEquals(1, apps[0].screenId)
        assertEquals(2, apps[0].cellIndex)
    }

    @Test
    fun anotherKidsAppsAreNotRead() {
        repository.insertApps(listOf(AppInfo2(3, "com.example.game", "com.example.game/.Main", 1, 2, 0)))

        assertEquals(emptyList<AppInfo2>(), repository.getApps(4))
    }
}
