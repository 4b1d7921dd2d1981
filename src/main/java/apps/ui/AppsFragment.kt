/*
 * Runs the apps grid screen: onCreateView builds the binding and an AppsPageController, then feeds
 * it the app list and view events from the shared TorveRelViewModel through observers that
 * onDestroyView removes again. onCreate sets up session helpers kept in a DialogHost, a fold-state
 * listener and an optional usage timer, and onDestroy tears them down, so both depend on the same
 * DialogHost fields. Each resume reports the app to usage tracking when allowed, refreshes the
 * content-page icon and may start its hint animation, which onPause stops. Several callbacks reset
 * the view model's timeout usage on user activity.
 */
package apps.ui

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.media.AudioManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.PowerManager
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import account.sa.StatusObserver
import app.actions.DeferredActionRunnable
import androidx.preference.PreferenceManager
import app.kids.ui.BackPressCallback
import com.airbnb.lottie.LottieAnimationView
import com.sec.android.app.torverel.R
import config.options.AppInfo2
import app.kidsmode.util.KidsModeUtils
import app.databinding2.AppsBaseBinding
import com.sec.garririo.domain.dto.BaseModel
import extensions.attachMenuProvider
import app.torverel.receiver.WindowLayoutHolder
import app.torverel.receiver.HandlerExecutor
import app.text.KidsUtils
import manager.PopupManager
import app.usage3.UserStore
import com.sec.android.app.torverel.apps.ui.AppsActivity
import app.content.ContentPageMenuProvider
import app.handler.MultiTypeHandler
import popup.PopupType
import prefs.PreferenceChangeListener
import app.usage2.AppUsageTracker
import app.screen.KidsModeManager
import activitymonitor.SandboxManager
import com.sec.kidsplat.parentalcontrol.util.SettingsUtils
import app.theme.ThemeResources
import prefs.PreferenceStore
import app.torverel.util.UserProfileManager
import timer.TimerPresenter
import usage.PresenterManager
import app.bitmap.HomeScreenUtils
import app.bitmap.PackageUtils
import platform.TopActivityHelper

/**
 * Apps grid screen. It shares TorveRelViewModel with its activity, so the list and timeout state
 * outlive this fragment's view.
 */
class AppsFragment : Fragment() {
    /**
     * Set in onCreateView; onConfigurationChanged, onPause, onResume and the event handler all
     * read it and throw if it is not yet set.
     */
    lateinit var appsViewContainer: AppsPageController
    /**
     * Null after onDestroyView; the !! uses rely on being called only while a view exists.
     */
    var binding: AppsBaseBinding? = null
    val viewModel: TorveRelViewModel by activityViewModels(factoryProducer = {
        AppViewModelFactory(requireActivity().application)
    })

    var isReady = false

    /**
     * Lazy, so the activity is only needed on first use; its activity, dialog and viewModel fields
     * carry the fold tracker and timer presenter from onCreate to onDestroy.
     */
    private val sessionState: DialogHost by lazy {
        DialogHost(requireActivity())
    }

    private val resumeHelper: ContextHolder by lazy {
        ContextHolder(requireContext())
    }

    val appsActivityResult: HomeActivityLaunchers by lazy { HomeActivityLaunchers(requireActivity()) }

    private val viewEventObserver = EventObserver(::onHandleViewEvent)

    /**
     * Registered with observeForever, so it keeps firing until onDestroyView removes it.
     */
    private val appsObserver = Observer<List<Any?>> { apps ->
        setAppList(apps)
    }

    private fun onHandleViewEvent(event: TorveRelEvent) {
        when (event) {
            // A touch on any tile counts as user activity for the timeout.
            TorveRelEvent.AppsItemTouched -> viewModel.resetTimeoutUsage()
            // The badge counts were rebuilt: the tiles whose count changed are bound again.
            TorveRelEvent.REFRESH_APPS_SCREEN -> DeferredActionRunnable(23, appsViewContainer).run()
            // The child's wallpaper changed: the window takes the new theme.
            TorveRelEvent.UPDATE_BACKGROUND_IMAGE -> ThemeResources.applyWindowBackground(requireActivity())

            else -> {
                // No-op
            }
        }
    }

