/*
 * Shows a confirmation screen that, depending on mode, either checks a typed PIN against a bcrypt
 * hash bundled as an app asset or asks the system AccountManager to confirm the credentials of the
 * first Google account. onCreateView picks and sizes the layout, restores mode and masking state,
 * then calls updateLayout, which switches the controls between the two modes. Outside PIN mode,
 * updateLayout also fills the account field that verifyCredentials reads, so it must run before
 * verification. A matching PIN starts a follow-up activity and finishes the host, while account
 * mode shows a progress dialog and hands off to AccountCallback.
 */
package app.pin

import android.accounts.Account
import android.accounts.AccountManager
import android.os.Bundle
import android.text.method.PasswordTransformationMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import app.actions.ClickDispatcher
import app.bitmap.AccessibilityUtils
import app.bitmap.ActivityHelper
import app.bitmap.IntentHelper
import app.bitmap.ScreenUtils
import app.device.CustomSourceProvider
import app.kids.ui.MessageDialog
import app.torverel.util.ItemModel
import app.kidsmode.util.KidsModeUtils
import app.logging.LogHelper
import app.prefs.DeviceInfo
import com.sec.android.app.torverel.parentalcontrol.common.utils.BCrypt
import com.airbnb.lottie.LottieAnimationView
import com.sec.android.app.torverel.R
import java.io.IOException
import java.io.InputStream
import java.nio.charset.StandardCharsets

class AccountConfirmFragment : Fragment() {
    /**
     * Zero (MODE_PIN_CHECK) selects PIN checking and any other value selects account confirmation;
     * it is written to the saved state so it survives recreation.
     */
    var mode: Int = 0

    lateinit var animationView: LottieAnimationView
    lateinit var descriptionText: TextView
    lateinit var accountText: TextView
    lateinit var passwordContainer: LinearLayout
    lateinit var passwordEntry: EditText
    lateinit var showHidePasswordButton: ImageView
    lateinit var verifyButton: TextView
    lateinit var emergencyCallButton: TextView

