/*
 * Lists music from an activity-scoped MediaViewModel in a selectable recycler view backed by
 * DeleteMusicAdapter. onCreateView builds the list and hooks an AppBarOffsetListener onto the
 * activity's app bar. It also restores any saved selection and collects the view model's
 * resultFlow and uiState, each into a MusicStateObserver. onDestroyView removes the offset
 * listener, and onDestroy cancels album-art loads. A selection survives recreation through the two
 * keys written in onSaveInstanceState and read back in onCreateView.
 */
package app.mediaselect

import androidx.lifecycle.ViewModelProvider
import analytics.AnalyticsHelper
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import app.kids.ui.MediaViewModel
import app.kids.ui.RoundedCornerItemDecoration
import app.kids.ui.SelectionState
import app.media2.AlbumArtLoaderHolder
import app.media2.AppBarOffsetListener
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.sec.android.app.torverel.R
import com.sec.android.app.torverel.parentalcontrol.common.ui.SelectableRecyclerView
import common.FragmentBridge
import profile.ui.FragmentMenuProvider
import app.contacts.ui.ProviderFactory as ViewModelFactoryProducer
import com.samsung.android.compat.seslSetFastScrollerEnabled
import com.samsung.android.compat.seslSetGoToTopEnabled

class MusicListFragment : Fragment() {

    /**
     * activityViewModels returns one instance shared with other fragments of the same activity
     * that request it this way.
     */
    val viewModel: MediaViewModel by activityViewModels(
        factoryProducer = ViewModelFactoryProducer(21, this) as () -> ViewModelProvider.Factory
    )
    var fromDashboard = false
    lateinit var musicAdapter: DeleteMusicAdapter
    lateinit var recyclerView: SelectableRecyclerView
    /**
     * Becomes STARTED only when a saved selection mode is restored; otherwise it stays NONE.
     */
    var selectionState = SelectionState.NONE
    lateinit var emptyView: View
    /**
     * Kept so that onDestroyView removes exactly the listener it added; it is null while no view
     * exists.
     */
    private var appBarOffsetListener: AppBarOffsetListener? = null

    override fun onConfigurationChanged(configuration: Configuration) {
        super.onConfigurationChanged(configuration)
        musicAdapter.configureActionModeView()
    }

    override fun onCreateView(
        layoutInflater: LayoutInflater,
        viewGroup: ViewGroup?,
        bundle: Bundle?
    ): View {
        val view = layoutInflater.inflate(
            R.layout.fragment_selectable_recyclerview,
            viewGroup, false
        )
        FragmentBridge.addMenuProvider(this, FragmentMenuProvider(this, 9))
        view.findViewById<TextView>(R.id.no_item_main_txt)
            .setText(R.string.no_music_add_text)
        emptyView = view.findViewById(R.id.emptyView)
        // The bottom navigation is null when there is no activity or no such view.
        musicAdapter = DeleteMusicAdapter(
            this,
            activity?.findViewById<BottomNavigationView>(R.id.bottom_navigation)
        )
        SelectableRecyclerView::class.java.cast(
            view.findViewById(
                R.id.recyclerView
            )
        )!!.apply {
            layoutManager = LinearLayoutManager(context)
            addItemDecoration(
                RoundedCornerItemDecoration(
                    context,
                    resources.getDimensionPixelSize(R.dimen.winset_basic_margin_horizontal)
                )
            )
            applyLayoutPadding()
            adapter = musicAdapter
            seslSetFastScrollerEnabled(true)
            seslSetGoToTopEnabled(true)
        }.also {
            recyclerView = it
        }
        // The listener is attached to the activity's app bar, which outlives this view, so
        // onDestroyView must remove it.
        appBarOffsetListener = AppBarOffsetListener(recyclerView, 0).also {
            activity?.findViewById<AppBarLayout>(R.id.app_bar)?.addOnOffsetChangedListener(it)
        }
        bundle?.let {
            // Restores the selection only when the saved bundle marks selection mode.
            if (it.getBoolean("key_selection_mode")) {
                selectionState = SelectionState.STARTED
                musicAdapter.restoreSelection(it.getIntegerArrayList("key_selected_item") as ArrayList<Int>)
            }
        }
        // Defaults to false when the activity, intent or extra is missing. onResume then logs 2
        // instead of 1 when it is true.
        fromDashboard = activity?.intent?.getBooleanExtra("from_dashboard", false) ?: false
        FragmentBridge.collectFlow(this, viewModel.resultFlow, MusicStateObserver(0, null, this))
        FragmentBridge.collectFlow(this, viewModel.uiState, MusicStateObserver(1, null, this))
        return view
    }

    override fun onDestroyView() {
        appBarOffsetListener?.let {
            activity?.findViewById<AppBarLayout>(R.id.app_bar)?.removeOnOffsetChangedListener(it)
        }
        appBarOffsetListener = null
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Calls cancelAll on the shared loader instance after the fragment is destroyed.
        AlbumArtLoaderHolder.getInstance().cancelAll()
    }

    override fun onResume() {
        super.onResume()
        AnalyticsHelper.insertLog("Page227", null, null, if (fromDashboard) 2L else 1L)
    }


    public override fun onSaveInstanceState(bundle: Bundle) {
        // Saves only while action mode is active, so a fragment recreated without a selection
        // starts with NONE.
        if (musicAdapter.isActionModeActive) {
            bundle.putBoolean("key_selection_mode", true)
            bundle.putSerializable("key_selected_item", musicAdapter.getSelectedItems())
        }
        super.onSaveInstanceState(bundle)
    }

    companion object {
        const val defaultListType = 0
    }
}
