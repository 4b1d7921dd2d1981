/*
 * Closes the dialog according to type: 0 cancels, so any cancel listener fires, and 5 and 7 also
 * log an analytics event. Type 7 only logs and calls neither cancel nor dismiss. Every other type,
 * unknown ones included, dismisses.
 */
package app.ui.callbacks

import analytics.AnalyticsHelper
import android.content.DialogInterface

class DialogDismissListener(val type: Int) : DialogInterface.OnClickListener {
    // The second argument is accepted for callers that pass one and is ignored
    constructor(type: Int, @Suppress("UNUSED_PARAMETER") target: Any?) : this(type)

    override fun onClick(dialog: DialogInterface, which: Int) {
        when (type) {
            0 -> dialog.cancel()
            1 -> dialog.dismiss()
            2 -> dialog.dismiss()
            3 -> dialog.dismiss()
            4 -> dialog.dismiss()
            5 -> {
                AnalyticsHelper.insertLogWithDefaults(12, "Page245", "event2704", null)
                dialog.dismiss()
            }
            6 -> dialog.dismiss()
            7 -> AnalyticsHelper.insertLogWithDefaults(12, "Page207", "event2031", null)
            8 -> dialog.dismiss()
            9 -> dialog.dismiss()
            10 -> dialog.dismiss()
            else -> dialog.dismiss()
        }
    }
}
