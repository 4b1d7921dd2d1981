/*
 * Compound view that shows a character animation either above or beside a greeting text.
 * setGreeting reads a Greeting's mode and day count to choose the animation, whether the character
 * reacts to touch, and the wording. setLayoutConstraint rewrites both children's ConstraintLayout
 * params to switch between a stacked arrangement and a side-by-side one.
 */
package com.sec.android.app.torverel.contentpage.greeting

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.sec.android.app.torverel.R
import com.sec.android.app.torverel.profile.ui.InteractiveCharacterView
import app.databinding2.GreetingBinding
import app.fade.OnboardingStep

class GreetingView(context: Context, attrs: AttributeSet?) :
    ConstraintLayout(context, attrs, 0) {
    val binding: GreetingBinding
    val greetingImage: InteractiveCharacterView
    val greetingText: TextView

    init {
        val layoutInflater = LayoutInflater.from(context)
        binding = GreetingBinding.inflate(layoutInflater, this, true)
        greetingImage = binding.characterView
        greetingText = binding.greetingText
    }

    private fun setGreetingImage(greeting: Greeting) {
        // A null animation leaves whatever animation the view already had in place.
        greeting.getAnimation()?.let { greetingImage.setAnimation(it) }
        // The character is interactive in every mode except BIRTHDAY.
        greetingImage.interactive = (greeting.mode != OnboardingStep.BIRTHDAY)
    }

    private fun setGreetingText(greeting: Greeting) {
        greetingText.text = greetingText.context.run {
            // With no else branch, this expression compiles only while these three cases cover
            // every OnboardingStep value.
            when (greeting.mode) {
                OnboardingStep.EVERYDAY -> getString(R.string.content_page_greeting_everyday, greeting.profile?.userName)
                OnboardingStep.BIRTHDAY -> if(greeting.getDayCount() == 0) {
                                        getString(R.string.content_page_greeting_happy_birthday)
                                    } else {
                                        // The day count is both the plural quantity and the format
                                        // argument, so 3 selects the plural form for 3 and inserts
                                        // 3. In BIRTHDAY mode the count here is 1 to 7, because 0
                                        // is handled above.
                                        resources.getQuantityString(R.plurals.plural_birthday_in_n_days, (greeting.getDayCount()), greeting.getDayCount())
                                    }
                OnboardingStep.WELCOME -> getString(R.string.content_page_greeting_welcome)
            }
        }
    }

    fun setGreeting(greeting: Greeting) {
        setGreetingImage(greeting)
        setGreetingText(greeting)
    }

    fun setLayoutConstraint(isLargeScreen: Boolean) {
        val greetingImageLayoutParams = greetingImage.layoutParams as LayoutParams
        val greetingTextLayoutParams = greetingText.layoutParams as LayoutParams

        // Large screens put the image before vertical_center_space and the text after it, with the
        // image bottom and text top pinned to the parent. The text is aligned to the view start,
        // with side margins and no top margin.
        if (isLargeScreen) {
            greetingImageLayoutParams.endToStart = R.id.vertical_center_space
            // Each anchor belonging to the other arrangement is set to UNSET, so alternating calls
            // never leave two anchors active on one side.
            greetingImageLayoutParams.endToEnd = ConstraintSet.UNSET
            greetingImageLayoutParams.bottomToBottom = ConstraintSet.PARENT_ID
            greetingImageLayoutParams.bottomToTop = ConstraintSet.UNSET

            greetingTextLayoutParams.startToStart = ConstraintSet.UNSET
            greetingTextLayoutParams.startToEnd = R.id.vertical_center_space
            greetingTextLayoutParams.endToEnd = ConstraintSet.PARENT_ID
            greetingTextLayoutParams.topToTop = ConstraintSet.PARENT_ID
            greetingTextLayoutParams.topToBottom = ConstraintSet.UNSET

            greetingTextLayoutParams.marginStart = resources.getDimensionPixelSize(
                R.dimen.content_page_greeting_text_margin_start)
            greetingTextLayoutParams.marginEnd = resources.getDimensionPixelSize(
                R.dimen.content_page_greeting_text_margin_end)
            greetingTextLayoutParams.topMargin = 0
            greetingText.textAlignment = TEXT_ALIGNMENT_VIEW_START
        } else {
            // Otherwise the image sits above greeting_text and the text below greeting_image,
            // centred, with a top margin and no side margins.
            greetingImageLayoutParams.endToStart = ConstraintSet.UNSET
            greetingImageLayoutParams.endToEnd = ConstraintSet.PARENT_ID
            greetingImageLayoutParams.bottomToBottom = ConstraintSet.UNSET
            greetingImageLayoutParams.bottomToTop = R.id.greeting_text

            greetingTextLayoutParams.startToStart = ConstraintSet.PARENT_ID
            greetingTextLayoutParams.startToEnd = ConstraintSet.UNSET
            greetingTextLayoutParams.endToEnd = ConstraintSet.PARENT_ID
            greetingTextLayoutParams.topToTop = ConstraintSet.UNSET
            greetingTextLayoutParams.topToBottom = R.id.greeting_image

            greetingTextLayoutParams.marginStart = 0
            greetingTextLayoutParams.marginEnd = 0
            greetingTextLayoutParams.topMargin = resources.getDimensionPixelSize(R.dimen.content_page_greeting_text_margin_top)
            greetingText.textAlignment = TEXT_ALIGNMENT_CENTER
        }

        // Assigning the edited params back is what makes both views lay out again with the new
        // constraints.
        greetingImage.layoutParams = greetingImageLayoutParams
        greetingText.layoutParams = greetingTextLayoutParams
    }

}
