/*
 * Lays out the profile chooser grid with sizes scaled from the usable screen width, choosing
 * fold-specific resources on a fold main display. columnWidth is computed before the adapter is
 * created and can be read from outside, though only this fragment sets it. Profiles from the
 * activity-scoped view model refill the adapter, and any emission on selectionState closes the
 * activity. onDestroy stops pending profile image loads.
 */
package profile.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.bitmap.ScreenUtils
import common.FragmentBridge
import app.media2.ProfileImageLoaderHolder
import com.sec.android.app.torverel.R
import kids.ui.layout.SpacingItemDecoration

/**
 * Shows the profiles in a grid for the user to choose from.
 **/
class ProfileChooserFragment : Fragment() {

    /**
     * Scoped to the activity, so every fragment of that activity shares the same profiles and
     * selection state.
     */
    val viewModel by activityViewModels<ProfileChooserViewModel>()
    private lateinit var profileAdapter: ProfileAdapter

    @Suppress("MemberVisibilityCanBePrivate")
    val baseUnit = ScreenUtils.defaultUsableWidth
    var columnWidth: Int = 0
        private set

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val root = inflater.inflate(R.layout.fragment_profile_chooser, container, false)
        val columnNum = resources.getInteger(R.integer.profile_grid_column_num)

        val horizontalSpacingFractionId = if (com.bumptech.glide.d.E().isFoldMainDisplay())
            R.fraction.profile_chooser_grid_spacing_horizontal_fold else R.fraction.profile_chooser_grid_spacing_horizontal
        // Passing 1 as both bases makes getFraction return the bare fraction; for example, a 5%
        // fraction on a 1080 px baseUnit gives 54 px.
        val horizontalSpacing = (baseUnit * resources.getFraction(horizontalSpacingFractionId, 1, 1)).toInt()
        val verticalSpacing = resources.getDimensionPixelOffset(R.dimen.profile_chooser_grid_spacing_vertical)

        val columnWidthFractionId = if (com.bumptech.glide.d.E().isFoldMainDisplay())
            R.fraction.profile_chooser_column_width_fold else R.fraction.profile_chooser_column_width
        columnWidth = (baseUnit * resources.getFraction(columnWidthFractionId, 1, 1)).toInt()

        profileAdapter = ProfileAdapter(this)

        root.findViewById<RecyclerView>(R.id.choose_profile_grid).apply {
            adapter = profileAdapter
            layoutManager = GridLayoutManager(context, columnNum)
            addItemDecoration(SpacingItemDecoration(columnNum, horizontalSpacing, verticalSpacing))
            // The recycler's width is a float resource factor times baseUnit, with a separate
            // factor for the fold main display.
            layoutParams.width = (baseUnit * this@ProfileChooserFragment.resources.getFloat(if (com.bumptech.glide.d.E().isFoldMainDisplay())
                R.dimen.profile_chooser_recycler_width_fold else R.dimen.profile_chooser_recycler_width)).toInt()
        }
        
        // The whole list is replaced and every cell rebound on each emission.
        FragmentBridge.observeMulti(this, viewModel.profiles) { profileAdapter.profiles = it; profileAdapter.notifyDataSetChanged() }
        // The emitted value is ignored, so any emission (such as the true sent by
        // BackgroundTaskCoroutine id 0) closes the activity.
        FragmentBridge.observeMulti(this, viewModel.selectionState) { activity?.finish() }

        return root
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops loads still pending on the shared loader once this fragment is destroyed.
        ProfileImageLoaderHolder.instance.cancelAll()
    }
}
