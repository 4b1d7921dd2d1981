/*
 * Hosts the dashboard screen. onCreateView reads the launch intent to decide quick-panel mode and
 * the analytics source, then shows the bottom button only in that mode. It also builds the adapter
 * and decoration, registers a broadcast receiver, reshows a saved disclaimer, observes per-card
 * LiveData and registers the result launchers. onResume logs the page and sets the kids-mode
 * state. onDestroy unregisters the receiver, dismisses the dialog and clears the references held
 * by the view model and adapter. dashboardAdapter is only set in onCreateView, so members that use
 * it depend on the view having been created.
 */
package app.dashboard

import android.content.IntentFilter
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import activitymonitor.SandboxManager
import analytics.AnalyticsHelper
import app.bitmap.AccessibilityUtils
import app.bitmap.IntentHelper
import app.bitmap.KeyguardHelper
import app.bitmap.LocaleUtils
import app.content.LiveDataObserver
import app.creations.detail.ActionCallback
import app.dao.ActionHandler
import app.device.CustomSourceProvider
import app.handler.MultiTypeHandler
import app.pin.ClickActionListener
import app.screen.KidsModeManager
import app.screen.KidsModeState
import com.sec.android.app.torverel.R
import com.sec.android.app.torverel.parentalcontrol.dashboard.ui.DashboardFragmentBroadcastReceiver
import kids.ui.layout.DisclaimerDialog
import com.samsung.android.compat.seslSetFillBottomEnabled
import holders.ValueHolder

class DashboardFragment : Fragment() {

    private var receiver: DashboardFragmentBroadcastReceiver? = null

    /**
     * The factory comes from DashboardCallbacks kind 0 and is built the first time value is read;
     * the view model is scoped to this fragment's store.
     */
    val viewModelLazy: Lazy<DashboardViewModel> = createViewModelLazy(
        DashboardViewModel::class,
        { this.viewModelStore },
        { this.defaultViewModelCreationExtras },
        { DashboardCallbacks(this, 0).invoke() as ViewModelProvider.Factory })

    var disclaimerDialog: DisclaimerDialog? = null

    /**
     * Its DashboardCallbacks kind 1 refreshes cards 6 and 7.
     */
    val activityLauncher = ActivityResultHandler(DashboardCallbacks(this,1))
    private var quickPanelLaunch = false
    private var dashboardSource = 0
    private lateinit var torveRelButton: View
    /**
     * Its DashboardCallbacks kind 2 refreshes cards 5 and 7.
     */
    val permissionLauncher: PermissionResultCallback = PermissionResultCallback(DashboardCallbacks(this, 2))

    lateinit var dashboardAdapter: DashboardAdapter



    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Rebinds every card; stable ids keep each card matched to its holder.
        dashboardAdapter.notifyDataSetChanged()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // With no host activity, no view is created.
        val activity = this.activity ?: return null

        val rootView = inflater.inflate(R.layout.fragment_dashboard, container, false)

        // A quick-panel launch initialises SandboxManager and fixes the source at 1; otherwise the
        // source comes from the dashboard_from extra, defaulting to 0.
        quickPanelLaunch =
            activity.intent.getBooleanExtra("launch_pc_from_quickpanel", false)
        if (quickPanelLaunch) {
            SandboxManager.init()
            dashboardSource = 1
        } else {
            dashboardSource = activity.intent.getIntExtra("dashboard_from", 0)
        }
        torveRelButton = rootView.findViewById<View>(R.id.bottom_button).apply {
            this.visibility = if (quickPanelLaunch) View.VISIBLE else View.GONE
        }

        rootView.findViewById<TextView>(R.id.bottom_button_text).apply {
            text = getString(R.string.start_samsung_kids, LocaleUtils.getLocalizedString(R.string.app_name))
            AccessibilityUtils.setButtonAccessibility(this)
            setOnClickListener(ClickActionListener(8, activity, this@DashboardFragment))
        }

