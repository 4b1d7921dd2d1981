/*
 * Asks for an existing PIN and acts on the view model's verdicts. Taps on the button grid edit the
 * input view, and a full entry goes to PinViewModel with the hint flag off. Each uiState emission
 * rewrites both texts and clears the entry, then either finishes with RESULT_OK, switches to
 * setting a new PIN, or opens the account confirmation screen. Typed digits survive recreation
 * through the saved-state bundle. The initial PinState is pushed only on a fresh start, so the
 * view model keeps its progress across recreation.
 */
package app.pin

import analytics.AnalyticsContract
import analytics.AnalyticsUtils
import android.accounts.AccountManager
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import app.bitmap.AccessibilityUtils
import app.bitmap.ActivityHelper
import app.bitmap.IntentHelper
import app.device.CustomSourceProvider
import app.prefs.DeviceInfo
import app.torverel.util.ItemModel
import com.airbnb.lottie.LottieAnimationView
import com.sec.android.app.torverel.R
import com.sec.android.app.torverel.common.keybox.ApplicationBox
import com.sec.android.app.torverel.parentalcontrol.pin.ui.PinButtonView
import com.sec.android.app.torverel.parentalcontrol.pin.ui.PinInputView
import common.collectLifecycleFlow

class PinEntryFragment : Fragment() {

    /**
     * Built by PinViewModelFactory from the application. The viewModels delegate scopes it to this
     * fragment, so its state outlives configuration changes.
     */
    private val viewModel: PinViewModel by viewModels { PinViewModelFactory(requireActivity().application) }

    private lateinit var primaryTextView: TextView
    private lateinit var secondaryTextView: TextView
    private lateinit var animationView: LottieAnimationView
    lateinit var pinInputView: PinInputView
    /**
     * Read once on first use; it decides whether the emergency button shows.
     */
    private val phoneState = lazy { PhoneState().value }
    /**
     * Evaluated once and shared by onPause and onResume, so both always act on the same answer.
     */
    private val isSecureLock = lazy { !com.bumptech.glide.d.E().isSupportedSamsungDeviceAndIsSecure }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The fold main display check is tried before the tablet check. A device matching both
        // gets the fold layout.
        val layoutResId = when {
            com.bumptech.glide.d.E().isFoldMainDisplay() -> R.layout.fragment_pin_fold
            DeviceInfo.isTablet() -> R.layout.fragment_pin_tablet
            else -> R.layout.fragment_pin
        }
        val inflate = inflater.inflate(layoutResId, container, false)
        primaryTextView = inflate.findViewById(R.id.pin_text_primary)
        secondaryTextView = inflate.findViewById(R.id.pin_text_secondary)
        val emergencyBtn = inflate.findViewById<TextView>(R.id.pin_emergency_call_button)
        AccessibilityUtils.setButtonAccessibility(emergencyBtn)
        // In this code, a tap only logs an analytics event.
        emergencyBtn.setOnClickListener {
            AnalyticsUtils.logDefaultEvent(
                "EV705",
                AnalyticsContract.Device.EMERGENCY_EXIT_BUTTON
            )
        }
        // Makes accessibility focus move to this button after the clear key.
        emergencyBtn.accessibilityTraversalAfter = R.id.pin_button_clear
        // INVISIBLE rather than GONE keeps the button's space, so the layout does not shift
        // between devices.
        if (com.bumptech.glide.d.E().isEmergencyCallAvailable() && phoneState.value == 0) {
            emergencyBtn.visibility = View.VISIBLE
        } else {
            emergencyBtn.visibility = View.INVISIBLE
        }
        animationView = inflate.findViewById<LottieAnimationView>(R.id.pin_icon).apply {
            // ItemModel.current picks the animation, and playback starts in onResume.
            setAnimation(ItemModel.current.pinAnimation)
        }
        if (CustomSourceProvider.hasItems()) {
            animationView.visibility = View.INVISIBLE
        }
        pinInputView = inflate.findViewById<PinInputView>(R.id.pin_input_area).apply {
            // Fires through the input view's length filter. The hint flag is always false on this
            // screen, unlike the setup screen.
            setLengthFilter {
                viewModel.submitInput(pinInputView.pinCode.joinToString(""), false)
            }
        }

