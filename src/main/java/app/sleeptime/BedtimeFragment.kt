/*
 * Shows the bedtime presets as a selectable list and keeps a selection session alive when the
 * fragment is recreated. The adapter, named selectionViewModel, is built lazily once per fragment,
 * while the view binding is created in onCreateView and dropped in onDestroyView.
 * onSaveInstanceState writes the selection only while action mode is active, and onViewCreated
 * reads it back into the adapter before attaching it to the list.
 */
package app.sleeptime

import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import app.actions.CreationDao
import app.actions.ListenerAdapter
import app.databinding2.SelectableRecyclerBinding
import common.FragmentBridge
import app.pin.SuspendActionLambda
import com.sec.android.app.torverel.R

class BedtimeFragment : Fragment(), SelectionCallback, ViewStateAware {

    var selectionMode = false

    /**
     * Lazy, so the view model is built on first use.
     */
    private val fragmentViewModel: SleepTimeViewModel by lazy {
        BedtimeProvider(this, 0)() as SleepTimeViewModel
    }

    /**
     * Lives for the whole fragment rather than one view, so it outlives onDestroyView and is
     * reused by the next view.
     */
    val selectionViewModel: BedtimeAdapter by lazy {
        BedtimeProvider(this, 1)() as BedtimeAdapter
    }

    /**
     * Non-null only between onCreateView and onDestroyView; the forced unwraps in onViewCreated
     * rely on that window.
     */
    var binding: SelectableRecyclerBinding? = null
        private set

    /**
     * Registered as a field initializer because activity-result launchers must be registered
     * before the fragment is created; results go to the CreationDao callback.
     */
    val startEditPresetActivity = this.registerForActivityResult<Intent, androidx.activity.result.ActivityResult>(
        ActivityResultContracts.StartActivityForResult(), CreationDao(13)
    )

    // Listener handed to the selectable list for its item events
    private val itemListener = ListenerAdapter(22, this)

    val torveRelViewModel: SleepTimeViewModel
        get() = fragmentViewModel

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Rebuilds the adapter's action-mode view for the new configuration.
        this.selectionViewModel.configureActionModeView()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        FragmentBridge.addMenuProvider(this, FragmentMenuProvider(this, 0))
        // Inflated without a parent; the fragment manager attaches the returned root.
        val newBinding = SelectableRecyclerBinding.inflate(inflater, null, false)
        binding = newBinding
        return newBinding.getRoot()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Nothing is written outside action mode, so a restored fragment then starts with no
        // selection mode and no selected items.
        if (this.selectionViewModel.isActionModeActive) {
            outState.putBoolean("key_selection_mode", true)
            outState.putSerializable(
                "key_selected_item",
                this.selectionViewModel.getSelectedItems() as java.io.Serializable
            )
        }
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The list is read only when the flag is true, and it is restored into the adapter before
        // the adapter is set on the recycler view below.
        if (savedInstanceState != null && savedInstanceState.getBoolean("key_selection_mode")) {
            this.selectionMode = true
            this.selectionViewModel
                .restoreSelection(savedInstanceState.getIntegerArrayList("key_selected_item") as ArrayList<Int>)
        }

        binding!!.selectableRecyclerView.apply {
            background = ContextCompat.getDrawable(context, R.color.transparent)
            layoutManager = LinearLayoutManager(context)
            addItemDecoration(BedtimeItemDecoration(resources))
            // Item events go through itemListener, and selectionCallback is cleared.
            itemSelectionHandler = itemListener
            selectionCallback = null
        }

        (binding!!.emptyView.emptyText).text = getString(R.string.no_bedtime)
        // Uses the view's lifecycle rather than the fragment's, so bound data stops updating once
        // the view is destroyed.
        binding!!.setLifecycleOwner(this.getViewLifecycleOwner())
        binding!!.selectableRecyclerView.setAdapter(this.selectionViewModel)

        // Hands presetFlow to FragmentBridge together with a suspend action bound to this
        // fragment.
        FragmentBridge.launchActive(
            this@BedtimeFragment,
            torveRelViewModel.presetFlow,
            SuspendActionLambda(this, null, 12)
        )
    }
}
