/*
 * Collects a new PIN. Taps on the button grid fill the input view, and a full entry goes to
 * PinViewModel together with [shouldShowHint]. Each uiState emission rewrites both texts and
 * clears the entry on a status change. Once the PIN is stored, the screen either returns RESULT_OK
 * or passes the activity to UserProfileManager. Caller intent extras turn the hint off and, for
 * the setup wizard, hide the navigation bar. The view model and hint flag are public because
 * PinCallbackAdapter reads both when a PIN is entered.
 */
package app.pin

import analytics.AnalyticsContract
import analytics.AnalyticsUtils
import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import android.view.WindowInsetsController
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import app.bitmap.LocaleUtils
import app.bitmap.ScreenUtils
import app.device.CustomSourceProvider
import app.prefs.DeviceInfo
import app.torverel.util.ItemModel
import app.torverel.util.UserProfileManager
import com.airbnb.lottie.LottieAnimationView
import com.sec.android.app.torverel.R
import com.sec.android.app.torverel.parentalcontrol.pin.ui.PinButtonView
import com.sec.android.app.torverel.parentalcontrol.pin.ui.PinInputView
import common.collectLifecycleFlow

class PinSetupFragment : Fragment() {

    /**
     * Public so PinCallbackAdapter.onPinEntered can submit through the same instance.
     */
    val viewModel: PinViewModel by viewModels { PinViewModelFactory(requireActivity().application) }

    private lateinit var primaryTextView: TextView
    private lateinit var secondaryTextView: TextView
    private lateinit var animationView: LottieAnimationView
    private lateinit var pinInputView: PinInputView
    /**
     * && binds tighter than ||, so this is true on a phone that is neither foldable nor tablet, or
     * on a fold cover display. It is computed once when the fragment object is created, not on
     * each layout.
     */
    private val hasBottomMargin: Boolean =
        com.bumptech.glide.d.E().let { !it.isFoldable() && !DeviceInfo.isTablet() || it.isFoldCoverDisplay() }
    /**
     * Read at submit time, so the intent extras handled later in onCreateView still govern every
     * entry.
     */
    var shouldShowHint: Boolean = true

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val layoutResId = when {
            com.bumptech.glide.d.E().isFoldMainDisplay() -> R.layout.fragment_pin_fold
            DeviceInfo.isTablet() -> R.layout.fragment_pin_tablet
            else -> R.layout.fragment_pin
        }
        val inflate = inflater.inflate(layoutResId, container, false)
        // The emergency button is never offered while a PIN is being set.
        inflate.findViewById<View>(R.id.pin_emergency_call_button).visibility = View.INVISIBLE
        animationView = inflate.findViewById<LottieAnimationView>(R.id.pin_icon).apply {
            setAnimation(ItemModel.current.pinAnimation)
        }
        primaryTextView = inflate.findViewById<TextView>(R.id.pin_text_primary).apply {
            // Makes accessibility read the primary text before the secondary one.
            accessibilityTraversalBefore = R.id.pin_text_secondary
        }
        secondaryTextView = inflate.findViewById<TextView>(R.id.pin_text_secondary).apply {
            // Default secondary text. A lock type change replaces it below, and each uiState
            // subtitle overwrites it later.
            text = LocaleUtils.getLocalizedText(R.string.pin_enter_new_pin_secondary)
        }
        pinInputView = inflate.findViewById<PinInputView>(R.id.pin_input_area).apply {
            // Inside apply, pinCode is the input view's own property. shouldShowHint is read from
            // the fragment each time the filter fires.
            setLengthFilter {
                viewModel.submitInput(pinCode.joinToString(""), shouldShowHint)
            }
        }
        inflate.findViewById<PinButtonView>(R.id.pin_buttons).setButtonClickListener {
            when (it) {
                PinButtonView.PinButton.BACK -> {
                    pinInputView.deleteLastDigit()
                    AnalyticsUtils.logDefaultEvent(AnalyticsContract.Setting.Pin.PIN_BACKSPACE_BUTTON, "")
                }

                PinButtonView.PinButton.CLEAR -> {
                    pinInputView.clear()
                    AnalyticsUtils.logDefaultEvent(AnalyticsContract.Setting.Pin.PIN_CLEAR_BUTTON, "")
                }

                else -> pinInputView.appendDigit(it.toPinCode())
            }
        }