    /**
     * Set only by updateLayout outside PIN mode; while it is null, verifyCredentials returns early
     * in account mode.
     */
    var account: Account? = null
    /**
     * Kept in a field so the dialog is still reachable after verifyCredentials returns; it is
     * assigned only in account mode.
     */
    var progressDialog: MessageDialog? = null
    val clickListener = ClickDispatcher(3, this)
    val editorActionListener = EditorActionListener(this, 0)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {

        // The phone layout is used only when the device is neither a tablet nor on the fold main
        // display; either condition selects the tablet layout.
        val layoutId = if (!DeviceInfo.isTablet() && !com.bumptech.glide.d.E()
                .isFoldMainDisplay()
        ) R.layout.fragment_account_confirm else R.layout.fragment_account_confirm_tablet

        val rootView = inflater.inflate(layoutId, container, false)
        ActivityHelper.prepare(activity)

        arguments?.let {
            mode = it.getInt("account_confirm_mode", MODE_PIN_CHECK)
        }

        // Read after the arguments, so a restored mode overrides the one the fragment was created
        // with.
        if (savedInstanceState != null) {
            mode = savedInstanceState.getInt("account_confirm_mode", MODE_PIN_CHECK)
        }

        animationView = rootView.findViewById(R.id.pin_icon)
        animationView.setAnimation(ItemModel.getInstance().getAnimationUri())
        descriptionText = rootView.findViewById(R.id.description_text)
        accountText = rootView.findViewById(R.id.account_text)
        emergencyCallButton = rootView.findViewById(R.id.pin_emergency_call_button)
        AccessibilityUtils.setButtonAccessibility(emergencyCallButton)
        passwordContainer = rootView.findViewById(R.id.account_confirm_edittext)
        passwordEntry = rootView.findViewById(R.id.password_entry)
        passwordEntry.setOnEditorActionListener(editorActionListener)
        passwordEntry.requestFocus()

        verifyButton = rootView.findViewById(R.id.verify_button)
        verifyButton.setOnClickListener(clickListener)

        showHidePasswordButton = rootView.findViewById(R.id.show_hide_password_button)
        showHidePasswordButton.setOnClickListener(clickListener)

        // The emergency button is wired only when the voice capability check passes; INVISIBLE,
        // unlike GONE, still keeps its space in the layout.
        if (com.bumptech.glide.d.E().hasVoiceCapability()) {
            emergencyCallButton.setOnClickListener(clickListener)
            emergencyCallButton.setAccessibilityTraversalAfter(R.id.show_hide_password_button)
            emergencyCallButton.visibility = View.VISIBLE
        } else {
            emergencyCallButton.visibility = View.INVISIBLE
        }

        if (CustomSourceProvider.hasItems()) {
            animationView.visibility = View.INVISIBLE
        }

        // Runs after every view is bound, because it changes text and visibility on several of
        // them and reads mode.
        updateLayout()

        when {
            DeviceInfo.isTablet() -> {
                val displayHeight = ScreenUtils.realScreenHeight

                val emergencyCall = rootView.findViewById<View>(R.id.pin_emergency_call)
                val emergencyCallParams = getConstraintParams(emergencyCall)
                // The margin is a fraction of the real screen height; for example, 2000 px times
                // 0.05 gives a 100 px bottom margin.
                emergencyCallParams.bottomMargin =
                    (displayHeight * resources.getFloat(R.dimen.pin_emergency_call_margin_bottom_tablet)).toInt()
                // Removing the bottom-to-bottom constraint stops the button from being pinned to
                // the parent's bottom edge.
                emergencyCallParams.bottomToBottom = ConstraintLayout.LayoutParams.UNSET

                getConstraintParams(animationView).apply {
                    // The icon height scales with screen height, for example 2000 px times 0.2
                    // gives 400 px, and its top is anchored to the tablet guideline.
                    height =
                        (displayHeight * resources.getFloat(R.dimen.pin_icon_size_tablet)).toInt()
                    topToTop = R.id.icon_guideline_tablet
                }
            }

            com.bumptech.glide.d.E().isFoldMainDisplay() -> {

                val displayHeight = ScreenUtils.realScreenHeight

                // On the fold main display, the texts and the password box take percentage widths
                // of their constraints instead of fixed widths.
                getConstraintParams(accountText).matchConstraintPercentWidth =
                    resources.getFloat(R.dimen.pin_text_width_percent_fold)

                getConstraintParams(descriptionText).matchConstraintPercentWidth =
                    resources.getFloat(R.dimen.pin_text_width_percent_fold)

                getConstraintParams(passwordContainer).matchConstraintPercentWidth =
                    resources.getFloat(R.dimen.account_confirm_edit_text_percent_width_fold)

                animationView.getLayoutParams().height =
                    (displayHeight * resources.getFloat(R.dimen.pin_icon_size_fold)).toInt()
            }

            else -> {}
        }

        // A stored true means the masking transformation was active when saved, and
        // setPasswordVisible(true) reinstalls it, so the masking state round-trips.
        if (savedInstanceState != null) {
            val visible = savedInstanceState.getBoolean("key_transformation")
            setPasswordVisible(visible)
        }
        return rootView
    }


    override fun onResume() {
        super.onResume()
        // The animation plays again each time the fragment resumes.
        animationView.playAnimation()
    }


    override fun onSaveInstanceState(outState: Bundle) {
        outState.putInt("account_confirm_mode", mode)
        // Saves true while the masking transformation is set and false while the password shows as
        // plain text.
        outState.putBoolean(
            "key_transformation", passwordEntry.transformationMethod != null
        )
        super.onSaveInstanceState(outState)
    }

