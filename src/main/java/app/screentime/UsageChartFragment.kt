/*
 * Shows the weekly usage chart for one app named in the launching activity's intent, titles the
 * screen with that app's label, and logs chart navigation to analytics. onCreateView reads the
 * package name, selected position and day from the intent extras and sets the title. It then hands
 * the package to ScreenTimeViewModel and collects its usageState for the fragment's lifecycle,
 * passing each emitted array to UsageCoroutine.updateChart.
 */
package app.screentime

import app.usage.model.DailyUsage
import app.icons.AppLabelResolver
import analytics.AnalyticsHelper
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.viewModels
import common.FragmentBridge
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.sec.android.app.torverel.R
import app.text.KidsUtils
import app.kidsmode.util.KidsModeUtils
import app.usage.ui.WeeklyUsageFragment

/**
 * 利用时间
 */
class UsageChartFragment : WeeklyUsageFragment() {
    private val viewModel: ScreenTimeViewModel by viewModels()
    /**
     * A negative direction logs event2611, and zero or positive logs event2612, both on Page246
     * with value as the event value. Example: (-1, 3) logs event2611 with 3.
     */
    override fun onUsageChanged(direction: Int, value: Int) {
        AnalyticsHelper.logScreenEvent(value.toLong(), "Page246",
            if (direction < 0) "event2611"
            else "event2612")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // The returned view is ignored here; the view handed back below is mainView, inherited
        // from WeeklyUsageFragment.
        super.onCreateView(inflater, container, savedInstanceState)
        activity?.also {
            val packageName: String? = it.intent?.getStringExtra("key_package_name")
            // Both extras default to -1 when absent and are nullable only because the intent may
            // be null; updateChart skips negative values.
            val position: Int? = it.intent?.getIntExtra("position", -1)
            val indexDayOfWeek: Int? = it.intent?.getIntExtra("index_day_of_week", -1)
            // With a null or empty package name, no title is set and usageState is never
            // collected, so the chart receives no data.
            if (packageName != null && packageName.isNotEmpty()) {
                val label = AppLabelResolver.getAppTitleLoader().getAppLabel(packageName, true)
                val appName = KidsUtils.replaceNewlinesWithSpace(label)
                val title = appName
                it.title = title
                // The title is read back from the activity, and that string is copied to the
                // collapsing toolbar and the action bar so all three show the same text.
                val adaptTitle: String = it.title.toString()
                val toolbarLayout: CollapsingToolbarLayout? = it.findViewById(R.id.collapsing_toolbar)
                toolbarLayout?.title = adaptTitle
                (it as? AppCompatActivity)?.supportActionBar?.title = adaptTitle

                viewModel.currentScreenId = packageName

                // Collection follows this fragment's lifecycle through FragmentBridge. Each
                // emission is cast to Array<DailyUsage>, and a missing day index becomes -1.
                FragmentBridge.collectWithLifecycle(this, viewModel.usageState) { value ->
                    UsageCoroutine.updateChart(this, indexDayOfWeek ?: -1, position, value as Array<DailyUsage>)
                }
            }
        }
        return mainView
    }
}
