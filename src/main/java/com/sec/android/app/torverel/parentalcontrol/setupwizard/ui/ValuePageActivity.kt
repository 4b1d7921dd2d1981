/*
 * Shows a three-page onboarding carousel in a ViewFlipper, with a row of page-indicator dots,
 * swipe and dot navigation, and a next button. The layout is inflated in onCreate. Each flipper
 * child is then configured from the matching entry of pageItems, and the indicators are drawn. The
 * flipper field must be assigned before updatePageIndicators or setFlipperAnimations runs, because
 * both read it. The displayed page is saved in onSaveInstanceState and restored at the end of
 * onCreate, so a recreated activity reopens on the same page.
 */
package com.sec.android.app.torverel.parentalcontrol.setupwizard.ui

import android.os.Build
import android.os.Bundle
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.ViewFlipper

import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil

import app.actions.ClickDispatcher
import app.bitmap.AccessibilityUtils
import app.bitmap.ActivityHelper
import app.bitmap.LocaleUtils
import app.bitmap.ScreenUtils
import app.content.SwipeTouchListener
import app.databinding2.TitleBinding
import app.prefs.DeviceInfo
import app.schedule.ui.ClickHandler
import app.setupwizard.intro.ScreenModel
import app.ui.launch.setScaledTextSize

import com.bumptech.glide.d
import com.sec.android.app.torverel.R

class ValuePageActivity : AppCompatActivity() {
    lateinit var flipper: ViewFlipper

    /**
     * Forward enter/exit and reverse enter/exit animation resources, fixed once per instance in
     * init below.
     */
    val enterAnim: Int
    val exitAnim: Int
    val reverseEnterAnim: Int
    val reverseExitAnim: Int

    /**
     * In a right-to-left layout each pair is mirrored, so moving forward slides the new page in
     * from the left instead of the right.
     */
    init {
        val isRtl = ScreenUtils.isRtlLayout()
        enterAnim = if (isRtl) R.anim.store_enter_from_left else R.anim.store_enter_from_right
        exitAnim = if (isRtl) R.anim.store_exit_to_right else R.anim.store_exit_to_left
        reverseEnterAnim = if (isRtl) R.anim.store_enter_from_right else R.anim.store_enter_from_left
        reverseExitAnim = if (isRtl) R.anim.store_exit_to_left else R.anim.store_exit_to_right
    }

    /**
     * Returns true in portrait. In landscape it returns true only on a tablet or when
     * isFoldMainDisplay reports true, so a landscape phone gets the side-by-side page layout.
     */
    fun isCompactLayout(): Boolean {
        return when {
            ScreenUtils.isLandscape(this) -> {
                d.E()
                DeviceInfo.isTablet() || d.E().isFoldMainDisplay()
            }

            else -> true
        }
    }

    /**
     * Replaces both flipper animations with freshly loaded ones; the next displayedChild change
     * uses them.
     */
    fun setFlipperAnimations(enterAnim: Int, exitAnim: Int) {
        with(flipper) {
            inAnimation = AnimationUtils.loadAnimation(this@ValuePageActivity, enterAnim)
            outAnimation = AnimationUtils.loadAnimation(this@ValuePageActivity, exitAnim)
        }
    }

