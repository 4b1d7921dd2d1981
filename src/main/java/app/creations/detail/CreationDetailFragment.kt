/*
 * Shows a pager of creations, one per page, built from a list and start position read from saved
 * state or, failing that, from the fragment arguments. onCreate builds the adapter and a one-item
 * delete dialog. onCreateView attaches the adapter to the pager and wires the delete button.
 * onViewCreated feeds the activity-scoped view model's visibleItems and deleteState flows into
 * DetailUpdateCoroutine. onResume asks the view model to delete the current video if its file can
 * no longer be found, and onSaveInstanceState writes the same keys onCreate reads, so the list
 * survives recreation.
 */
package app.creations.detail

import android.app.AlertDialog
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import android.widget.ImageButton
import android.widget.RelativeLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.viewpager2.widget.ViewPager2
import analytics.AnalyticsHelper
import app.actions.ClickDispatcher
import app.kidsmode.util.KidsModeUtils
import app.kids.ui.DeleteState
import common.FragmentBridge
import com.sec.android.app.torverel.R
import com.sec.garririo.domain.dto.CreationModel
import java.io.FileNotFoundException
import java.io.Serializable

class CreationDetailFragment : Fragment() {
    lateinit var detailAdapter : CreationDetailAdapter
    lateinit var detailPager : ViewPager2
    /**
     * Scoped to the activity, so every fragment of that activity shares this instance; the factory
     * passes true as the edit-permission flag, and the Lazy is read through viewModel.value.
     */
    val viewModel = activityViewModels<CreationsViewModel> { ViewModelFactory(requireActivity().application, true) }
    /**
     * Index of the page shown first; onResume checks the item at this index and
     * onSaveInstanceState stores it.
     */
    var startPosition = 0
    var pendingRestore = false
    lateinit var bottomBar : RelativeLayout
    var deleteDialog : AlertDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        var mediaList: MutableList<CreationModel?> = mutableListOf()
        (savedInstanceState ?: arguments)?.let { b ->
            try {
                // Unchecked cast: a missing key or a value of another type throws, and the catch
                // below then leaves the list empty and resets the position to 0.
                mediaList = b.getSerializable("creation_list") as MutableList<CreationModel?>
                startPosition = b.getInt("start_position", 0)
                if (mediaList.isNotEmpty()) {
                    b.getBoolean("creation_need_query", false)
                }
            } catch (e : Exception) {
                startPosition = 0
                KidsModeUtils.logWarning("h", "Failed to read serializable value")
            }
        }
        // Built even when the list is empty, so onCreateView can always attach an adapter.
        detailAdapter = CreationDetailAdapter(requireContext(), mediaList)
        detailAdapter.listener = ActionCallback(0, this)

        // The message is fixed to a count of one because this screen deletes only the item being
        // viewed.
        deleteDialog = AlertDialog.Builder(context).setMessage(resources.getQuantityString(R.plurals.plural_delete_items, 1, 1))
            .setPositiveButton(R.string.header_button_delete, DialogClickListener(this, 0))
            .setNegativeButton(R.string.header_button_cancel, DialogClickListener(this, 1)).create()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.value.run {
            // A new DetailUpdateCoroutine is created for each emission and receives the new item
            // list.
            FragmentBridge.collectWhenStarted(this@CreationDetailFragment, this.visibleItems) { DetailUpdateCoroutine(this@CreationDetailFragment).onItems(it) }
            // Each deleteState value is cast to DeleteState before it is handled.
            FragmentBridge.collectWhenStarted(this@CreationDetailFragment, this.deleteState) { DetailUpdateCoroutine(this@CreationDetailFragment).onDeleteState(it as DeleteState) }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Enabling the options menu is what routes the toolbar home button to
        // onOptionsItemSelected.
        val rootView = inflater.inflate(R.layout.fragment_creation_detail, container, false).apply { setHasOptionsMenu(true) }

        rootView.findViewById<ViewPager2>(R.id.detail_viewpager).apply {
            adapter = this@CreationDetailFragment.detailAdapter
            // The adapter is set first so the start index is valid, and the jump happens before
            // the callback is registered, so it does not reach PageChangeListener.
            setCurrentItem(startPosition, false)
            registerOnPageChangeCallback(PageChangeListener(this@CreationDetailFragment))
            detailPager = this
        }

        rootView.findViewById<ImageButton>(R.id.action_delete).setOnClickListener(ClickDispatcher(18, this@CreationDetailFragment))
        bottomBar = rootView.findViewById(R.id.bottom_navigation)
        // Must run after bottomBar is assigned, since the lateinit field is read inside.
        updateBottomMargin()
        return rootView
    }

    fun updateBottomMargin() {
        // With no context attached the bottom margin falls back to 0.
        val bottom = context?.let { CreationDetailAdapter.getBottomInset(it) } ?: 0
        (bottomBar.layoutParams as RelativeLayout.LayoutParams).bottomMargin = bottom
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        updateBottomMargin()
        // Rebinds every page so content laid out for the old configuration is redrawn.
        detailAdapter.notifyDataSetChanged()
    }

    override fun onResume() {
        super.onResume()
        detailAdapter.enabled = false
        // The start item is looked up, and it may be null; only video items are checked below.
        val media = detailAdapter.getItem(startPosition)
        if (media != null && media.type == "video") {
            context?.let { c ->
                val mediaPath = media.mediaPath

                // A video whose file can no longer be found is removed from the list
                val uri = app.media.MediaPath(mediaPath.displayName, mediaPath.relative, mediaPath.volume).findMediaUri(c)
                if (uri != null) {
                    try {
                        // Opening a read descriptor is used only as an existence check, so the
                        // descriptor is closed at once and the item is kept.
                        c.contentResolver.openFileDescriptor(uri, "r")?.close()
                        return
                    } catch (e: FileNotFoundException) {
                        KidsModeUtils.logWarning("h", "Creation file not found")
                    } catch (e: Exception) {
                        // Any error other than FileNotFoundException also keeps the item, so
                        // deletion happens only when no URI is found or the file is missing.
                        return
                    }
                }
                // The missing video's path is passed to the shared view model, which owns the
                // deletion.
                viewModel.value.deleteCreations(mutableListOf(mediaPath))
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putInt("start_position", startPosition)
        // The adapter's list must be Serializable for this cast to succeed; onCreate reads it back
        // under the same key.
        outState.putSerializable("creation_list", detailAdapter.creationModels as Serializable)
        super.onSaveInstanceState(outState)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home ->  {
                AnalyticsHelper.insertLogWithDefaults(12, "Page206", "event111", null)
                activity?.finish()
            }
        }
        // Returns true for every item, so any menu selection counts as handled here.
        return true
    }

    companion object {
        val NAVIGATION_BARS_TYPE = WindowInsets.Type.navigationBars()
    }
}
