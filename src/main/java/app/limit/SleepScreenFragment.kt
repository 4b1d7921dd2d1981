/*
 * Runs the sleep-time limit screen: a square limit image and two app slots, each with a
 * notification badge. The left and right app flows from SleepScreenViewModel drive bindAppView,
 * and each app change also sets that side's badge count. A NotificationStats listener keeps those
 * counts current while the view exists. The listener is registered in onViewCreated and removed in
 * onDestroyView. updateLayout recomputes constraints and sizes when the view is bound and again on
 * each configuration change.
 */
package app.limit

import analytics.AnalyticsHelper
import android.app.Application
import android.content.res.Configuration
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.View.NO_ID
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintLayout.LayoutParams.PARENT_ID
import androidx.fragment.app.viewModels
import com.sec.android.app.torverel.R
import com.sec.android.app.torverel.playtime.ui.BadgeAppView
import app.databinding2.BadgeLayoutBinding
import common.FragmentBridge
import app.icons.CustomCacheSync
import app.icons.AppLabelResolver as AppTitleLoader
import app.screen.KidsModeManager
import app.screen.KidsModeState
import app.usage3.AppLauncher
import config.options.AppInfo2
import kids.notification.NotificationStats
import app.usage2.AppUsageTracker
import bedtime.ExtendBedTimeListener
import app.sleeptime.FragmentMenuProvider
import limit.LimitType
import app.bitmap.PackageUtils
import app.bitmap.ScreenUtils
import app.torverel.media.CheckerCallbacks

class SleepScreenFragment : ExtendTimeBaseFragment() {

    private var _binding: BadgeLayoutBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, so only view-lifetime callbacks
     * may use it.
     */
    internal val binding get() = _binding!!
    /**
     * Created by SleepScreenViewModelFactory from the application context and scoped to this
     * fragment.
     */
    val viewModel: SleepScreenViewModel by viewModels {
        SleepScreenViewModelFactory(requireContext().applicationContext as Application)
    }

    /** The extend dialog's choice goes to CheckerCallbacks, which keeps it as today's extension. */
    private val timePickHelper = object : ExtendBedTimeListener {
        private val callbacks = CheckerCallbacks(15, this@SleepScreenFragment)
        override fun onResult(result: Int) = callbacks.onResult(result)
        override fun onCancel() = callbacks.onDismiss()
    }

    private val notificationChangedListener = object : NotificationStats.NotificationChangedListener {
        override fun onNotificationChanged(packageName: String, count: Int) {
            // Counts are matched against the package currently shown on each side. A package shown
            // on both sides updates both counts, and a package shown on neither is ignored.
            if (viewModel.leftCount.value?.packageName == packageName) {
                viewModel.leftBadgeCount.value = count
            }
            if (viewModel.rightCount.value?.packageName == packageName) {
                viewModel.rightBadgeCount.value = count
            }
        }
    }
    /**
     * Returns the same listener on every call, so every extend-dialog result reaches one
     * CheckerCallbacks instance.
     */
    override fun invokeTimePicker(): ExtendBedTimeListener = timePickHelper

    override fun onViewBound(view: View) {
        binding.limitImage.setType(LimitType.SLEEP)
        updateLayout()
    }

    /**
     * Returns the package's notification count, or 0 when the name is null, the package is not
     * installed, or it cannot be added to home. For example, an uninstalled package with 3 pending
     * notifications still yields 0.
     */
    fun getAppIndex(packageName: String?): Int {
        packageName ?: return 0
        if (!PackageUtils.isPackageExist(context, packageName)
            || !PackageUtils.isPackageEnabledToAddInHome(context, packageName)) {
            return 0
        }
        return NotificationStats.getNotificationCount(packageName)
    }


