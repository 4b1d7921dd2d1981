/*
 * Flips the activity's icon checkbox on click and rewrites the content view's accessibility
 * description from the formatted string and the new check state.
 */
package app.setupwizard.intro

import android.view.View
import app.bitmap.AccessibilityUtils
import com.sec.android.app.torverel.parentalcontrol.setupwizard.ui.SetupWizardIntroActivity

class CheckBoxToggleListener(private val activity: SetupWizardIntroActivity, private val contentView:View, private val stringResId:Int, private val formatArg:String) : View.OnClickListener {
    override fun onClick(v: View?) {
        val nextCheckState = !activity.iconCheckBox.isChecked
        activity.iconCheckBox.isChecked = nextCheckState
        // The flipped value is kept before assignment, so the description matches the new state,
        // not the old one.
        contentView.contentDescription =
            AccessibilityUtils.checkboxDescription(activity.getString(stringResId, formatArg), nextCheckState)
    }
}
