/*
 * Lets the user choose between the screen lock and a kids PIN with two radio buttons from the
 * layout, backed by SettingsViewModel. Clicks go to LockScreenClickListener. The PIN path runs
 * through requestPin and pinLauncher, whose result either stores the PIN choice or resets the
 * radios from childProfileState. The keyguard setup dialog records keyguardShown, which is saved
 * with the instance state so the dialog comes back after recreation. onSettingsTitleTapped counts
 * taps toward unlocking a custom info preference.
 */
package app.ui.callbacks

import android.app.AlertDialog
import android.content.SharedPreferences
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.ViewCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.viewmodel.CreationExtras
import common.FragmentBridge
import app.actions.BaseMediaAdapter
import app.actions.ListenerAdapter
import app.bitmap.LocaleUtils
import app.databinding2.OptionsBaseBinding
import app.device.CustomSourceProvider
import app.prefs.DeviceInfo
import com.sec.android.app.torverel.R
import profile.ui.BooleanCollectLambda
import profile.ui.DismissListener
import android.app.Activity

class LockTypeFragment : Fragment() {
    /**
     * Created lazily on first access, with FragmentSupplier type 0 supplying the factory.
     */
    val viewModel: SettingsViewModel by createViewModelLazy(
        SettingsViewModel::class,
        { FragmentStoreProvider(this, 0)() as ViewModelStore },
        { FragmentStoreProvider(this, 1)() as CreationExtras },
        { FragmentSupplier(this, 0)() as ViewModelProvider.Factory }
    )
    /**
     * Set once the keyguard dialog is shown and written to the saved state, so onViewCreated can
     * show the dialog again after recreation.
     */
    var keyguardShown = false
    /**
     * Number of taps in the current run; lastUnlockTapTime holds the time of that run's first tap,
     * and 0L means no run has started.
     */
    var unlockTapCount = 0
    var lastUnlockTapTime = 0L
    var binding: OptionsBaseBinding? = null
    /**
     * Read from the current binding on each access, so access must come after onCreateView sets binding.
     */
    val screenLockRadio: RadioButton get() = FragmentSupplier(this, 1)() as RadioButton
    /**
     * Like screenLockRadio, this is read through the binding, here via FragmentSupplier's else
     * branch (optionTwo).
     */
    val kidsPinRadio: RadioButton get() = FragmentSupplier(this, 2)() as RadioButton

    /**
     * Worked out once at construction, before any view exists; the dialog title and the radio
     * label both reuse it.
     */
    private val isTablet: Boolean = run {
        com.bumptech.glide.d.E()
        DeviceInfo.isTablet()
    }
    private val hasAodSupport: Boolean = run {
        com.bumptech.glide.d.E()
        DeviceInfo.hasAodFeature()
    }

    /**
     * Registered as a property initializer, so registration happens while the fragment is
     * constructed, as registerForActivityResult requires.
     */
    val keyguardLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
        ListenerAdapter(15, this) as ActivityResultCallback<ActivityResult>
    )

    fun showKeyguardSetupDialog() {
        // Selection moves to the kids PIN radio while the dialog is up.
        kidsPinRadio.isChecked = true
        AlertDialog.Builder(context)
            .setTitle(if (isTablet) R.string.screen_lock_set_up_title_tablet else R.string.screen_lock_set_up_title)
            .setMessage(if (hasAodSupport) R.string.screen_lock_set_up_msg else R.string.screen_lock_set_up_no_aod_support_msg)
            .setPositiveButton(R.string.header_button_ok, null)
            .setOnDismissListener(DismissListener(2, this))
            .show()
        keyguardShown = true
    }

    // Ten taps within five seconds of each other unlock the custom info option
    fun onSettingsTitleTapped() {
        // Returns early when there is no custom source or the option is already unlocked, so those
        // taps are not counted.
        if (!CustomSourceProvider.hasItems()) return
        val settings = CustomSourceProvider.getCustomSource().source.handler
        if ((settings.target as SharedPreferences).getBoolean("show_custom_info", false)) return

        val now = System.currentTimeMillis()
        // The window is measured from the first tap of a run, because the else branch never moves
        // lastUnlockTapTime. Taps at 0, 500, … 4500 ms reach ten, but a tap at 5200 ms restarts
        // the count at 1.
        if (lastUnlockTapTime == 0L || now - lastUnlockTapTime > 5000L) {
            unlockTapCount = 1
            lastUnlockTapTime = now
        } else {
            unlockTapCount++
        }
        if (unlockTapCount >= 10) {
            Toast.makeText(context, R.string.settings_toast_msg_custom_info_unlocked, Toast.LENGTH_SHORT).show()
            CustomSourceProvider.getCustomSource().source.handler.putTrueFlag("show_custom_info")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflated with no parent and attachToParent false; the fragment attaches the returned
        // root.
        val binding: OptionsBaseBinding = DataBindingUtil.inflate(inflater, R.layout.lock_type_layout, null, false)
        this.binding = binding
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // After this, the radio getters throw until the view is created again.
        binding = null
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean("key_show_keyguard_dialog", keyguardShown)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Starts with neither radio checked.
        binding!!.optionGroup.clearCheck()

        ViewCompat.setAccessibilityDelegate(screenLockRadio, BaseMediaAdapter(3))
        if (isTablet) {
            screenLockRadio.setText(R.string.settings_lock_type_screen_lock_tablet)
        }
        screenLockRadio.setOnClickListener(LockScreenClickListener(this, 0))

        ViewCompat.setAccessibilityDelegate(kidsPinRadio, BaseMediaAdapter(3))
        kidsPinRadio.setText(LocaleUtils.resolveStringId(R.string.settings_lock_type_kids_pin))
        kidsPinRadio.setOnClickListener(LockScreenClickListener(this, 1))

        FragmentBridge.observe(this, viewModel.childProfileState.value, BooleanCollectLambda(2, this))

        // A first creation has null state and skips this; the dialog is shown again only when the
        // saved flag is true.
        if (savedInstanceState != null && savedInstanceState.getBoolean("key_show_keyguard_dialog")) {
            showKeyguardSetupDialog()
        }
    }

    /**
     * The PIN screen's answer: OK while the kids PIN is chosen makes the PIN the lock; any other
     * answer puts the radios back on the stored lock type.
     */
    @JvmField
    val pinLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode != Activity.RESULT_OK) {
            // childProfileState.value yields the flow itself, whose own value is the stored
            // choice. A RESULT_OK while screen lock is checked writes nothing.
            if ((viewModel.childProfileState.value as kotlinx.coroutines.flow.StateFlow<Boolean>).value) screenLockRadio.isChecked = true else kidsPinRadio.isChecked = true
        } else if (kidsPinRadio.isChecked) viewModel.preferences.putBoolean("use_keyguard_secure", false)
    }

    /** Asks for the parent's PIN (the PIN screen in check mode) through [pinLauncher]. */
    fun requestPin() = pinLauncher.launch(app.kidsmode.util.KidsModeUtils.createPinIntent(0, 1))
}
