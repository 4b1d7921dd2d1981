/*
 * Shows, in a grid, the apps of a view model it shares with the hosting activity. Column count,
 * spacing and padding come from resources. SelectAppInSleepLazyProvider builds both the view model
 * and the adapter, and the fragment itself acts as the adapter's selection listener. onCreateView
 * attaches the adapter, sets up the grid and starts collecting the profile and app-list flows.
 * onConfigurationChanged redoes the padding and grid and rebinds every row.
 */
package app.viewmodel

import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import app.bitmap.ScreenUtils
import app.databinding2.SwitchRecyclerBinding
import app.kidsmode.util.KidsModeUtils
import app.pin.SuspendActionLambda
import account.sa.TaskLambda
import common.FragmentBridge
import com.sec.android.app.torverel.R
import kids.ui.layout.SpacingItemDecoration

class SelectAppInSleepFragment : Fragment(), AppSelectListener {
    var binding: SwitchRecyclerBinding? = null
    val viewModel =
        KidsModeUtils.createUnsafeLazy(SelectAppInSleepLazyProvider(this, 0))
    val adapter =
        KidsModeUtils.createUnsafeLazy(SelectAppInSleepLazyProvider(this, 1))
    var selectedPackages: ArrayList<String>? = null

    /**
     * Expects the view to exist, because binding is read with !!.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        binding!!.recyclerView.setPadding(
            ScreenUtils.getDimenPixelOffset(
                R.dimen.select_app_in_sleep_grid_view_padding_horizontal, context
            ),
            ScreenUtils.getDimenPixelOffset(
                R.dimen.select_app_in_sleep_grid_view_padding_top, context
            ),
            ScreenUtils.getDimenPixelOffset(
                R.dimen.select_app_in_sleep_grid_view_padding_horizontal, context
            ),
            ScreenUtils.getDimenPixelOffset(
                R.dimen.select_app_in_sleep_grid_view_padding_bottom, context
            )
        )
        // The column count may differ in the new configuration. The full rebind makes each row
        // read its resource-based sizes again.
        updateGrid()
        (adapter.value as AppListAdapter).notifyDataSetChanged()
    }

    /**
     * Replaces the layout manager on every call and removes old spacing decorations first. Calling
     * it twice still leaves a single decoration matched to the current column count. Example:
     * calls with 3 and then 4 columns leave one decoration built for 4.
     */
    fun updateGrid() {
        val binding = binding!!

        binding.recyclerView.layoutManager = GridLayoutManager(
            binding.recyclerView.context,
            ScreenUtils.getIntegerValue(
                R.integer.app_in_sleep_grid_column_num, binding.recyclerView.context
            )
        )

        binding.recyclerView.apply {
            while (this.itemDecorationCount > 0) {
                this.removeItemDecorationAt(0)
            }
            this.addItemDecoration(
                SpacingItemDecoration(
                    (this.layoutManager as GridLayoutManager).spanCount,
                    ScreenUtils.getDimenPixelOffset(
                        R.dimen.select_app_in_sleep_grid_view_horizontal_spacing, this@SelectAppInSleepFragment.context
                    ),
                    ScreenUtils.getDimenPixelOffset(
                        R.dimen.select_app_in_sleep_grid_view_vertical_spacing, this@SelectAppInSleepFragment.context
                    )
                )
            )
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding = SwitchRecyclerBinding.inflate(inflater, null, false)
        this.binding = binding
        binding.lifecycleOwner = viewLifecycleOwner

        // Reading value here builds the adapter on first use, and the next line does the same for
        // the shared view model.
        binding.recyclerView.adapter = adapter.value as AppListAdapter
        binding.switchViewModel = viewModel.value as LeftAppViewModel
        updateGrid()
        binding.emptyView.emptyText.setText(R.string.app_in_sleep_no_app)
        val vm = viewModel.value as LeftAppViewModel
        FragmentBridge.launchCollect(this, vm.currentUser, TaskLambda(2, this, null))
        FragmentBridge.launchCollect(this, vm.appData, SuspendActionLambda(this, null, 9))
        return this.binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        this.binding = null
    }
}
