/*
 * Clickable text span for the intro screen with two kinds: kind 0 is drawn in the activity's
 * header color and forwards clicks to the agreement view, while other kinds keep the default link
 * style and open the description screen.
 */
package app.setupwizard.intro

import analytics.AnalyticsHelper
import android.content.Intent
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import app.bitmap.IntentHelper
import com.sec.android.app.torverel.parentalcontrol.setupwizard.ui.SetupWizardIntroActivity

class IntroClickableSpan(private val activity: SetupWizardIntroActivity, private val kind: Int) :
    ClickableSpan() {

    override fun updateDrawState(textPaint: TextPaint) {
        if (kind == 0) {
            textPaint.linkColor = activity.headerColor
            textPaint.color = activity.headerColor
        }else{
            super.updateDrawState(textPaint)
        }
    }

    override fun onClick(widget: View) {
        if (kind == 0) {
            // Reuses the agreement view's own click handling instead of repeating it here.
            activity.agreementView.performClick()
            return
        }

        AnalyticsHelper.insertLogWithDefaults(12, "Page001", "event0005", null)
        // SINGLE_TOP with CLEAR_TOP brings back an existing description activity and clears what
        // sits above it, rather than stacking a second copy.
        val intent = Intent().setClassName(
            "com.sec.android.app.torverel",
            "com.sec.android.app.torverel.parentalcontrol.settings.ui.DescriptionActivity"
        ).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP)
            .putExtra("description_type", 2)
        IntentHelper.startActivitySafely(activity, intent)
    }

}
