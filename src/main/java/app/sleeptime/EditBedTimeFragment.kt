package app.sleeptime

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import app.databinding2.EditBedtimeBinding
import com.google.android.material.bottomnavigation.BottomNavigationView
import app.kids.ui.UnsavedChangesFragment
import app.pin.ProviderDispatch
import common.FragmentBridge
import com.sec.android.app.torverel.R
import com.sec.android.app.torverel.data.parentalcontrol.database.ParentalControlDatabase
import garririo.domain.model.BedTimeModel
import java.time.DayOfWeek
import java.time.LocalTime
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Edits one bedtime: its name, its start and end, and the days it repeats on. Save stores it and
 * closes the screen; leaving with changes asks whether to keep them.
 */
class EditBedTimeFragment : UnsavedChangesFragment() {

    private val viewModelLazy: Lazy<EditBedTimeViewModel> = lazy {
        val activity = requireActivity()
        @Suppress("UNCHECKED_CAST")
        ViewModelLazy(
            EditBedTimeViewModel::class,
            { activity.viewModelStore },
            ProviderDispatch(22, activity) as () -> ViewModelProvider.Factory,
            { activity.defaultViewModelCreationExtras }
        ).value
    }

    var binding: EditBedtimeBinding? = null

    fun getViewModel(): EditBedTimeViewModel = viewModelLazy.value

    /** The bedtime as edited so far. */
    val bedTimeModel: BedTimeModel
        get() = getViewModel().editingBedTimeModel

    /** How many days the bedtime repeats on. */
    val repeatDays: Int
        get() = bedTimeModel.enabledDays.size

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = DataBindingUtil.inflate<EditBedtimeBinding>(inflater, R.layout.fragment_edit_bedtime, container, false)
        this.binding = binding
        binding.lifecycleOwner = viewLifecycleOwner
        binding.setSleepTimeConfig(PresenterHolder(this))
        binding.sleepTimePicker.bedTimeView.setOnClickListener(ModeClickListener(this, 0))
        binding.sleepTimePicker.wakeUpTimeView.setOnClickListener(ModeClickListener(this, 1))
        showUnsavedChangesDialog("Page260")
        FragmentBridge.addMenuProvider(this, backCallback)
        // The screen's bottom bar holds Cancel and Save.
        bottomNavigationView = requireActivity().findViewById<BottomNavigationView?>(R.id.edit_bottom_navigation)?.also {
            it.setOnItemSelectedListener { item ->
                onOptionSelected(item.itemId)
                true
            }
        }
        @Suppress("UNCHECKED_CAST")
        val sync = SleepTimeSyncLambda(binding, this, null) as suspend (Boolean) -> Any?
        // The editor binds once the view model has read the bedtime, and Save follows it then.
        viewLifecycleOwner.lifecycleScope.launch {
            getViewModel().savingState.collect { ready -> sync(ready); activity?.invalidateOptionsMenu() }
        }
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    /** Opens the time picker on the start or the end of the bedtime. */
    fun showPickerDialog(target: SleepTimeTarget) {
        BedTimePickerDialog(this, target).show()
    }

    /** Takes a time that the picker set. */
    fun setTime(target: SleepTimeTarget, time: LocalTime) {
        when (target) {
            SleepTimeTarget.START -> bedTimeModel.startTime = time.also { binding?.sleepTimePicker?.setBedTimeInMinute(toMinutes(it).toFloat()) }
            SleepTimeTarget.END -> bedTimeModel.endTime = time.also { binding?.sleepTimePicker?.setWakeUpTimeInMinute(toMinutes(it).toFloat()) }
        }
        binding?.invalidateAll()
        activity?.invalidateOptionsMenu()
    }

    override fun hasUnsavedChanges(): Boolean {
        val viewModel = getViewModel()
        return viewModel.savingState.value && viewModel.editingBedTimeModel != viewModel.loadedBedTimeModel
    }

    /**
     * A bedtime, once read, needs a day, and none of its days may be held by another bedtime: the
     * warnings hold the days of all the kid's bedtimes, this one's as loaded among them.
     */
    override val isSaveEnabled: Boolean
        get() {
            val viewModel = getViewModel()
            val days = bedTimeModel.enabledDays
            return viewModel.savingState.value && days.isNotEmpty() && days.none { it in viewModel.warnings && !viewModel.loadedBedTimeModel.isEnabledOn(it) }
        }

    override fun onOptionSelected(itemId: Int) {
        if (itemId == R.id.menu_done) {
            onSave()
        } else {
            handleBack()
        }
    }

    /** Stores the bedtime (a new one starts enabled) and closes the screen with RESULT_OK. */
    override fun onSave() {
        if (!isSaveEnabled) return
        val viewModel = getViewModel()
        val model = viewModel.editingBedTimeModel
        if (model.bedTimeId == 0) model.enabled = true
        viewModel.viewModelScope.launch {
            withContext(Dispatchers.IO) { saveBedTime(model) }
            viewModel.eventChannel.send(model)
            activity?.run {
                setResult(Activity.RESULT_OK)
                finish()
            }
        }
    }

    companion object {
        /** Minutes since midnight, the form the picker uses (the bed_time table keeps seconds). */
        @JvmStatic
        fun toMinutes(time: LocalTime): Int = time.hour * 60 + time.minute

        /** Writes [model] as its bed_time row: a new row when it has no id yet, else over its row. */
        @JvmStatic
        fun saveBedTime(model: BedTimeModel) {
            val db = ParentalControlDatabase.instance ?: return
            val days = DayOfWeek.values().map { if (model.isEnabledOn(it)) 1 else 0 }
            val values = arrayOf<Any?>(
                model.kidId, model.title, model.startTime.toSecondOfDay(), model.endTime.toSecondOfDay(),
                if (model.enabled) 1 else 0, *days.toTypedArray()
            )
            val columns = "kid_id, title, start_time, end_time, enable, monday, tuesday, wednesday, thursday, friday, saturday, sunday"
            val sqlite = db.openHelper.writableDatabase
            if (model.bedTimeId == 0) {
                sqlite.execSQL("INSERT INTO bed_time ($columns) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)", values)
            } else {
                sqlite.execSQL(
                    "UPDATE bed_time SET kid_id = ?, title = ?, start_time = ?, end_time = ?, enable = ?, monday = ?, " +
                        "tuesday = ?, wednesday = ?, thursday = ?, friday = ?, saturday = ?, sunday = ? WHERE _id = ?",
                    arrayOf(*values, model.bedTimeId)
                )
            }
            db.invalidationTracker.refreshVersionsAsync()
        }
    }
}
