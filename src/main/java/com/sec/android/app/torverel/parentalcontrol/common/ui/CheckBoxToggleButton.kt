/*
 * A toggle button that accessibility services treat as a checkbox; each change of its checked
 * state also updates the state TalkBack speaks and switches the text between semibold and regular
 * styles.
 */
package com.sec.android.app.torverel.parentalcontrol.common.ui

import android.content.Context
import android.util.AttributeSet
import android.widget.ToggleButton

import com.sec.android.app.torverel.R

class CheckBoxToggleButton @JvmOverloads constructor(context: Context, attrs: AttributeSet?) :
        ToggleButton(context, attrs) {

    // Accessibility services announce this toggle as a checkbox
    override fun getAccessibilityClassName(): CharSequence {
        return "android.widget.CheckBox"
    }

    override fun setChecked(checked: Boolean) {
        super.setChecked(checked)
        // The spoken state is set on every call, so it cannot fall out of step with the checked
        // value.
        stateDescription = context.getString(
                if (checked) R.string.talkback_checked else R.string.talkback_not_checked
        )
        setTextAppearance(if (checked) R.style.SecSemiBoldFontStyle else R.style.SecRegularFontStyle)
    }
}
