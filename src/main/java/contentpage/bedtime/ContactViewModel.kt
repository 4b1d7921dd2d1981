package contentpage.bedtime

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import app.torverel.util.UserProfileManager
import app.usage3.BedTime
import com.sec.android.app.torverel.data.parentalcontrol.database.ParentalControlDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import java.time.LocalTime

/** The bedtime details of the content page: the enabled bedtimes of the current kid. */
class ContactViewModel(application: Application) : AndroidViewModel(application) {

    private val bedTimes = MutableStateFlow<List<BedTime>>(emptyList())

    /** The bedtimes to show; empty until they are read. */
    val uiState: StateFlow<List<BedTime>> = bedTimes

    init {
        viewModelScope.launch(Dispatchers.IO) {
            bedTimes.value = loadBedTimes(UserProfileManager.getCurrentUserInfo().id)
        }
    }

    /** The kid's enabled bedtimes from the bed_time table; none while there is no database. */
    private fun loadBedTimes(kidId: Int): List<BedTime> {
        val db = ParentalControlDatabase.instance ?: return emptyList()
        val result = ArrayList<BedTime>()
        db.query("SELECT * FROM bed_time WHERE kid_id = ? AND enable != 0", arrayOf<Any?>(kidId)).use { cursor ->
            fun flag(column: String) = cursor.getInt(cursor.getColumnIndexOrThrow(column)) != 0
            while (cursor.moveToNext()) {
                result.add(BedTime().apply {
                    id = cursor.getInt(cursor.getColumnIndexOrThrow("_id"))
                    this.kidId = kidId
                    title = cursor.getString(cursor.getColumnIndexOrThrow("title")) ?: ""
                    // Times are stored as seconds of the day, as the database's time converter writes them.
                    startTime = LocalTime.ofSecondOfDay(cursor.getLong(cursor.getColumnIndexOrThrow("start_time")))
                    endTime = LocalTime.ofSecondOfDay(cursor.getLong(cursor.getColumnIndexOrThrow("end_time")))
                    enable = true
                    monday = flag("monday")
                    tuesday = flag("tuesday")
                    wednesday = flag("wednesday")
                    thursday = flag("thursday")
                    friday = flag("friday")
                    saturday = flag("saturday")
                    sunday = flag("sunday")
                })
            }
        }
        return result
    }
}