        if (CustomSourceProvider.hasItems()) {
            animationView.visibility = View.INVISIBLE
        }
        // Extra bottom spacing is only applied outside landscape
        if (hasBottomMargin && !ScreenUtils.isLandscape(context)) {
            // Each call casts layoutParams to MarginLayoutParams, so the parent layout must supply
            // margin params or this throws.
            applyBottomMargin(
                animationView,
                R.dimen.pin_setup_icon_margin_bottom
            )
            applyBottomMargin(
                primaryTextView,
                R.dimen.pin_setup_primary_text_margin_bottom
            )
            applyBottomMargin(
                secondaryTextView,
                R.dimen.pin_setup_secondary_text_margin_bottom
            )
        }
        // Both extras can be present at once, and either one turns the hint off.
        activity?.intent?.also {
            if (it.getBooleanExtra("is_lock_type_changed", false)) {
                shouldShowHint = false
                // The localized app name is passed as the format argument of the lock type change
                // message.
                secondaryTextView.text = getString(
                    R.string.setup_wizard_pin_change_lock_type, LocaleUtils.getLocalizedString(
                        R.string.app_name
                    )
                )
            }

            if (it.getBooleanExtra("is_from_suw", false)) {
                shouldShowHint = false
                // Navigation bars are hidden and come back only briefly after a swipe.
                activity?.also { activity ->
                    activity.window?.insetsController?.apply {
                        hide(WindowInsets.Type.navigationBars())
                        systemBarsBehavior = WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
                    }
                }
            }
        }

        if (savedInstanceState != null) {
            val inputCount: Int = savedInstanceState.getInt("key_input_count")
            val codeList: Array<String?> = savedInstanceState.getStringArray("key_input_code") ?: arrayOfNulls(4)
            // As on the entry screen, only the saved number of dots is shown again before the code
            // and count are restored.
            for (i in 0 until inputCount) {
                pinInputView.pinViews[i]?.also { it.visibility = View.VISIBLE }
            }
            pinInputView.pinCode = codeList
            pinInputView.inputCount = inputCount
        } else {
            // A fresh start uses first argument 1, the same state the entry screen switches to
            // after a mode 2 PIN passes. Recreation keeps the view model's state instead.
            viewModel.pinState.value = PinState(1, 0, 0)
        }
        return inflate
    }

    override fun onResume() {
        super.onResume()
        animationView.playAnimation()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // These keys must match the ones read back in onCreateView.
        outState.putInt("key_input_count", pinInputView.inputCount)
        outState.putStringArray("key_input_code", pinInputView.pinCode)
        super.onSaveInstanceState(outState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        this.collectLifecycleFlow(viewModel.uiState) {
            primaryTextView.text = it.displayText
            secondaryTextView.text = it.subtitle
            // A new step or a refused PIN starts an empty entry; a PIN that passes ends the screen.
            if (it.status != 0) pinInputView.clear()
            // With profileChosen set, no result is set here; the activity is handed to
            // UserProfileManager.launchCountUsers inside a FinishRunnable. Otherwise the starting
            // intent returns with RESULT_OK.
            if (it.status == PinState.STATUS_DONE) activity?.run {
                // The setup wizard's PIN step ends the wizard as its screen-lock step does.
                if (intent.getBooleanExtra("profileChosen", false)) UserProfileManager.launchCountUsers(FinishRunnable(1, this))
                else { setResult(Activity.RESULT_OK, intent); finish() }
            }
        }
    }

    private companion object {
        /**
         * getDimensionPixelOffset truncates the dimension to whole pixels. It is called only from
         * onCreateView, before the first layout.
         */
        fun applyBottomMargin(view: View, resId: Int) {
            (view.layoutParams as ViewGroup.MarginLayoutParams).bottomMargin = view.resources.getDimensionPixelOffset(resId)
        }
    }
}
