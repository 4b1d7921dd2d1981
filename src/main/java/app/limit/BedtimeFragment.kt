/*
 * Shows the bedtime limit screen on top of the extend-time base fragment. The base class restores
 * the extend dialog and sets up the toolbar, then calls onViewBound, where the limit image type is
 * set and the layout is sized. The binding exists only between onCreateView and onDestroyView.
 * Each resume logs the page, saves app usage, refreshes the image and moves the kids-mode state to
 * BED_TIME.
 */
package app.limit

import analytics.AnalyticsHelper
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import app.bitmap.ScreenUtils
import app.databinding2.LimitScreenBaseBinding
import app.handler.MultiTypeHandler
import app.kidsmode.util.KidsModeUtils
import app.screen.KidsModeManager
import app.screen.KidsModeState
import app.sleeptime.FragmentMenuProvider
import app.usage2.AppUsageTracker
import com.sec.android.app.torverel.R
import common.FragmentBridge
import limit.LimitType
import injection.SessionState
import bedtime.ExtendBedTimeListener

class BedtimeFragment : ExtendTimeBaseFragment() {

    /**
     * Built lazily by ViewModelFactory from the activity's application, so requireActivity runs
     * only on first access.
     */
    private val viewModel: PinHostViewModel by viewModels { ViewModelFactory(requireActivity().application) }

    private val dialogHelper = MultiTypeHandler(4, this)
    private var binding: LimitScreenBaseBinding? = null

    /**
     * The base class passes the minutes picked in the extend dialog, or a cancel, to this handler.
     */
    override fun invokeTimePicker(): ExtendBedTimeListener = dialogHelper

    /**
     * Called from the base onViewCreated after the toolbar is set, so binding is already inflated
     * here.
     */
    override fun onViewBound(view: View) {
        binding!!.limitImage.setType(LimitType.BEDTIME)
        updateLayout()
    }

    /**
     * Sizes are fractions of the screen. For example, a 0.4 fraction of a 1000 px usable width
     * gives a 400 px square icon. The title's top margin scales with height and its width scales
     * with width.
     */
    private fun updateLayout() {
        val screenWidth = ScreenUtils.defaultUsableWidth
        val screenHeight = ScreenUtils.defaultUsableHeight

        val iconView: View = binding!!.iconView
        val iconViewLayoutParams = iconView.layoutParams

        val imageSize = ScreenUtils.getFractionPixelSize(
            iconView.context,
            R.fraction.bedtime_screen_image_size,
            screenWidth
        )
        iconViewLayoutParams.width = imageSize
        iconViewLayoutParams.height = imageSize

        val titleView: View = binding!!.titleView
        val titleLayoutParams = titleView.layoutParams as ViewGroup.MarginLayoutParams
        titleLayoutParams.topMargin = ScreenUtils.getFractionPixelSize(
            context,
            R.fraction.bedtime_screen_text_margin_top,
            screenHeight
        )
        titleLayoutParams.width = ScreenUtils.getFractionPixelSize(
            context,
            R.fraction.bedtime_screen_text_width,
            screenWidth
        )
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // The usable screen size can change with the configuration, so the fractions are applied
        // again.
        updateLayout()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The base call restores the extend dialog and registers the result launchers; its
        // returned view is discarded.
        super.onCreateView(inflater, container, savedInstanceState)
        // Inflated without a parent, so the container attaches the returned root itself.
        binding = LimitScreenBaseBinding.inflate(inflater, null, false)
        FragmentBridge.addMenuProvider(this, FragmentMenuProvider(this, 1))
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropped so the destroyed view hierarchy is not held; binding!! afterwards would throw.
        binding = null
    }

    override fun onResume() {
        super.onResume()
        AnalyticsHelper.insertLogWithDefaults(14, "Page109", null, null)
        AppUsageTracker.saveAppUsage(false, KidsModeManager.isSleepScreen())
        binding!!.limitImage.refresh()
        KidsModeManager.changeState(KidsModeState.BED_TIME)

        // The close-bedtime broadcast is sent only while that session check reports active.
        if (SessionState(2).isActive()) {
            KidsModeUtils.sendCloseBedTimeBroadcast(context)
        }
    }

    /** The bedtime and its extensions, for the extend dialog's handler. */
    val viewModelLazy: Lazy<bedtime.BedtimeViewModel> = viewModels()
}
