package app.creations.detail

import android.app.Application
import android.content.ContentValues
import android.net.Uri
import androidx.lifecycle.viewModelScope
import org.robolectric.RuntimeEnvironment
import app.norbebex.CreationEntity
import com.sec.android.app.torverel.ProgramTest
import com.sec.android.app.torverel.data.creation.database.CreationDatabase
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.shadows.ShadowLooper

/** The creations screen lists what the drawing apps stored through the creations provider. */
class CreationsViewModelTest : ProgramTest() {

    @After
    fun closeDatabase() {
        CreationDatabase.INSTANCE?.reset()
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
            names = (viewModel.visibleItems.value as List<*>).map { (it as CreationEntity).displayName }
            if (names.isNotEmpty()) break
            Thread.sleep(20)
        }
        assertEquals(listOf("house.png"), names)
    }
}