    fun verifyCredentials() {
        KidsModeUtils.logInfo("c", "Check, mode : $mode")
        if (mode == MODE_PIN_CHECK) {
            try {
                // The stored PIN hash is shipped as an asset
                val path = "key"
                // If there is no activity, open is null, the check is skipped, and the entry is
                // still cleared below.
                val open: InputStream? = activity?.assets?.open(path)
                open?.use {
                    val available = it.available()
                    val bArr = ByteArray(available)
                    // available() is taken as the full asset size; an empty asset or a read of
                    // zero bytes skips the comparison, which counts as a failed check.
                    if (available > 0 && it.read(bArr) > 0) {
                        val sKey = String(bArr, StandardCharsets.UTF_8)
                        val password = passwordEntry.text.toString()
                        val hash =
                            BCrypt.hashpw(password, sKey)
                        val secretSKey = sKey.toByteArray(StandardCharsets.UTF_8)
                        val secretHash =
                            hash.toByteArray(StandardCharsets.UTF_8)
                        // Hashes of different lengths count as a mismatch without being compared.
                        if (secretSKey.size == secretHash.size) {
                            // Constant-time comparison of the two hashes
                            var difference = 0
                            for (i in secretHash.indices) {
                                difference =
                                    (secretHash[i].toInt() xor secretSKey[i].toInt()) or difference
                            }
                            // Only an exact match opens the follow-up activity and finishes the
                            // host; a mismatch shows no feedback here.
                            if (difference == 0) {
                                val intentWithMode =
                                    KidsModeUtils.createPinIntent(0, 2)
                                IntentHelper.startActivitySafely(activity, intentWithMode)
                                activity?.finish()
                            }
                        }
                    }
                }
            } catch (e: IOException) {
                LogHelper.log("IOException occurs when checking. : ", e.message, "c")
            }
            // Runs after every PIN attempt, whether it matched, failed or hit an IOException.
            passwordEntry.setText("")
            return
        }

        val account = account ?: return
        val context = requireContext()
        progressDialog = MessageDialog(context, R.string.account_confirm_signing_in).apply {
            show()
        }
        // The activity is passed so the account system can show its own prompt; AccountCallback
        // receives the result.
        AccountManager.get(context)
            .confirmCredentials(account, Bundle(), activity, AccountCallback(this), null)
    }

    /**
     * True installs the masking transformation and false removes it so the text shows plainly; in
     * both cases the cursor is moved to the end of the text.
     */
    fun setPasswordVisible(visible: Boolean) {
        if (visible) {
            passwordEntry.transformationMethod = PasswordTransformationMethod.getInstance()
            passwordEntry.setSelection(passwordEntry.length())
            showHidePasswordButton.setImageResource(R.drawable.pin_ic_pw_hide)
            showHidePasswordButton.contentDescription = getString(R.string.talkback_show_password)
        } else {
            passwordEntry.transformationMethod = null
            passwordEntry.setSelection(passwordEntry.length())
            showHidePasswordButton.setImageResource(R.drawable.pin_ic_pw_show)
            showHidePasswordButton.contentDescription = getString(R.string.talkback_hide_password)
        }

        // The tint is picked with the same flag, so the icon colour matches the masking state.
        showHidePasswordButton.setColorFilter(
            resources.getColor(
                if (visible) R.color.account_confirm_hide_enable
                else R.color.account_confirm_show_enable,
                null
            )
        )
    }

    fun updateLayout() {
        // The value 5 serves both as the plural quantity and as the number shown in the text.
        val invalidCount = 5
        if (mode == MODE_PIN_CHECK) {
            descriptionText.text =
                resources.getQuantityString(R.plurals.plural_invalid_pin_cs, invalidCount, invalidCount)

            accountText.visibility = View.GONE
            passwordContainer.visibility = View.VISIBLE
            verifyButton.visibility = View.GONE
        } else {
            val accounts: Array<Account> =
                AccountManager.get(context).getAccountsByType("com.google")
            // The first Google account from the list becomes the one whose credentials are
            // confirmed.
            account = accounts[0]
            descriptionText.text =
                getString(R.string.account_confirm_sign_in_account_primary, invalidCount, "Google")

            accountText.text = account?.name
            accountText.setTextColor(resources.getColor(R.color.pin_primary_text_color, null))

            passwordContainer.visibility = View.GONE
            verifyButton.visibility = View.VISIBLE
        }
    }

    companion object {
        const val MODE_PIN_CHECK = 0

        /**
         * The cast requires the view's parent to be a ConstraintLayout; otherwise it throws
         * ClassCastException.
         */
        fun getConstraintParams(view: View): ConstraintLayout.LayoutParams =
            view.getLayoutParams() as ConstraintLayout.LayoutParams
    }
}