        // BACK removes one digit and CLEAR empties the entry. Every other button appends its own
        // digit.
        inflate.findViewById<PinButtonView>(R.id.pin_buttons).setButtonClickListener {
            when (it) {
                PinButtonView.PinButton.BACK -> pinInputView.deleteLastDigit()
                PinButtonView.PinButton.CLEAR -> pinInputView.clear()
                else -> pinInputView.appendDigit(it.toPinCode())
            }
        }

        if (savedInstanceState != null) {
            val inputCount: Int = savedInstanceState.getInt("key_input_count")
            // If the bundle has no code array, the code falls back to four empty slots.
            val codeList: Array<String?> = savedInstanceState.getStringArray("key_input_code") ?: arrayOfNulls(4)
            // Only the first inputCount dots are shown again. For example, 2 saved digits make
            // slots 0 and 1 visible.
            for (i in 0 until inputCount) {
                pinInputView.pinViews[i]?.also { it.visibility = View.VISIBLE }
            }
            pinInputView.pinCode = codeList
            pinInputView.inputCount = inputCount
        } else {
            // Runs only on a fresh start; after recreation the view model keeps its step and
            // counters. The mode comes from FragmentArgProvider and is cast to Int.
            viewModel.pinState.value = PinState(FragmentArgProvider(this, 1)() as Int, 0, 0)
        }
        return inflate
    }

    override fun onPause() {
        // Pairs with onResume: the component is disabled while paused and enabled again on resume.
        // Both happen only when isSecureLock is false and an activity is attached.
        if (!isSecureLock.value && activity != null) {
            ActivityHelper.setComponentEnabled(requireActivity().componentName, false)
        }
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        AnalyticsUtils.logDefaultEvent("Page103")
        if (!isSecureLock.value && activity != null) ActivityHelper.setComponentEnabled(
            requireActivity().componentName,
            true
        )
        // Replays the icon animation on every resume, not only the first.
        animationView.playAnimation()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // These keys must match the ones read back in onCreateView, or the entry is lost on
        // recreation.
        outState.putInt("key_input_count", pinInputView.inputCount)
        outState.putStringArray("key_input_code", pinInputView.pinCode)
        super.onSaveInstanceState(outState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // collectLifecycleFlow ties collection to the fragment lifecycle. The texts are set before
        // any status branch runs.
        this.collectLifecycleFlow(viewModel.uiState) {
            primaryTextView.text = it.displayText
            secondaryTextView.text = it.subtitle
            // A new step or a refused PIN starts an empty entry; a PIN that passes ends the screen.
            if (it.status != 0) pinInputView.clear()
            // A change of PIN (mode 2): once the current PIN passes, the new one is set.
            if (it.status == PinState.STATUS_DONE && it.mode == 2) viewModel.pinState.value = PinState(1, 0, 0)
            else if (it.status == PinState.STATUS_DONE) activity?.run {
                // The activity's own starting intent is returned as the result data.
                setResult(Activity.RESULT_OK, intent)
                finish()
            }
            // The fifth wrong PIN hands on to the account confirmation (mode 1 with a Google account).
            else if (it.status == PinState.STATUS_LOCKED) activity?.run {
                // The PIN screen finishes right after starting the confirmation, so the
                // confirmation replaces it.
                IntentHelper.startActivitySafely(this, Intent().setClassName(this, ApplicationBox.ACTIVITY_KIDS_ACCOUNT_CONFIRM)
                    .putExtra("account_confirm_mode", if (AccountManager.get(this).getAccountsByType("com.google").isNotEmpty()) 1 else 0))
                finish()
            }
        }
    }

}
