package app.screentime

import android.app.AlertDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import analytics.AnalyticsHelper
import app.actions.ClickDispatcher
import app.pin.ProviderDispatch
import app.usage.model.DailyUsage
import app.usage.ui.WeeklyUsageFragment
import com.sec.android.app.torverel.R
import common.FragmentBridge
import garririo.domain.model.TimeLimitModel
import profile.ui.FragmentMenuProvider
import profile.ui.ImportLambda
import java.time.LocalDate

/**
 * The dashboard's weekly app usage of the current kid: the week's chart, and the daily goal,
 * which opens the screen time settings.
 */
class AppUsageFragment : WeeklyUsageFragment() {
    /** Shared with the activity, built by the screen time factory (ProviderDispatch kind 21). */
    val viewModel: ScreenTimeViewModel by viewModels(
        ownerProducer = { requireActivity() },
        factoryProducer = { ProviderDispatch(21, this).invoke() as ViewModelProvider.Factory },
    )

    lateinit var goalButton: Button

    override fun onUsageChanged(day: Int, duration: Int) {
        AnalyticsHelper.logScreenEvent(duration.toLong(), "Page245", if (day < 0) "event2611" else "event2612")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        activity?.title = getString(R.string.weekly_app_usage_title)
        goalButton = mainView.findViewById(R.id.set_goal_button)
        goalButton.setOnClickListener(ClickDispatcher(12, this))
        requireActivity().addMenuProvider(FragmentMenuProvider(this, 2), viewLifecycleOwner)
        @Suppress("UNCHECKED_CAST")
        FragmentBridge.collectWithLifecycle(this, viewModel.usageState) { usage ->
            UsageCoroutine.updateChart(this, -1, null, usage as Array<DailyUsage>)
        }
        FragmentBridge.collectWithLifecycle(this, viewModel.settingsState, ImportLambda(this, viewModel, 2))
        return mainView
    }

    /**
     * Shows today's goal of [model] in minutes (0 is no limit) while the profile's screen time is
     * on (the profile's isLocked), else the prompt to set one.
     */
    fun setGoalButton(model: TimeLimitModel, screenTimeOn: Boolean) {
        val goal = model.getLimitMinutes(LocalDate.now().dayOfWeek)
        val hours = goal / 60
        val minutes = goal % 60
        goalButton.text = when {
            !screenTimeOn -> getString(R.string.weekly_app_usage_set_goal)
            goal == 0 -> getString(R.string.goal_no_limit)
            hours > 0 && minutes > 0 -> getString(R.string.goal_h_m, hours, minutes)
            hours > 0 -> getString(R.string.goal_h, hours)
            else -> getString(R.string.goal_m, minutes)
        }
        goalButton.visibility = View.VISIBLE
    }

    /** The information menu's dialog: what the chart counts. */
    fun showAboutDialog() {
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.weekly_app_usage_title)
            .setMessage(R.string.app_usage_about_message)
            .setPositiveButton(android.R.string.ok, null)
            .show()
    }
}
