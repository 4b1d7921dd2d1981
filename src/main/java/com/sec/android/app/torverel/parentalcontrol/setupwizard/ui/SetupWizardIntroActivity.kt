/*
 * Builds the setup wizard's intro screen in one pass of onCreate: it sets the themed background,
 * looks up the views into the lateinit fields, then sizes, colors and labels them depending on
 * whether a theme is applied and whether the device is a tablet. Clicks go to separate listener
 * classes (IntroButtonListener, CheckBoxToggleListener, MultiClickListener, IntroClickableSpan)
 * that receive this activity, and every field is assigned before any of them is attached. The
 * locale picks the button row: China adds a close button beside continue, and Brazil adds a data
 * agreement checkbox whose checked state decides whether continue starts out enabled. onResume
 * only sets the entry animation.
 */
package com.sec.android.app.torverel.parentalcontrol.setupwizard.ui

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.text.style.UnderlineSpan
import android.util.DisplayMetrics
import android.view.View
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.Space
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline

import app.theme.ThemeResources
import com.sec.android.app.torverel.theme.ThemeManager
import app.bitmap.ActivityHelper
import app.bitmap.AccessibilityUtils
import app.bitmap.HomeScreenUtils
import app.bitmap.LocaleUtils
import app.bitmap.ScreenUtils
import app.prefs.DeviceInfo
import app.setupwizard.intro.CheckBoxToggleListener
import app.setupwizard.intro.CheckChangeLogger
import app.setupwizard.intro.IntroButtonListener
import app.setupwizard.intro.IntroClickableSpan
import app.setupwizard.intro.MultiClickListener
import app.text.KidsUtils
import app.ui.callbacks.ToggleCheckListener
import app.ui.launch.removeShadow
import app.ui.launch.setScaledTextSize

import com.bumptech.glide.d
import com.sec.android.app.torverel.R
import com.samsung.android.compat.semOverridePendingTransition
import android.graphics.Typeface
import android.text.Spanned
import android.view.WindowInsetsController

class SetupWizardIntroActivity : AppCompatActivity() {

    lateinit var agreementView: View
    lateinit var appIconTextView: TextView
    lateinit var buttonContainer: ConstraintLayout
    lateinit var continueButton: TextView
    lateinit var descriptionFunView: TextView
    lateinit var descriptionSafeView: TextView
    lateinit var descriptionVarietyView: TextView
    /**
     * Themed header color read in onCreate; besides unthemed headers it also colors the app-icon
     * label and the Brazil agreement text and detail link.
     */
    var headerColor = 0
    lateinit var headerFunView: TextView
    lateinit var headerSafeView: TextView
    lateinit var headerVarietyView: TextView
    lateinit var iconCheckBox: CheckBox
    /**
     * Read once in onCreate; picks the tablet description text, the tablet margins and the tablet
     * title size, and stops header and description text scaling.
     */
    var isTablet = false
    /**
     * Themed body color; descriptions always use it, and titles and headers use it only when a
     * theme is applied.
     */
    var textColor = 0
    /**
     * Holds the inverse of the theme resource bool, so text shadows are removed when that bool is
     * false.
     */
    var titleShadowUsed = true
    lateinit var titleView: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        ActivityHelper.applyFlags(this, 6)
        setContentView(R.layout.fragment_setupwizard_intro)

        // The theme lookup may return null, in which case the window keeps its default background.
        val drawable: Drawable? = ThemeResources.getDrawable(this, R.drawable.intro_background)
        if (drawable != null) {
            // Only the unthemed drawable is tinted; a theme-supplied drawable keeps its own
            // colors.
            if (!ThemeManager.isThemeApplied()) {
                drawable.setTint(getColor(R.color.background_color))
            }
            window.decorView.setBackground(drawable)
        }

        // Passing the same flag as value and mask changes only the light-navigation-bar bit; this
        // happens only when a theme is applied and it asks for a dark home button.
        if (ThemeManager.isThemeApplied() && ThemeResources.getBoolean(R.bool.dark_home_button_bool, this)) {
            window.insetsController?.setSystemBarsAppearance(WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS, WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS)
        }