        // Cleared again in onDestroy.
        viewModelLazy.value.dialogHost = ValueHolder(this)
        dashboardAdapter = DashboardAdapter(
            viewModelLazy.value,
            MultiTypeHandler(11, this)
        )
        rootView.findViewById<RecyclerView>(R.id.recyclerView).apply {
            // With no item animator, the notifyItemChanged calls from DashboardCallbacks redraw
            // cards in place without change animations.
            itemAnimator = null
            adapter = dashboardAdapter
            layoutManager = LinearLayoutManager(this.context)
            // The button is passed only in quick-panel mode, so only then does the last card's
            // bottom inset match the button's height.
            addItemDecoration(CardItemDecoration(this.context, if (quickPanelLaunch) torveRelButton else null))
            seslSetFillBottomEnabled(true)
        }

        // The midnight alarm action is always registered; the media mount action is added only for
        // quick-panel launches.
        IntentFilter().apply {
            addAction("com.sec.kidsplat.parentalcontrol.intent.action.MIDNIGHT_ALARM")
            if (quickPanelLaunch) {
                addAction("com.sec.android.app.torverel.MEDIA_MOUNT_CHANGED")
            }
        }.also { intentFilter ->
            receiver?.let { context?.unregisterReceiver(it) }
            receiver = DashboardFragmentBroadcastReceiver(this)
            IntentHelper.registerReceiver2(context, receiver, intentFilter, null, null, true)
        }

        if (savedInstanceState != null) {
            // Restores the disclaimer whose showing state onSaveInstanceState recorded.
            if (savedInstanceState.getBoolean("disclaimer_dialog_show", false)) {
                context?.let {
                    disclaimerDialog = DisclaimerDialog(it).also { dialog ->
                        dialog.show()
                    }
                }
            }
        }

        KeyguardHelper.showLockTypeReplaceDialog(context, CustomSourceProvider.hasItems())

        // Only card states with an updatedCardId LiveData are observed. The view lifecycle owner
        // ends each observation when the view is destroyed.
        viewModelLazy.value.cardStates.forEach { (_, v) ->
            val liveData = v.updatedCardId
            if (liveData != null) {
                viewLifecycleOwner.let { lifecycleOwner ->
                    liveData.observe(
                        lifecycleOwner,
                        LiveDataObserver(
                            2,
                            ActionHandler(10, this)
                        )
                    )
                }
            }
        }

        // Launchers are registered during onCreateView, because registerForActivityResult must be
        // called before the fragment reaches STARTED. Each one is stored on its holder object so
        // it can be launched from there.
        activityLauncher.launcher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult(),
            StoragePermissionCallback(activityLauncher) as androidx.activity.result.ActivityResultCallback<androidx.activity.result.ActivityResult>
        )
        permissionLauncher.launcher = registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions(),ActionCallback(2,permissionLauncher) as androidx.activity.result.ActivityResultCallback<Map<String, Boolean>>)

        return rootView
    }

    override fun onDestroy() {
        super.onDestroy()
        this.context?.unregisterReceiver(receiver)
        disclaimerDialog?.dismiss()
        viewModelLazy.value.dialogHost = null
        // Dropping the listener stops the adapter from holding the handler built with this
        // fragment.
        if (dashboardAdapter.listener != null) {
            dashboardAdapter.listener = null
        }
    }

    override fun onResume() {
        super.onResume()

        // The launch source chosen in onCreateView is logged with the page event.
        AnalyticsHelper.insertLog("Page240", null, null, dashboardSource.toLong())
        KidsModeManager.setInitialState(
            if (quickPanelLaunch) KidsModeState.QUICK_PARENT_CONTROL else KidsModeState.PARENT_CONTROL
        )
        activity?.invalidateOptionsMenu()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Records whether the disclaimer is currently showing; null counts as not showing.
        outState.putBoolean("disclaimer_dialog_show", disclaimerDialog?.isShowing == true)
        super.onSaveInstanceState(outState)
    }
}
