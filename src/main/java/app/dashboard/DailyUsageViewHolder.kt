/*
 * Shows dashboard card 2: today's screen time, a comparison value, a stacked bar of per-app time
 * and a list of apps. The constructor attaches comparedUsageFlow and dailyUsageFlow to the card's
 * live data, and bindListener reads their current values. The holder is also the list adapter's
 * click callback, and onResult opens the usage detail screen for the package it receives.
 */
package app.dashboard

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import analytics.AnalyticsHelper
import app.actions.ClickDispatcher
import app.bitmap.IntentHelper
import com.sec.android.app.torverel.common.utils.StringUtils
import com.sec.android.app.torverel.common.utils.TimeUtils
import app.handler.MultiTypeHandler
import app.kids.ui.DailyUsageAdapter
import app.kids.ui.TextCallback
import app.kidsmode.util.KidsModeUtils
import app.usage.chart.BarData
import app.usage.chart.BarElement
import app.usage.model.DailyAppUsage
import app.usage.model.DailyUsage
import com.sec.android.app.torverel.R
import com.sec.android.app.torverel.usage.ui.chart.Bar

class DailyUsageViewHolder(
    parent: ViewGroup,
    val viewModel: DashboardViewModel
) : CardViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.dashboard_card_daily_usage, parent, false), 2), TextCallback {

    val context: Context = parent.context
    val emptyView: FrameLayout = itemView.findViewById(R.id.empty_view)
    val adapter = DailyUsageAdapter(context)
    /** The day's bar stacks the apps' shares (with no app used, it shows the day alone). */
    val bar: Bar = itemView.findViewById<Bar>(R.id.daily_usage_graph_view).apply { barType = 1 }
    val recyclerView: RecyclerView = itemView.findViewById<RecyclerView>(R.id.daily_app_list).apply {
        layoutManager = LinearLayoutManager(context)
        adapter = this@DailyUsageViewHolder.adapter
    }
    val todayUsageTextView: TextView = itemView.findViewById(R.id.app_usage_today_time)
    val usageComparedTextView: TextView = itemView.findViewById(R.id.app_usage_compared_time)

    init {
        itemView.findViewById<LinearLayout>(R.id.time_graph_summary_container).setOnClickListener(
            ClickDispatcher(22, this)
        )
        viewModel.attachSources(cardId, viewModel.comparedUsageFlow, viewModel.dailyUsageFlow)
    }

    override fun bindListener(listener: MultiTypeHandler?) {
        val usage = viewModel.dailyUsageFlow.value
        // Integer division by 60, so 5400 becomes 90 and any remainder below a full unit is
        // dropped.
        val comparedMinutes = viewModel.comparedUsageFlow.value / 60
        // When there is no usage yet, nothing is updated and every view keeps what it showed
        // before.
        if (usage != null) {
            val todayMinutes = usage.usedMinutes
            // A copy, so adding the others row below leaves the flow's list unchanged.
            val apps = ArrayList(usage.appUsages)
            todayUsageTextView.text = TimeUtils.getConvertedTimeString(context, todayMinutes)
            if (todayMinutes == 0) {
                usageComparedTextView.visibility = View.GONE
            } else {
                val comparedText = StringUtils.getComparedUsageTime(context, todayMinutes.toLong(), comparedMinutes)
                usageComparedTextView.visibility = View.VISIBLE
                usageComparedTextView.text = comparedText
            }
            // The bar is built before the others row is added, so it stacks only the listed apps.
            val elements = apps.map { BarElement(it.usedTime) }
            bar.setData(true, BarData(todayMinutes, elements))
            // Time not covered by the listed apps is shown as "others".
            val othersTime = usage.usageTime - apps.sumOf { it.time }
            // The row is added only for at least one whole minute: 59 gives 0 and no row, 120
            // gives 2 and a row.
            if (othersTime / 60 > 0L) {
                apps.add(DailyAppUsage(othersTime, context.getString(R.string.others), false))
            }
            adapter.setUsageData(apps, ArrayList(), false)
            adapter.clickListener = this
            // Checked after the others row, so a day whose time is all unlisted still shows the
            // list.
            val empty = apps.isEmpty()
            emptyView.visibility = if (empty) View.VISIBLE else View.GONE
            recyclerView.visibility = if (empty) View.GONE else View.VISIBLE
        }
    }

    override fun onResult(packageName: String) {
        AnalyticsHelper.insertLogWithDefaults(12, "Page240", "event2012", null)
        // The detail intent carries only the package name; startActivitySafely does the launch.
        IntentHelper.startActivitySafely(context, KidsModeUtils.createAppUsageDetailIntent(packageName, null, null))
    }
}