        d.E()
        this.isTablet = DeviceInfo.isTablet()
        this.textColor = ThemeResources.getColor(this, R.color.setup_wizard_text_color)
        this.headerColor = ThemeResources.getColor(this, R.color.setup_wizard_header_color)
        // Negated on purpose: true here means the resource bool was false, and the shadow-removal
        // blocks below run.
        this.titleShadowUsed = !ThemeResources.getBoolean(R.bool.setup_wizard_title_shadow_used_bool, this)
        this.titleView = findViewById(R.id.intro_title)
        this.headerSafeView = findViewById(R.id.intro_header_safe)
        this.headerFunView = findViewById(R.id.intro_header_fun)
        this.headerVarietyView = findViewById(R.id.intro_header_variety)
        this.descriptionSafeView = findViewById(R.id.intro_description1)
        this.descriptionFunView = findViewById(R.id.intro_description2)
        this.descriptionVarietyView = findViewById(R.id.intro_description3)
        this.appIconTextView = findViewById(R.id.setup_wizard_intro_app_icon_text)
        this.continueButton = findViewById(R.id.setup_wizard_intro_next_button)
        this.buttonContainer = findViewById(R.id.setup_wizard_intro_button_container)
        this.agreementView = findViewById(R.id.setup_wizard_intro_agreement)
        this.iconCheckBox = findViewById(R.id.setup_wizard_intro_app_icon_check)
        val guidelineStart: Guideline = findViewById(R.id.intro_guide_start)
        // Both guideline positions come from dimen resources read as floats, used as fractions of
        // the parent rather than pixel offsets.
        guidelineStart.setGuidelinePercent(ScreenUtils.getDimenFloat(R.dimen.intro_guideline_start, this))
        val guidelineEnd: Guideline = findViewById(R.id.intro_guide_end)
        guidelineEnd.setGuidelinePercent(ScreenUtils.getDimenFloat(R.dimen.intro_guideline_end, this))
        val title: String = LocaleUtils.getLocalizedString(R.string.app_name)
        this.titleView.setText(title)
        this.titleView.setContentDescription(title)
        val titleParams = this.titleView.getLayoutParams() as ConstraintLayout.LayoutParams
        val metrics: DisplayMetrics? = ScreenUtils.getRealMetrics(this)
        val screenHeight: Float
        // Without real metrics the height falls back to 0, which makes both title margins 0
        // instead of failing.
        if (metrics == null) {
            screenHeight = 0f
        } else {
            screenHeight = metrics.heightPixels.toFloat()
        }
        // Title margins are fractions of the screen height
        titleParams.topMargin = (ScreenUtils.getDimenFloat(R.dimen.intro_title_margin_top, this) * screenHeight).toInt()
        // Example: a bottom fraction of 0.05 on a 2400 px tall screen gives 120 px, truncated by
        // toInt.
        titleParams.bottomMargin = (ScreenUtils.getDimenFloat(R.dimen.intro_title_margin_bottom, this) * screenHeight).toInt()
        if (this.isTablet) {
            // The tablet variant of the first description is fetched with getString, while the
            // second description goes through LocaleUtils.
            this.descriptionSafeView.setText(getString(R.string.setup_wizard_intro_description1_tablet))
        } else {
            this.descriptionSafeView.setText(getString(R.string.setup_wizard_intro_description1))
        }
        this.descriptionFunView.setText(LocaleUtils.getLocalizedString(R.string.setup_wizard_intro_description2))
        // Only the first two descriptions get the tablet bottom margin; the third keeps its layout
        // value.
        if (this.isTablet) {
            val descriptionMargin = resources.getDimensionPixelOffset(R.dimen.intro_description_margin_bottom_tablet)
            val descParams = this.descriptionSafeView.getLayoutParams() as ConstraintLayout.LayoutParams
            descParams.bottomMargin = descriptionMargin
            val descParams2 = this.descriptionFunView.getLayoutParams() as ConstraintLayout.LayoutParams
            descParams2.bottomMargin = descriptionMargin
        }
        val appName2: String = LocaleUtils.getLocalizedString(R.string.app_name)
        val labelId: Int
        // The label wording depends on whether the launcher runs in home-screen-only mode; either
        // string takes the app name as its format argument.
        if (HomeScreenUtils.isHomeScreenOnlyMode(this)) {
            labelId = R.string.settings_add_icon_to_home_screen
        } else {
            labelId = R.string.settings_add_icon_to_apps_screens
        }
        val iconView: View = findViewById(R.id.setup_wizard_intro_app_icon)
        AccessibilityUtils.addAccessibilityAction(iconView, getString(R.string.talkback_toggle))
        // The content description is built once from the checkbox's current state;
        // CheckBoxToggleListener receives the same label id and app name.
        val isChecked: Boolean = this.iconCheckBox.isChecked()
        iconView.setContentDescription(AccessibilityUtils.checkboxDescription(KidsUtils.naturalizeKoreanText(getString(labelId, appName2)), isChecked))
        iconView.setOnClickListener(CheckBoxToggleListener(this, iconView, labelId, appName2))
        this.iconCheckBox.setOnCheckedChangeListener(CheckChangeLogger())
        this.appIconTextView.setText(getString(labelId, appName2))
        // Tablets rely on this call for the label size, because the phone-only block below sets it
        // again with the same dimen.
        setScaledTextSize(this.appIconTextView, R.dimen.intro_description_text_size)
        if (this.isTablet) {
            // The cast requires the container's parent to be a LinearLayout; any other parent type
            // throws ClassCastException here.
            val buttonParams = this.buttonContainer.getLayoutParams() as LinearLayout.LayoutParams
            val verticalMargin = resources.getDimensionPixelOffset(R.dimen.intro_button_margin_vertical_tablet)
            buttonParams.topMargin = verticalMargin
            buttonParams.bottomMargin = verticalMargin
        }
        setScaledTextSize(this.continueButton, R.dimen.intro_button_text_size)
        // This minimum width is overridden by the double-button width in the China branch.
        this.continueButton.setMinWidth(resources.getDimensionPixelOffset(R.dimen.intro_button_min_width))
        // The spoken description joins the button label and the button role word with a comma.
        val btnDesc: String = getString(R.string.header_button_continue) + ", " + getString(R.string.talkback_button)
        this.continueButton.setContentDescription(btnDesc)
        this.continueButton.setOnClickListener(IntroButtonListener(this, 1))
        // On tablets only the title is rescaled, with its own dimen; headers and descriptions keep
        // the sizes from the layout.
        if (this.isTablet) {
            setScaledTextSize(this.titleView, R.dimen.intro_title_text_size_tablet)
        } else {
            setScaledTextSize(this.titleView, R.dimen.intro_title_text_size)
            setScaledTextSize(this.headerSafeView, R.dimen.intro_header_text_size)
            setScaledTextSize(this.headerFunView, R.dimen.intro_header_text_size)
            setScaledTextSize(this.headerVarietyView, R.dimen.intro_header_text_size)
            setScaledTextSize(this.descriptionSafeView, R.dimen.intro_description_text_size)
            setScaledTextSize(this.descriptionFunView, R.dimen.intro_description_text_size)
            setScaledTextSize(this.descriptionVarietyView, R.dimen.intro_description_text_size)
            setScaledTextSize(this.appIconTextView, R.dimen.intro_description_text_size)
        }
        // Unthemed screens use a fixed title color and headerColor for headers, while themed
        // screens put textColor on all four.
        if (!ThemeManager.isThemeApplied()) {
            this.titleView.setTextColor(getColor(R.color.setup_wizard_title_color))
            this.headerSafeView.setTextColor(this.headerColor)
            this.headerFunView.setTextColor(this.headerColor)
            this.headerVarietyView.setTextColor(this.headerColor)
        } else {
            this.titleView.setTextColor(this.textColor)
            this.headerSafeView.setTextColor(this.textColor)
            this.headerFunView.setTextColor(this.textColor)
            this.headerVarietyView.setTextColor(this.textColor)
        }
        this.descriptionSafeView.setTextColor(this.textColor)
        this.descriptionFunView.setTextColor(this.textColor)
        this.descriptionVarietyView.setTextColor(this.textColor)
        // The app-icon label uses headerColor whether or not a theme is applied.
        this.appIconTextView.setTextColor(this.headerColor)
        if (this.titleShadowUsed) {
            removeShadow(this.titleView)
            removeShadow(this.headerSafeView)
            removeShadow(this.headerFunView)
            removeShadow(this.headerVarietyView)
            removeShadow(this.descriptionSafeView)
            removeShadow(this.descriptionFunView)
            removeShadow(this.descriptionVarietyView)
            removeShadow(this.appIconTextView)
        }
        // China is checked first, so the Brazil agreement is only shown when the China check is
        // false.
        if (LocaleUtils.isChina) {
            val doubleButtonMinWidth = ScreenUtils.getDimenPixelOffset(R.dimen.intro_double_button_min_width, this)
            val closeButton: TextView = findViewById(R.id.setup_wizard_intro_close_button)
            closeButton.setVisibility(View.VISIBLE)
            setScaledTextSize(closeButton, R.dimen.intro_button_text_size)
            val closeDesc: String = getString(R.string.button_close_app) + ", " + getString(R.string.talkback_button)
            closeButton.setContentDescription(closeDesc)
            closeButton.setOnClickListener(IntroButtonListener(this, 0))
            // Both buttons share the double-button minimum width so the pair lines up, replacing
            // the value set above.
            closeButton.setMinWidth(doubleButtonMinWidth)
            this.continueButton.setMinWidth(doubleButtonMinWidth)
            val buttonSpace: Space = findViewById(R.id.setup_wizard_intro_button_space)
            val layoutParams = buttonSpace.getLayoutParams()
            // The spacer between the two buttons is sized here and only shown in this branch.
            layoutParams.width = ScreenUtils.getDimenPixelOffset(R.dimen.intro_double_button_space_width, this)
            buttonSpace.setVisibility(View.VISIBLE)
            val buttonParams2 = this.buttonContainer.getLayoutParams() as LinearLayout.LayoutParams
            buttonParams2.marginStart = 0
            buttonParams2.marginEnd = 0
        } else if (LocaleUtils.isBrazil) {
            val agreementCheck: CheckBox = findViewById(R.id.setup_wizard_intro_agreement_check)
            // The continue button starts unclickable and at 40% alpha while the agreement is
            // unchecked, and fully opaque and clickable when it is checked.
            val nextEnabled: Boolean = agreementCheck.isChecked()
            this.continueButton.setClickable(nextEnabled)
            this.continueButton.setAlpha(if (nextEnabled) 1.0f else 0.4f)
            this.agreementView.setVisibility(View.VISIBLE)
            AccessibilityUtils.addAccessibilityAction(this.agreementView, getString(R.string.talkback_toggle))
            this.agreementView.setContentDescription(AccessibilityUtils.checkboxDescription(getString(R.string.setup_wizard_intro_minor_data_agreement), agreementCheck.isChecked()))
            // Taps anywhere on the agreement row go to MultiClickListener, which receives the
            // checkbox, the row and this activity.
            this.agreementView.setOnClickListener(MultiClickListener(agreementCheck, this.agreementView, 0, this))
            agreementCheck.setOnCheckedChangeListener(ToggleCheckListener(1, this))

            val agreementTextView: TextView = findViewById(R.id.setup_wizard_intro_agreement_text)
            // The final text is the agreement sentence, a line break, the detail text and a
            // trailing space.
            val spannableText = SpannableStringBuilder(getString(R.string.setup_wizard_intro_minor_data_agreement))
            spannableText.append("\n")

            val detailText = SpannableString(getString(R.string.setup_wizard_intro_minor_data_detail))
            // Each span covers the detail string from index 0 to its length; appending it to the
            // builder keeps them at the shifted offsets.
            detailText.setSpan(IntroClickableSpan(this, 1), 0, detailText.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            detailText.setSpan(StyleSpan(Typeface.BOLD), 0, detailText.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            detailText.setSpan(UnderlineSpan(), 0, detailText.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            detailText.setSpan(ForegroundColorSpan(this.headerColor), 0, detailText.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            spannableText.append(detailText)
            spannableText.append(" ")

            // This second clickable span is set after the append, so its range covers the whole
            // text, including the detail part that has its own span.
            spannableText.setSpan(IntroClickableSpan(this, 0), 0, spannableText.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

            agreementTextView.setText(spannableText)
            // A highlight color of 0 is fully transparent, so tapping the spans shows no
            // highlight.
            agreementTextView.setHighlightColor(0)
            // LinkMovementMethod is what passes touches to the ClickableSpans; without it the
            // spans never get clicks.
            agreementTextView.setMovementMethod(LinkMovementMethod.getInstance())
            agreementTextView.setTextColor(this.headerColor)
            setScaledTextSize(agreementTextView, R.dimen.intro_description_text_size)

            if (this.titleShadowUsed) {
                removeShadow(agreementTextView)
            }
        }
    }

    /**
     * Runs on every resume, not only the first start, so returning to this screen plays
     * grow_fade_in again; the exit animation argument is 0.
     */
    override fun onResume() {
        super.onResume()
        semOverridePendingTransition(R.anim.grow_fade_in, 0)
    }
    companion object {
        @JvmField
        val DEFAULT_FLAG = 0
    }
}
