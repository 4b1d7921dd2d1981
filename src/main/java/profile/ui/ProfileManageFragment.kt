/*
 * Hosts the parent's profile management list. onCreateView builds the adapter and recycler,
 * restores any saved multi-select state, and switches kids mode to parent control when needed. It
 * then starts collecting the shared view model's profiles, switchingFlag and actionFlow flows.
 * Results go back to the launching activity through setResult, with profile_changed set either by
 * sendProfileSwitch or from selectionChanged.
 */
package profile.ui

import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.sec.android.app.torverel.R
import com.sec.android.app.torverel.parentalcontrol.common.ui.SelectableRecyclerView
import app.kids.ui.RoundedCornerItemDecoration
import app.kids.ui.SelectionState
import app.actions.ListenerAdapter
import app.pin.SuspendActionLambda
import app.pin.ViewModelFactoryLambda
import app.torverel.util.UserProfileManager
import app.kidsmode.util.KidsModeUtils
import app.screen.KidsModeManager
import app.screen.KidsModeState
import analytics.AnalyticsHelper
import app.media2.ProfileImageLoaderHolder
import app.bitmap.AccessibilityUtils
import common.FragmentBridge

class ProfileManageFragment : Fragment() {

    /**
     * The view model is scoped to the activity, so other fragments of that activity requesting
     * this class share the same instance.
     */
    val viewModel: Lazy<ProfileChooserViewModel> = activityViewModels(
        factoryProducer = ViewModelFactoryLambda(3, this)
    )
    val listenerAdapter: ListenerAdapter = ListenerAdapter(11, this)

    var recyclerView: SelectableRecyclerView? = null
    lateinit var profileAdapter: ProfileListAdapter
    var selectionState = SelectionState.NONE
    var manageProfileFrom = 0
    /**
     * BooleanCollectLambda kind 0 writes this on every switchingFlag emission, and it is returned
     * for request code 2.
     */
    var selectionChanged = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                               savedInstanceState: Bundle?): View? {
        val activity = this.activity ?: return null
        val view = inflater.inflate(R.layout.fragment_selectable_recyclerview, container, false)
        if (activity.intent != null) {
            manageProfileFrom = activity.intent.getIntExtra("manage_profile_from", 0)
        }
        // The bottom navigation is looked up in the activity, not in this fragment's view.
        profileAdapter = ProfileListAdapter(this, activity.findViewById<BottomNavigationView>(R.id.bottom_navigation))
        recyclerView = view.findViewById<SelectableRecyclerView>(R.id.recyclerView).also { rv ->
            rv.setAdapter(profileAdapter)
            rv.setLayoutManager(LinearLayoutManager(rv.context))
            rv.addItemDecoration(RoundedCornerItemDecoration(rv.context, 0))
            rv.itemSelectionHandler = listenerAdapter
            rv.selectionCallback = null
        }
        // Selected positions are saved as an integer list; if that list is missing, an empty
        // selection is restored.
        if (savedInstanceState != null && savedInstanceState.getBoolean("key_selection_mode")) {
            selectionState = SelectionState.STARTED
            profileAdapter.restoreSelection(
                savedInstanceState.getIntegerArrayList("key_selected_item") ?: ArrayList()
            )
        }
        // Kids mode is forced to PARENT_CONTROL unless quick parent control is active.
        if (!KidsModeManager.isQuickParentControl()) {
            KidsModeManager.setKidsMode(KidsModeState.PARENT_CONTROL)
        }
        val vm = viewModel.value
        FragmentBridge.collectFlow(this@ProfileManageFragment, vm.profiles(),
            ImportLambda(vm, this@ProfileManageFragment, null, 0))
        // Each switchingFlag value goes to BooleanCollectLambda kind 0, which on true refreshes
        // the list and calls sendProfileSwitch.
        FragmentBridge.collectFlow(this, vm.switchingFlag,
            BooleanCollectLambda(0, this))
        FragmentBridge.collectFlow(this, vm.actionFlow,
            SuspendActionLambda(this, null, 2))
        FragmentBridge.bindMenu(this, FragmentMenuProvider(this, 0))
        return view
    }

    override fun onResume() {
        super.onResume()
        AnalyticsHelper.insertLog("Page242",
            null, null, manageProfileFrom.toLong())
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        KidsModeUtils.logDebug("l", "requestCode: $requestCode")
        // Results that are not RESULT_OK are ignored for every request code.
        if (resultCode != Activity.RESULT_OK) return
        when (requestCode) {
            // Request code 1 announces the now-current profile's name for accessibility and then
            // broadcasts the switch.
            1 -> {
                AccessibilityUtils.announceForAccessibility(
                    getString(
                        R.string.talkback_profile_added,
                        UserProfileManager.getCurrentUserInfo().userName
                    )
                )
                sendProfileSwitch()
            }
            2 -> activity?.setResult(Activity.RESULT_OK,
                Intent().putExtra("profile_changed", selectionChanged))
        }
    }

    fun sendProfileSwitch() {
        // The broadcast carries the id of whichever profile is current at call time, and only
        // receivers holding the given permission get it.
        val kidsId = UserProfileManager.getCurrentUserInfo().kidId
        context?.let {
            it.sendBroadcast(Intent("com.sec.android.app.torverel.action.KIDS_PROFILE_SWITCH")
                .putExtra("kids_id", kidsId),
                "com.samsung.torverel.PARENTALCONTROL_PERMISSION")
        }
        KidsModeUtils.sendRefreshTorveRelBroadcast(context)
        // The result is marked as changed even when no broadcast was sent because there was no
        // context.
        activity?.setResult(Activity.RESULT_OK, Intent().putExtra("profile_changed", true))
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        profileAdapter.configureActionModeView()
    }

    override fun onSaveInstanceState(savedInstanceState: Bundle) {
        // Selection is saved only while action mode is active, which matches the restore check in
        // onCreateView.
        if (profileAdapter.isActionModeActive) {
            savedInstanceState.putBoolean("key_selection_mode", true)
            savedInstanceState.putSerializable("key_selected_item", profileAdapter.getSelectedItems())
        }
        super.onSaveInstanceState(savedInstanceState)
    }

    override fun onDestroy() {
        super.onDestroy()
        // This cancels pending loads on the shared loader instance, so it affects every user of
        // that instance, ProfileAdapter included.
        ProfileImageLoaderHolder.instance.cancelAll()
    }
}
