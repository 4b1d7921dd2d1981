/*
 * Builds two app-usage lists from the DailyUsage stored under content_page_daily_usage in the host
 * activity's intent, the extra that UsageSummaryViewHolder.release puts there. Entries with
 * isUsageInSleep false go to the first list and those with true to the second. Both adapters share
 * one package-name list merged from all usages. binding exists only between onCreateView and
 * onDestroyView.
 */
package app.ui.listeners

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import app.kids.ui.RoundedCornerItemDecoration
import app.usage.model.DailyUsage
import app.databinding2.DualRecyclerBinding

/**
 * Fragment listing the app usages passed in its activity's intent, split into regular and sleep-time usage.
 */
class ActivityDetailFragment : Fragment() {
    /**
     * Non-null only while the view exists; the !! reads rely on that window.
     */
    var binding: DualRecyclerBinding? = null
    lateinit var adapter: UsageChartAdapter
    lateinit var sleepAdapter: UsageChartAdapter

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflated without a parent; the fragment framework attaches the returned root.
        binding = DualRecyclerBinding.inflate(inflater, null, false)
        val recyclerView = binding!!.firstRecyclerView
        recyclerView.layoutManager = LinearLayoutManager(getContext())
        val secondRecyclerView = binding!!.secondRecyclerView
        secondRecyclerView.layoutManager = LinearLayoutManager(getContext())
        val context = binding!!.root.context
        adapter = UsageChartAdapter(context)
        sleepAdapter = UsageChartAdapter(context)

        // Null when the extra is absent or the fragment has no activity; an extra of another type
        // fails the cast.
        val dailyUsage =
            getActivity()?.intent?.getSerializableExtra("content_page_daily_usage") as DailyUsage?
        binding!!.lifecycleOwner = viewLifecycleOwner

        recyclerView.setAdapter(adapter)
        recyclerView.addItemDecoration(RoundedCornerItemDecoration(getContext(), 0))
        secondRecyclerView.setAdapter(sleepAdapter)
        secondRecyclerView.addItemDecoration(RoundedCornerItemDecoration(getContext(), 0))

        // With no usage or no appUsages, neither adapter gets a setUsageData call.
        if (dailyUsage != null) {
            val usages = dailyUsage.appUsages
            if (usages != null) {
                // Merged across all usages, sleep included, so both adapters receive the same
                // names.
                val packageNames = ArrayList(DailyUsage.mergeByPackage(dailyUsage).map { it.packageName })
                val dayUsages = ArrayList(usages.filter { !it.isUsageInSleep })
                adapter.setUsageData(dayUsages, packageNames, false)
                val sleepUsages = ArrayList(usages.filter { it.isUsageInSleep })
                // The final flag is true only for the sleep adapter.
                sleepAdapter.setUsageData(sleepUsages, packageNames, true)
            }
        }

        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }
}