    private fun updateActionBarIconTint() {
        // Each safe call makes this a no-op when the view is gone or the toolbar has no overflow
        // icon.
        binding?.toolbar?.overflowIcon?.setTint(ThemeResources.getColor(requireContext(), R.color.apps_actionbar_menu_color))
    }

    /**
     * Ignores updates once the activity is finishing or the fragment is detached. Every item is
     * cast to AppInfo2, so any other item throws here.
     */
    fun setAppList(apps: List<Any?>) {
        activity?.takeIf { !it.isFinishing && isAdded }?.let {
            binding!!.items = apps.map { app -> app as AppInfo2 }
            appsViewContainer.updatePages(false)
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Observed with the fragment as owner rather than its view, so the observer lasts across
        // view rebuilds and ends when the fragment is destroyed; any pending event resets the
        // timeout.
        viewModel.pendingEvents.observe(this) {
            viewModel.resetTimeoutUsage()
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Posted, so the tint runs on a later turn of the toolbar's message queue, after this
        // callback returns.
        binding!!.toolbar.post {
            updateActionBarIconTint()
        }
        val container = appsViewContainer
        // Keeps the shown page across the rebuild of the pages
        val currentItem = container.viewPager.currentItem
        ThemeResources.applyWindowBackground(container.context as Activity)
        container.setupLayout()
        container.updatePages(true)
        container.viewPager.currentItem = currentItem
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Lets the hardware volume keys change the media volume while this activity is in front.
        activity?.volumeControlStream = AudioManager.STREAM_MUSIC

        val hostActivity = sessionState.activity
        // A fold tracker is made only when isFoldable() is true and is kept in
        // sessionState.dialog; onDestroy removes its listener through that field.
        if (com.bumptech.glide.d.E().isFoldable()) {
            val foldStateTracker = WindowLayoutHolder(sessionState.activity)
            val executor = HandlerExecutor()
            // A main-looper handler makes the window layout callbacks run on the main thread.
            executor.mHandler = Handler(Looper.getMainLooper())
            foldStateTracker.trackerAdapter.addWindowLayoutInfoListener(
                foldStateTracker.activity,
                executor,
                foldStateTracker.layoutConsumer
            )
            sessionState.dialog = foldStateTracker
        }

        val usageConfig = PresenterManager.getConfig().usageConfig
        // Null when the usage config is off; the timer's callback finishes the host activity.
        val timerPresenter = if (usageConfig.isEnabled()) {
            TimerPresenter(hostActivity) { sessionState.activity.finish() }
        } else {
            null
        }
        if (timerPresenter != null) {
            // Starts the timer half a second later on the main thread.
            Handler(Looper.getMainLooper()).postDelayed({ timerPresenter.start() }, 500L)
            // Follows changes of the usage preferences until onDestroy
            val usagePreferences = timerPresenter.popupManager.usagePreferences
            usagePreferences.changeListener = PreferenceChangeListener(usagePreferences, timerPresenter.listener)
            timerPresenter.activity.getSharedPreferences(usagePreferences.preferenceName, Context.MODE_PRIVATE)
                .registerOnSharedPreferenceChangeListener(usagePreferences.changeListener)
        }
        // Stored even when null, so onDestroy only unregisters a listener that was registered.
        sessionState.viewModel = timerPresenter

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // registerForActivityResult throws once the activity is started, so this depends on
            // onCreate running before that; the result is ignored.
            val notiPermissionLauncher =
                hostActivity.registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted: Boolean -> }
            hostActivity.apply {
                // Asks only while the permission is missing and isPermissionRevokedByUserFixed is
                // false.
                if (checkSelfPermission(Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED &&
                    !PackageUtils.isPermissionRevokedByUserFixed(this, Manifest.permission.POST_NOTIFICATIONS)
                ) {
                    notiPermissionLauncher?.launch(Manifest.permission.POST_NOTIFICATIONS)
                }
            }
        }

        context?.let { fragmentContext ->
            val onPopupAction: () -> Unit = { activity?.finish() }
            if (UserProfileManager.getCurrentUserInfo().showPage101Popup) {
                val popupManager = PopupManager(fragmentContext, "Page101")
                PreferenceManager.getDefaultSharedPreferences(com.bumptech.glide.d.E().appContext)
                if (!Settings.canDrawOverlays(fragmentContext)) {
                    // Shown only when the profile asks for it and overlay permission is off; the
                    // popup's action finishes the activity.
                    popupManager.createPopup(PopupType.APPEAR_ON_TOP_OFF_POPUP, { onPopupAction() }).alertDialog.show()
                }
            }
        }

        // Tied to this fragment's lifecycle: the callback only handles presses while the fragment
        // is started and is removed when the fragment is destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(this, BackPressCallback(this, 1))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflated with no parent; the returned root is attached by the fragment's container.
        binding = DataBindingUtil.inflate(inflater, R.layout.apps_frag, null, false)
        appsViewContainer =
            AppsPageController(
                requireContext(), binding!!, appsActivityResult
            )
        // These forever observers outlive the view, so onDestroyView must remove both before
        // clearing binding.
        viewModel.sandboxController.appsLiveData.observeForever(appsObserver)
        viewModel.updateLiveData.observeForever(viewEventObserver)
        // The home's state (2 once it is ready) lets the touches through, see AppsActivity.
        viewModel.stateLiveData.observe(viewLifecycleOwner, StatusObserver(this, 1) as Observer<Int?>)
        (activity as AppCompatActivity).setSupportActionBar(binding!!.toolbar)
        activity?.let {
            (it as AppCompatActivity).supportActionBar?.apply {
                setDisplayHomeAsUpEnabled(false)
                title = ""
            }
        }

        updateActionBarIconTint()
        // Draws the toolbar above its siblings in the layout.
        binding!!.toolbar.bringToFront()

        // The provider's callback resets the timeout usage, like a tile touch.
        attachMenuProvider(
            this,
            ContentPageMenuProvider(
                requireContext(), MultiTypeHandler(24, this)
            ) {
                viewModel.resetTimeoutUsage()
            }
        )

        return binding!!.root
    }

    override fun onDestroy() {
        super.onDestroy()
        val launchers = appsActivityResult
        // Clears the pending action and unregisters both launchers made for the host activity.
        launchers.pendingAction = 0
        launchers.intentLauncher.unregister()
        launchers.permissionLauncher.unregister()

        // Only set when isFoldable() was true in onCreate.
        sessionState.dialog?.let { foldStateTracker ->
            foldStateTracker.trackerAdapter.removeWindowLayoutInfoListener(foldStateTracker.layoutConsumer)
        }
        sessionState.viewModel?.let { timerPresenter ->
            val usagePreferences = timerPresenter.popupManager.usagePreferences
            // The null check and the reset keep a second pass from unregistering again.
            if (usagePreferences.changeListener != null) {
                timerPresenter.activity.getSharedPreferences(usagePreferences.preferenceName, Context.MODE_PRIVATE)
                    .unregisterOnSharedPreferenceChangeListener(usagePreferences.changeListener)
                usagePreferences.changeListener = null
            }
        }
    }

    override fun onDestroyView() {
        // Observers go before binding is cleared, so a late list update cannot reach setAppList's
        // binding!! with no view.
        viewModel.sandboxController.appsLiveData.removeObserver(appsObserver)
        viewModel.updateLiveData.removeObserver(viewEventObserver)
        binding = null
        super.onDestroyView()
    }

    override fun onPause() {
        super.onPause()
        // Drops a queued hint, stops the running Lottie animation and hides it, so no hint plays
        // while paused; onResume may post it again.
        appsViewContainer.affordanceAnimator?.let { animator ->
            (animator.handler as Handler).removeCallbacks(animator.showHint as Runnable)
            val animationView = animator.hintView as LottieAnimationView
            animationView.cancelAnimation()
            animationView.visibility = View.INVISIBLE
            animationView.clearAnimation()
        }
    }

    override fun onResume() {
        super.onResume()

        val userStore = UserStore(requireContext())
        userStore.startBedtimeScreen()

        // Clearing the flag first means each marked change is announced on one resume only.
        if (viewModel.sandboxController.isDirty) {
            viewModel.sandboxController.isDirty = false
            viewModel.sandboxController.notifyChanged(true)
        }

        // When the check applies, the resume is only reported while the screen is on
        // and AppsActivity is the top task
        val shouldReportResume = if (com.bumptech.glide.d.E().isFoldableFlip()) {
            val powerManager = resumeHelper.context.getSystemService(Context.POWER_SERVICE) as? PowerManager
            if (powerManager == null || !powerManager.isInteractive) {
                false
            } else {
                // getRunningTasks(1) returns at most the top task, so only AppsActivity on top
                // lets the resume be reported.
                val taskList = TopActivityHelper.getActivityManager()?.getRunningTasks(1)
                !taskList.isNullOrEmpty() && taskList.any { task ->
                    TopActivityHelper.isActivity(task.topActivity, AppsActivity::class.java.name)
                }
            }
        } else {
            true
        }
        if (shouldReportResume) {
            synchronized(SandboxManager) {
                // foregroundPackage is only written under the sandbox's lock.
                SandboxManager.foregroundPackage.target = "com.sec.android.app.torverel"
            }
            AppUsageTracker.saveAppUsage(false, KidsModeManager.isSleepScreen())
            KidsModeUtils.sendStateChangeBroadcast(resumeHelper.context, "app_resumed")
        }

        val container = appsViewContainer
        // The store icon, and its click to the content page, follow the profile's flag on each
        // resume.
        container.binding.storeIcon.let { iconView ->
            if (UserProfileManager.getCurrentUserInfo().showContentPage) {
                iconView.visibility = View.VISIBLE
                iconView.contentDescription = iconView.context.getString(R.string.talkback_content_page)
                iconView.setOnClickListener { container.openContentPage() }
            } else {
                iconView.visibility = View.GONE
            }
        }

        if (UserProfileManager.getCurrentUserInfo().showContentPage && appsViewContainer.showAffordance) {
            val affordanceContext = appsViewContainer.context
            if (!PresenterManager.isRestricted()) {
                // The stored score is only read again while the current one is still positive
                if (KidsUtils.defaultRequestCode > 0) {
                    KidsUtils.defaultRequestCode =
                        PreferenceStore.getInt(affordanceContext, "showContentPageAffordanceScore", 43)
                }
                // For example, a score of 0 or less skips both the read and the hint; a positive
                // one is refreshed from the stored value, and the hint plays only if that value is
                // still positive.
                if (KidsUtils.defaultRequestCode > 0) {
                    // The hint is posted only when it is not already playing, so a resume does not
                    // restart it.
                    appsViewContainer.affordanceAnimator?.let { animator ->
                        if (!(animator.hintView as LottieAnimationView).isAnimating) {
                            (animator.handler as Handler).post(animator.showHint as Runnable)
                        }
                    }
                }
            }
        }
        activity?.invalidateOptionsMenu()
    }

    override fun onStart() {
        super.onStart()
        context?.let {
            // Outside TorveRel mode, sets the media stream again on each start, as onCreate does.
            if (!HomeScreenUtils.isTorveRelMode(it)) {
                activity?.volumeControlStream = AudioManager.STREAM_MUSIC
            }
        }
    }

    /** What handles the home's view events while the page is shown; cleared while the apps load. */
    var viewEventListener: Any? = null

    /** What a back press on the home runs; none is set, so the press is only consumed. */
    @JvmField
    var backPressedAction: account.sa.ActionRunnable? = null
}
