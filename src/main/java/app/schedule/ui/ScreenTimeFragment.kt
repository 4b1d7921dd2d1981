package app.schedule.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.transition.AutoTransition
import app.databinding2.ScreenTimeSwitchBinding
import com.sec.android.app.torverel.R
import common.FragmentBridge
import garririo.domain.model.RepeatMode
import garririo.domain.model.TimeLimitModel
import java.time.DayOfWeek
import java.util.EnumMap

/**
 * The screen time goal: the switch that turns it on, one limit for every day or one per day, and
 * the list of limits ([everydayAdapter] or [customizeAdapter]) that the view model's limits fill.
 */
class ScreenTimeFragment : Fragment() {
    private val scheduleModel: ScheduleViewModel by lazy {
        ViewModelProvider(this, ScreenTimeFactory(this, 0)() as ViewModelProvider.Factory)[ScheduleViewModel::class.java]
    }

    val everydayAdapter: Lazy<ScreenTimeAdapter?> = lazy { ScreenTimeFactory(this, 1)() as ScreenTimeAdapter }

    val customizeAdapter: Lazy<ScreenTimeCustomizeAdapter?> = lazy { ScreenTimeFactory(this, 2)() as ScreenTimeCustomizeAdapter }

    private var currentBinding: ScreenTimeSwitchBinding? = null

    /** The view's binding while the view exists. */
    val binding: ScreenTimeSwitchBinding?
        @JvmName("binding") get() = currentBinding

    fun getBinding(): ScreenTimeSwitchBinding? = currentBinding

    /** The mode shown now; null until the first limits arrive. */
    @JvmField
    var repeatMode: RepeatMode? = null

    /** A limit picked before the list showed it; -1 when there is none. */
    var pendingMinutes = -1

    /** Set once the switch listens to the user. */
    var initialized = false

    /** Animates the swap between the two lists. */
    val transition = AutoTransition()

    /** The analytics status key of each day's limit. */
    val dayLogNames = EnumMap<DayOfWeek, String>(DayOfWeek::class.java).apply {
        for (day in DayOfWeek.values()) put(day, "status93" + (day.value + 3).toString().padStart(2, '0'))
    }

    fun getViewModel(): ScheduleViewModel = scheduleModel

    fun scheduleViewModel(): ScheduleViewModel = scheduleModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val newBinding = DataBindingUtil.inflate<ScreenTimeSwitchBinding>(inflater, R.layout.fragment_screen_time, container, false)
        currentBinding = newBinding
        return newBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = binding!!
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding.offRadio.setOnClickListener(PeriodClickListener(this, 0))
        binding.onRadio.setOnClickListener(PeriodClickListener(this, 1))
        val viewModel = scheduleModel
        FragmentBridge.collect(this, viewModel.state as kotlinx.coroutines.flow.Flow<Boolean>, SwitchStateUpdate(this))
        FragmentBridge.collect(this, viewModel.summaryFlow as kotlinx.coroutines.flow.Flow<TimeLimitModel>, ModeChangeCollector(this))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        currentBinding = null
        initialized = false
    }

    companion object {
        /** The status of the everyday goal: its minutes while the everyday mode is on, else 0. */
        @JvmStatic
        fun statusValue(minutes: Int, everyday: Boolean): Int = if (everyday) minutes else 0

        /** The status of a day's goal: its minutes while screen time is on, else 0. */
        @JvmStatic
        fun getLimitLogValue(minutes: Int, enabled: Boolean): Int = if (enabled) minutes else 0
    }
}
