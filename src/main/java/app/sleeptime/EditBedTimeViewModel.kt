package app.sleeptime

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import account.sa.TaskLambda
import app.parentalcontrol.dispatch.ParentalControlDispatcher
import app.usage3.DatabaseProvider
import dao.BedTimeDao
import garririo.domain.model.BedTimeModel
import java.time.DayOfWeek
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

/**
 * State of the edit-bedtime screen for one profile ([sessionMode] is its kid id): the bedtime as
 * loaded and the copy being edited. [bedTimeId] names the bedtime to edit.
 */
class EditBedTimeViewModel(
    application: Application,
    val bedTimeId: Int,
    val sessionMode: Int,
    val isNewBedTime: Boolean,
) : AndroidViewModel(application) {
    val dispatcher = ParentalControlDispatcher(2)

    val dao: BedTimeDao
        get() = BedTimeDao(DatabaseProvider.getDatabase(getApplication()))

    /** The days that the profile's bedtimes already use. */
    var warnings: List<DayOfWeek> = emptyList()

    /** Days that another bedtime may hold: a toggle there stays on only for this one's own days. */
    val enabledDayOfWeekList: List<DayOfWeek>
        get() = warnings

    lateinit var loadedBedTimeModel: BedTimeModel
    lateinit var editingBedTimeModel: BedTimeModel

    var loadedModel: BedTimeModel
        get() = loadedBedTimeModel
        set(value) {
            loadedBedTimeModel = value
        }

    var editingModel: BedTimeModel
        get() = editingBedTimeModel
        set(value) {
            editingBedTimeModel = value
        }

    /** True once both models are loaded. */
    val savingState = MutableStateFlow(false)

    /** A saved, enabled bedtime, for the screen to announce. */
    val eventChannel = Channel<BedTimeModel>(Channel.UNLIMITED)

    init {
        viewModelScope.launch(Dispatchers.IO) { TaskLambda(3, this@EditBedTimeViewModel).invoke(this) }
    }
}
