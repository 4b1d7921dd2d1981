/*
 * Shows the apps of one curation in a grid. The curation keyword comes from the host activity's
 * intent, and the view model's curation list flow is collected while the view is started. The apps
 * of the curation with that keyword go to the adapter. A local broadcast, registered in onCreate
 * and removed in onDestroy, makes the adapter rebind every item. A configuration change recomputes
 * padding and then does the same rebind.
 */
package com.sec.android.app.torverel.contentpage.curation

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.GridLayoutManager
import com.sec.android.app.torverel.R
import app.bitmap.DisplayConstants
import app.bitmap.IntentHelper
import app.bitmap.ScreenUtils
import app.curation2.CurationAdapter
import app.curation2.CurationItemDecoration
import app.curation2.CurationViewModel
import app.databinding2.RecyclerBinding
import common.FragmentBridge
import logging.Log2.logInfo

class CurationFragment : Fragment() {

    private val viewModel by activityViewModels<CurationViewModel>()

    /**
     * Built on first use from requireActivity(), so it must not be touched before the fragment is
     * attached.
     */
    val adapter by lazy { CurationAdapter(requireActivity()) }

    /**
     * Set in onCreateView and cleared in onDestroy; updatePadding dereferences it with !!, so that
     * method may only run between those two points.
     */
    private var binding: RecyclerBinding? = null

    var curationKeyword: String? = null

    private val broadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            logInfo("CurationFragment", "broadcastReceiver : " + intent + ".action")
            when (intent.action) {
                "com.sec.android.app.torverel.ACTION_CURATION_APP_ADDED" -> {
                    adapter.notifyDataSetChanged()
                }
            }
        }
    }

    private fun updatePadding() {
        val topPadding: Int
        val horizontalPadding: Int
        val bottomPadding: Int
        // Full-screen layouts take the _beside dimensions and others the default ones; left and
        // right always receive the same value.
        if (ScreenUtils.isFullScreenLayout(context)) {
            topPadding = resources.getDimensionPixelOffset(R.dimen.curation_list_top_padding_beside)
            horizontalPadding = resources.getDimensionPixelOffset(R.dimen.curation_list_horizontal_padding_beside)
            bottomPadding = resources.getDimensionPixelOffset(R.dimen.curation_list_bottom_padding_beside)
        } else {
            topPadding = resources.getDimensionPixelOffset(R.dimen.curation_list_top_padding)
            horizontalPadding = resources.getDimensionPixelOffset(R.dimen.curation_list_horizontal_padding)
            bottomPadding = resources.getDimensionPixelOffset(R.dimen.curation_list_bottom_padding)
        }
        binding!!.recyclerView.setPadding(
            horizontalPadding,
            topPadding,
            horizontalPadding,
            bottomPadding
        )
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        updatePadding()
        // Padding is recomputed first, so the rebind happens with the new padding already applied.
        adapter.notifyDataSetChanged()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val context: Context? = context
        // Paired with the unregister in onDestroy; the receiver reacts only to the
        // curation-app-added action, by rebinding the whole list.
        IntentHelper.registerLocalReceiver(context, broadcastReceiver, IntentFilter("com.sec.android.app.torverel.ACTION_CURATION_APP_ADDED"))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Read again on every view creation; a missing extra leaves it null, and then only a
        // curation whose keyword is also null can match.
        curationKeyword = activity?.intent?.getStringExtra("curation_keyword")

        val binding = RecyclerBinding.inflate(inflater)
        this.binding = binding
        // Column count comes from DisplayConstants.compactSpan and is not changed again on
        // configuration changes here.
        binding.recyclerView.layoutManager = GridLayoutManager(context, DisplayConstants.compactSpan)
        // Must follow the binding assignment above, since updatePadding reads this.binding.
        updatePadding()
        binding.lifecycleOwner = viewLifecycleOwner
        binding.recyclerView.adapter = adapter
        binding.recyclerView.addItemDecoration(CurationItemDecoration(this))

        // Collects only while started; each emitted list of curations replaces the adapter's
        // contents with the apps of the curation that the intent names.
        @Suppress("UNCHECKED_CAST")
        val curations = viewModel.cacheLazy.value as kotlinx.coroutines.flow.Flow<List<com.sec.android.app.torverel.data.parentalcontrol.database.Curation>>
        FragmentBridge.launchAndCollectWhenStarted(this, curations) { items ->
            adapter.submitList(items.firstOrNull { it.curationInfo.keyword == curationKeyword }?.appList ?: emptyList())
        }

        return binding.root
    }

    override fun onDestroy() {
        super.onDestroy()
        binding = null
        IntentHelper.unregisterLocalReceiver(context, broadcastReceiver)
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
