/*
 * Hosts a recycler list filled through a CategoryAdapter, whose category comes from the list_type
 * argument. onAttach keeps the context as host only when it implements the imported selection
 * interface, onCreate reads the type, and onCreateView builds the list, its empty layout and an
 * index scroll bar. The type is copied into the view model's restoreState, the value
 * MediaQueryFlow branches on, before the visibleItems flow is collected.
 */
package app.mediaselect

import app.mediaselect.SelectionSource as MediaImportAdapter
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.bitmap.ActivityHelper
import app.kids.ui.RoundedCornerItemDecoration
import app.sleeptime.FragmentMenuProvider
import common.FragmentBridge
import com.sec.android.app.torverel.R
import com.sec.android.app.torverel.parentalcontrol.common.ui.IndexScrollView
import profile.ui.ImportLambda
import com.samsung.android.compat.seslSetGoToTopEnabled

class MediaListFragment : Fragment() {
    lateinit var categoryAdapter: CategoryAdapter
    lateinit var listView: RecyclerView
    lateinit var emptyLayout: View
    var indexScrollView: IndexScrollView? = null
    var listType = 0
    /**
     * Stays null unless the attached context implements SelectionSource.
     */
    var host: MediaImportAdapter? = null
    var pageId: String? = null
    /**
     * Built by MediaViewModelFactory with includeAll false, so this fragment's AppListViewModel
     * always has that flag off.
     */
    val viewModel: AppListViewModel by viewModels(
        factoryProducer = { MediaViewModelFactory(requireActivity().application, false) }
    )

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is MediaImportAdapter) {
            host = context
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Missing arguments or a missing key both give 0, which matches none of the pageId cases
        // below.
        listType = arguments?.getInt("list_type") ?: 0
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        val view = inflater.inflate(
            R.layout.fragment_recyclerview,
            container,
            false
        )
        // Types other than 1, 2 and 3 leave pageId null.
        when (listType) {
            1 -> pageId = "Page230"
            2 -> pageId = "Page231"
            3 -> pageId = "Page232"
        }
        ActivityHelper.prepare(activity)
        FragmentBridge.addMenuProvider(
            this,
            FragmentMenuProvider(
                this,
                5
            )
        )
        val activity = requireActivity()
        val categoryAdapter: CategoryAdapter = CategoryAdapter(activity)
        this.categoryAdapter = categoryAdapter
        categoryAdapter.categoryListener = this
        val recyclerView: RecyclerView = view.findViewById(R.id.recyclerView)
        recyclerView.setLayoutManager(
            LinearLayoutManager(
                recyclerView.getContext()
            )
        )
        recyclerView.addItemDecoration(
            RoundedCornerItemDecoration(
                recyclerView.getContext(),
                0
            )
        )
        recyclerView.setAdapter(this.categoryAdapter)
        recyclerView.seslSetGoToTopEnabled(true)
        this.listView = recyclerView
        val findViewById: View = view.findViewById(R.id.empty_layout)
        this.emptyLayout = findViewById
        (findViewById.findViewById(R.id.no_item_main_txt) as TextView).setText(R.string.no_tracks_to_add)
        val view2: IndexScrollView? =
            View.inflate(context, R.layout.index_scroll_view, null) as? IndexScrollView
        if (view2 != null) {
            val recyclerView2 = this.listView
            // This cast holds because a LinearLayoutManager was set on the same list above.
            val layoutManager = recyclerView2.layoutManager as LinearLayoutManager
            view2.attachIndexBar(recyclerView2, layoutManager)
            view2.attachToRecyclerView(this.listView)
        }
        indexScrollView = view2
        // Set before collection is started, so the view model carries this list type when its
        // items are queried.
        viewModel.restoreState = listType
        FragmentBridge.collectFlow(
            this,
            this.viewModel.visibleItems,
            ImportLambda(this.viewModel, this, null, 9)
        )
        return view
    }
}