    /**
     * Redraws every dot from flipper.displayedChild, so call it after any page change. Dot i is
     * read from the indicator row at the same index and cast to ImageView, so the row needs at
     * least as many ImageView children as the flipper has pages.
     */
    fun updatePageIndicators() {
        val indicator = findViewById<LinearLayout>(R.id.value_page_indicator)
        for (i in 0 until flipper.childCount) {
            flipper.getChildAt(i)

            val enabled = i == flipper.displayedChild
            val view = indicator.getChildAt(i) as ImageView

            // For example, with 3 pages and displayedChild 1, the second dot is described as page
            // 2 of 3 and marked selected; the other two are marked unselected.
            view.contentDescription = AccessibilityUtils.selectedDescription(
                getString(R.string.talkback_page, i + 1, flipper.childCount),
                enabled
            )

            if (flipper.displayedChild == i) {
                view.setImageDrawable(getDrawable(R.drawable.ic_page_indicator_1))
                view.setColorFilter(view.context.getColor(R.color.page_indicator_selected_color))
                // Only the selected dot is announced, so TalkBack reads one page change rather
                // than every dot.
                view.announceForAccessibility(view.contentDescription)
            } else {
                view.setImageDrawable(getDrawable(R.drawable.ic_page_indicator_2))
                view.setColorFilter(view.context.getColor(R.color.page_indicator_unselected_color))
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ActivityHelper.setSystemUiColorMode(this, 6)

        // Data binding inflates the layout and sets it as the content view; the views used below
        // are looked up from that hierarchy.
        with(DataBindingUtil.setContentView<TitleBinding>(this, R.layout.fragment_value_page)) {
            flipper = findViewById(R.id.value_view_flipper)

            val width = ScreenUtils.realScreenWidth
            val height = ScreenUtils.realScreenHeight

            // Onboarding title
            findViewById<TextView>(R.id.value_page_title).let {
                it.setScaledTextSize(R.dimen.value_page_title_size)
                it.text = LocaleUtils.getLocalizedString(R.string.app_name)
                with(it.layoutParams as LinearLayout.LayoutParams) {
                    topMargin = ScreenUtils.getFractionPixelSize(it.context, R.fraction.value_page_title_margin_top, height)
                    bottomMargin = ScreenUtils.getFractionPixelSize(it.context, R.fraction.value_page_title_margin_bottom, height)
                    rightMargin = ScreenUtils.getFractionPixelSize(it.context, R.fraction.value_page_title_margin_horizontal, width)
                    // Copies the right margin so the title is padded equally on both sides.
                    leftMargin = rightMargin
                }
            }

            // Every flipper child must be a ViewFlipperItemView or the cast fails. pageItems[i]
            // throws if the flipper has more children than the three entries.
            for (i in 0 until flipper.childCount) {
                (flipper.getChildAt(i) as ViewFlipperItemView).run {
                    // Constraints are set before applyLayout, which then sizes the views inside
                    // those constraints.
                    setLayoutConstraint(isCompactLayout())
                    applyLayout(isCompactLayout())
                    binding.setScreenModel(pageItems[i])
                }
            }

            // The first draw shows page 0. A restored page is redrawn further down.
            updatePageIndicators()
            flipper.setOnTouchListener(SwipeTouchListener(this@ValuePageActivity, flipper))

            for (i in 0 until flipper.childCount) {
                flipper.getChildAt(i)
                // Each dot gets its own handler that carries its page index.
                findViewById<LinearLayout>(R.id.value_page_indicator).getChildAt(i).setOnClickListener(ClickHandler(i, 1, this@ValuePageActivity))
            }

            // Next button
            findViewById<TextView>(R.id.value_page_next_button).let {
                it.setScaledTextSize(R.dimen.intro_button_text_size)
                (it.layoutParams as LinearLayout.LayoutParams).bottomMargin =
                    ScreenUtils.getFractionPixelSize(it.context, R.fraction.value_page_button_margin_bottom, ScreenUtils.realScreenHeight)
                it.setOnClickListener(ClickDispatcher(ActionId.CONFIRM_TO_INTRO, this@ValuePageActivity))
            }

            // Runs only on recreation. Setting displayedChild moves the flipper off page 0, so the
            // indicators are redrawn to match.
            if (savedInstanceState != null) {
                flipper.run {
                    displayedChild = savedInstanceState.getInt(StateKey.KEY_DISPLAYED_CHILD)
                    updatePageIndicators()
                }
            }
        }

    }

    override fun onPause() {
        // Passing 0 for both resources turns off the window transition when the activity is
        // paused.
        overridePendingTransition(0, 0)
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // Turns off the window transition again when the activity comes back.
        overridePendingTransition(0, 0)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Stores the visible page under the key that onCreate reads on recreation.
        outState.putInt(StateKey.KEY_DISPLAYED_CHILD, flipper.displayedChild)
        super.onSaveInstanceState(outState)
    }

    companion object {
        /**
         * One entry per flipper page, matched by index. The conditional descriptions are chosen
         * once, when the companion object is first initialized, not each time a page is shown.
         */
        val pageItems = arrayListOf(
            ScreenModel(
                R.string.value_page_viewpager_header1,
                run {
                    d.E()
                    when {
                        DeviceInfo.isTablet() -> R.string.value_page_viewpager_description1_tablet
                        else -> R.string.value_page_viewpager_description1
                    }
                },
                "Onboarding_01.json",
                R.drawable.ic_safe_b2b,
                "Page006",
                "event0011"
            ),
            ScreenModel(
                R.string.value_page_viewpager_header2,
                R.string.value_page_viewpager_description2,
                "Onboarding_02.json",
                R.drawable.ic_fun_b2b,
                "Page007",
                "event0012"
            ),
            ScreenModel(
                R.string.value_page_viewpager_header3,
                when {
                    // Only API levels above TIRAMISU (33), that is 34 and later, get the
                    // alternative third description.
                    Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU -> R.string.value_page_viewpager_description3_after_uos
                    else -> R.string.value_page_viewpager_description3
                },
                "Onboarding_03.json",
                R.drawable.ic_variety_b2b,
                "Page008",
                "event0013"
            )
        )

        /**
         * Bundle key that links onSaveInstanceState with the restore step in onCreate.
         */
        private object StateKey {
            const val KEY_DISPLAYED_CHILD = "key_displayed_child"
        }

        /**
         * Action code passed with the activity to the next button's click dispatcher.
         */
        object ActionId {
            const val CONFIRM_TO_INTRO = 8
        }
    }

}
