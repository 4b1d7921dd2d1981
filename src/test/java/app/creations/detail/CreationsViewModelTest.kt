package app.creations.detail

import android.app.Application
import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import android.net.Uri
import androidx.lifecycle.viewModelScope
import org.robolectric.RuntimeEnvironment
import com.sec.garririo.domain.dto.CreationModel
import com.sec.android.app.torverel.ProgramTest
import kotlinx.coroutines.launch
import app.prefs.DeviceInfo
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.shadows.ShadowLooper

/** The creations screen lists what the drawing apps stored through the creations provider. */
class CreationsViewModelTest : ProgramTest() {

    // Each start makes a new Application, while the device facts are set up once per process:
    // they are pointed at this start's Application, whose files the program works on.
    @Before
    fun useThisStartsDeviceFacts() {
        DeviceInfo.instance = null
        com.bumptech.glide.d.setUp(RuntimeEnvironment.getApplication())
    }

    private fun insertDrawing(kidId: Int, name: String) {
        val values = ContentValues().apply {
            put("kid_id", kidId)
            put("display_name", name)
            put("relative_path", "Pictures/Drawing/")
            put("volume_name", "external_primary")
            put("creation_date", "2026-12-17 10:00:00")
        }
        RuntimeEnvironment.getApplication().contentResolver
            .insert(Uri.parse("content://com.sec.android.kidsproviders.creations.v4/drawing"), values)
    }

    @Test
    fun theCurrentKidsCreationsAreListed() {
        insertDrawing(0, "house.png")
        insertDrawing(7, "other kid.png")

        val viewModel = CreationsViewModel(RuntimeEnvironment.getApplication(), true)
        viewModel.viewModelScope.launch { viewModel.visibleItems.collect { } }
        var names: List<String?> = emptyList()
        for (i in 0 until 100) {
            ShadowLooper.idleMainLooper()
            names = (viewModel.visibleItems.value as List<*>).map { (it as CreationModel).mediaPath.displayName }
            if (names.isNotEmpty()) break
            Thread.sleep(20)
        }
        assertEquals(listOf("house.png"), names)
    }

    @Test
    fun aVersion3FileIsMigratedAndTheStudioDrawingsAreDropped() {
        val context = RuntimeEnvironment.getApplication()
        // A file as version 3 left it: the creation's path stands in one data column.
        SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("creations.db").apply { parentFile?.mkdirs() }, null).use { db ->
            db.execSQL("CREATE TABLE creations (_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, kid_id INTEGER NOT NULL, data TEXT NOT NULL, date TEXT NOT NULL, media_type TEXT NOT NULL, available TEXT NOT NULL)")
            db.execSQL("INSERT INTO creations (kid_id, data, date, media_type, available) VALUES (0, 'house.png', '2026-12-17', 'drawing', '1'), (0, 'Studio1.png', '2026-12-17', 'drawing', '1')")
            db.version = 3
        }

        val names = context.contentResolver.query(Uri.parse("content://com.sec.android.kidsproviders.creations.v4/drawing"), arrayOf("display_name"), null, null, null)!!
            .use { cursor -> List(cursor.count) { cursor.moveToNext(); cursor.getString(0) } }

        assertEquals(listOf("house.png"), names)
    }
}