    /**
     * Takes every size from a fraction of the default usable width or height, so it must run again
     * whenever the orientation changes.
     */
    private fun updateLayout() {
        val horizontalWidth = ScreenUtils.defaultUsableWidth
        val verticalHeight = ScreenUtils.defaultUsableHeight
        val layoutParams = binding.rightConstraint.layoutParams as ConstraintLayout.LayoutParams
        // Landscape pins the right container to the parent's top, while portrait places it under
        // the toolbar. The bottom anchor is cleared in both cases.
        if (ScreenUtils.isLandscape(context)) {
            layoutParams.topToTop = PARENT_ID
            layoutParams.topToBottom = NO_ID
            layoutParams.bottomToBottom = NO_ID
        } else {
            layoutParams.topToTop = NO_ID
            layoutParams.topToBottom = R.id.toolbar
            layoutParams.bottomToBottom = NO_ID
        }

        layoutParams.topMargin = ScreenUtils.getFractionPixelSize(context, R.fraction.sleep_screen_image_margin_top, verticalHeight)
        val imageLayoutParams = binding.limitImage.layoutParams
        imageLayoutParams.width =
            ScreenUtils.getFractionPixelSize(context, R.fraction.sleep_screen_image_height, verticalHeight)

        // Keeps the image square, with both sides taken from a fraction of the usable height.
        imageLayoutParams.height = imageLayoutParams.width

        val buttonLayoutParams = binding.leftConstraint.layoutParams as ConstraintLayout.LayoutParams
        // Left and right margins use the same horizontal fraction, and the current top margin is
        // kept.
        buttonLayoutParams.setMargins(
            ScreenUtils.getFractionPixelSize(context, R.fraction.sleep_screen_app_container_margin_horizontal, horizontalWidth),
            buttonLayoutParams.topMargin,
            ScreenUtils.getFractionPixelSize(context, R.fraction.sleep_screen_app_container_margin_horizontal, horizontalWidth),
            ScreenUtils.getFractionPixelSize(context, R.fraction.sleep_screen_app_container_margin_bottom, verticalHeight)
        )
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        updateLayout()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // Assigned before binding.root is read below, since the binding getter throws while the
        // field is null.
        _binding = BadgeLayoutBinding.inflate(inflater, null, false)
        FragmentBridge.addMenuProvider(this, FragmentMenuProvider(this, 2))
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with the registration in onViewCreated, so stats updates stop reaching this
        // fragment once its view is gone.
        NotificationStats.removeNotificationChangedListener(notificationChangedListener)
        _binding = null
    }

    /**
     * Runs on every return to the screen: it logs the page, marks kids mode as the sleep screen,
     * saves usage and refreshes the limit image.
     */
    override fun onResume() {
        super.onResume()
        AnalyticsHelper.insertLog("Page102", null, null, null)
        KidsModeManager.changeState(KidsModeState.SLEEP_SCREEN)
        AppUsageTracker.saveAppUsage(false, true)
        binding.limitImage.refresh()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        NotificationStats.addNotificationChangedListener(notificationChangedListener)

        // Each app change rebinds the badge view and reloads the count from NotificationStats, so
        // a swapped-in app never shows the previous app's count.
        FragmentBridge.collectWithLifecycle(this, viewModel.leftCount) { app ->
            bindAppView(this, binding.leftBadge, app)
            viewModel.leftBadgeCount.value = getAppIndex(app?.packageName)
        }

        FragmentBridge.collectWithLifecycle(this, viewModel.rightCount) { app ->
            bindAppView(this, binding.rightBadge, app)
            viewModel.rightBadgeCount.value = getAppIndex(app?.packageName)
        }

        FragmentBridge.collectWithLifecycle(this, viewModel.leftBadgeCount) { count ->
            val badgeAppView = binding.leftBadge
            // A badge is shown only when the secure setting reads 1, which is also the default
            // when the setting is unset. A null context gives null, which fails the check and
            // leaves the badge unchanged.
            if (context?.let {
                    Settings.Secure.getInt(it.contentResolver, "notification_badging", 1)
                } == 1) {
                badgeAppView.badgeCount = count
            }
        }

        FragmentBridge.collectWithLifecycle(this, viewModel.rightBadgeCount) { count ->
            val badgeAppView = binding.rightBadge
            if (context?.let {
                    Settings.Secure.getInt(it.contentResolver, "notification_badging", 1)
                } == 1) {
                badgeAppView.badgeCount = count
            }
        }
    }

    /**
     * Hides the view with INVISIBLE, which keeps its space, when the package is null, not
     * installed or not addable to home. Otherwise it loads the icon and label and sets a click
     * that launches the app.
     */
    internal fun bindAppView(
        fragment: SleepScreenFragment,
        view: BadgeAppView,
        appInfo: AppInfo2?
    ) {
        val packageName = appInfo?.packageName
        if (packageName == null || !PackageUtils.isPackageExist(fragment.context, packageName)
            || !PackageUtils.isPackageEnabledToAddInHome(fragment.context, packageName)) {
            view.visibility = View.INVISIBLE
            return
        }
        view.apply {
            CustomCacheSync.instance.loadIconInto(appImageView, appInfo?.packageName)
            setOnClickListener { AppLauncher.launch(fragment, appInfo) }
            appName = AppTitleLoader.getAppTitleLoader().getAppLabel(appInfo?.packageName, true)
            visibility = View.VISIBLE
        }
    }

}
