/*
 * Shows today's screen time against the daily goal in a dashboard card. Construction registers the
 * dashboard state, today's usage and the goal with the view model under cardId. bindListener reads
 * those same values and passes goal and used minutes to bindTimes, which fills the header, text
 * and bar or shows a set-a-goal prompt.
 */
package app.dashboard

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import app.actions.ClickDispatcher
import app.bitmap.DateProvider
import app.dao.PagedSource
import app.handler.MultiTypeHandler
import app.usage.chart.BarData
import com.sec.android.app.torverel.R
import com.sec.android.app.torverel.usage.ui.chart.Bar
import kotlinx.coroutines.flow.distinctUntilChanged
import android.view.View

/**
 * The parameter named context is the parent ViewGroup, and its own Context is kept in the context
 * field.
 */
internal class ScreenTimeGoalCard(
    context: ViewGroup,
    viewModel: DashboardViewModel
) : CardViewHolder(
    LayoutInflater.from(context.context)
        .inflate(R.layout.dashboard_card_screen_time_goal, context, false), 3
) {
    val context: android.content.Context = context.context
    private val viewModel = viewModel
    private val bar: Bar
    /**
     * Holds the goal minutes last shown by bindTimes. It stays -1 until a goal is shown and is
     * left unchanged when the card is hidden.
     */
    var lastGoalMinutes: Int = -1
    private val textView: TextView

    init {
        textView = itemView.findViewById<TextView>(R.id.screen_time_goal_card_text)
        bar = itemView.findViewById<Bar>(R.id.screen_time_goal_card_graph_view)
        setHeaderText(this.context.getString(R.string.screen_time))
        headerText?.setFocusable(false)
        headerSubText?.setFocusable(false)
        itemView.setOnClickListener(ClickDispatcher(0x18, this))
        val callAdviceToAdapterHostHidden = viewModel.dashboardState
        val inAppNoticeExcludedFlow = viewModel.todayUsage
        val deleteOnFlow = viewModel.screenTimeGoal
        // Only the dashboard state is wrapped and deduplicated with distinctUntilChanged, so equal
        // states in a row are not re-emitted.
        viewModel.attachSources(
            cardId,
            PagedSource(callAdviceToAdapterHostHidden, 22).distinctUntilChanged(),
            inAppNoticeExcludedFlow,
            deleteOnFlow
        )
    }

    override fun bindListener(event: MultiTypeHandler?) {
        val state = viewModel.dashboardState.value
        // Only a non-null, locked state shows figures, and anything else falls back to the prompt.
        // A missing goal gives 0 minutes, which bindTimes shows as no limit.
        if (state != null && state.isLocked) {
            var goalTime = 0
            val goal = viewModel.screenTimeGoal.value
            if (goal != null) {
                val currentDate = DateProvider.getCurrentDate()
                val limitMinutes = goal.getLimitMinutes(currentDate.dayOfWeek)
                goalTime = limitMinutes
            }
            val usage = viewModel.todayUsage.value
            var usedMinutes = 0
            if (usage != null) {
                // Usage is stored in seconds
                usedMinutes = usage.toInt() / 0x3C
            }
            bindTimes(goalTime, usedMinutes, true)
        } else {
            bindTimes(0, 0, false)
        }
    }

    /**
     * Despite its name, the first argument is the goal in minutes, with 0 meaning no limit, and
     * minutes is the time used.
     */
    private fun bindTimes(isLocked: Int, minutes: Int, show: Boolean) {
        if (show) {
            val label: String
            if (isLocked == 0) {
                label = context.getString(R.string.goal_no_limit)
            } else {
                // Both goal and used time split the same way: 90 gives the hours-and-minutes
                // string, 120 the hours-only string, and 45 or 0 the minutes-only string.
                val hours = isLocked / 0x3C
                val mins = isLocked % 0x3C
                if (hours > 0 && mins > 0) {
                    label = context.getString(R.string.goal_h_m, hours, mins)
                } else if (hours > 0) {
                    label = context.getString(R.string.goal_h, hours)
                } else {
                    label = context.getString(R.string.goal_m, mins)
                }
            }
            headerSubText?.setText(label)
            val h = minutes / 0x3C
            val m = minutes % 0x3C
            val usedText: String
            if (h > 0 && m > 0) {
                usedText = context.getString(R.string.used_h_m, h, m)
            } else if (h > 0) {
                usedText = context.getString(R.string.used_h, h)
            } else {
                usedText = context.getString(R.string.used_m, m)
            }
            textView.setText(usedText)
            bar.visibility = View.VISIBLE
            val barData: BarData
            // With no limit the bar is full at the used time. With a goal the filled part is
            // capped at the goal, so a goal of 60 with 75 used gives BarData(60, 60).
            if (isLocked == 0) {
                barData = BarData(minutes, minutes)
            } else {
                barData = BarData(isLocked, if (minutes > isLocked) isLocked else minutes)
            }
            bar.setData(true, barData)
            lastGoalMinutes = isLocked
        } else {
            headerSubText?.setText(null)
            textView.setText(context.getString(R.string.tap_here_to_set_a_goal))
            bar.setVisibility(View.INVISIBLE)
        }
    }
}
