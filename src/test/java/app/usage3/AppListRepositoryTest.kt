package app.usage3

import app.torverel.local.LocalDataSource
import com.sec.android.app.torverel.ProgramTest
import config.options.AppInfo2
import garririo.domain.model.UserProfile
import app.prefs.DeviceInfo
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.RuntimeEnvironment

/** The kid's apps on the home, as the home stores and reads them. */
class AppListRepositoryTest : ProgramTest() {

    private val repository = AppListRepository(RuntimeEnvironment.getApplication())

    // Each start makes a new Application, while the device facts are set up once per process:
    // they are pointed at this start's Application, whose files the program works on.
    @Before
    fun useThisStartsDeviceFacts() {
        DeviceInfo.instance = null
        com.bumptech.glide.d.setUp(RuntimeEnvironment.getApplication())
    }

    @Test
    fun anInstalledAppThatTheHomeAddsIsReadBackInItsPlace() {
        val kidId = LocalDataSource(5).insertUser(UserProfile()).toInt()
        // As the home hands in a newly installed app: screen 1, cell 2.
        assertEquals(1, repository.insertApps(listOf(AppInfo2(kidId, "com.example.game", "com.example.game/.Main", 1, 2, 0))))

        val apps = repository.getApps(kidId)

        assertEquals(listOf("com.example.game"), apps.map { it.packageName })
        assertEquals(1, apps[0].screenId)
        assertEquals(2, apps[0].cellIndex)
        assertEquals(emptyList<AppInfo2>(), repository.getApps(kidId + 1))
    }
}
