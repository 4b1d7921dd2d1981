/*
 * Handles taps on the creations card by the viewType fixed at construction: 0 opens the manage
 * screen, 1 requests storage permission, and any other value opens the detail screen. Each branch
 * reads context, listener or models from the owning CreationCardViewHolder.
 */
package app.dashboard

import android.content.Intent
import android.os.Environment
import android.view.View
import analytics.AnalyticsHelper

class CardClickListener(
    val viewHolder: CreationCardViewHolder,
    val viewType: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        when (viewType) {
            0 -> {
                AnalyticsHelper.insertLogWithDefaults(12, "Page240", "event2515", null)
                val intent = Intent().setClassName(
                    "com.sec.android.app.torverel",
                    "com.sec.android.app.torverel.parentalcontrol.creations.ui.ManageCreationActivity"
                )
                viewHolder.context.startActivity(intent)
            }
            1 -> {
                // Type 1 sits on the whole card, which bindListener makes clickable only while
                // all-files access is missing; without a bound listener nothing happens.
                if (!Environment.isExternalStorageManager()) {
                    viewHolder.listener?.requestStoragePermission()
                }
            }
            else -> {
                AnalyticsHelper.insertLogWithDefaults(12, "Page240", "event2014", null)
                // The tag is the column index that bindListener stored, so it also indexes models.
                val position = v.tag as Int
                val intent = Intent()
                intent.setClassName(
                    "com.sec.android.app.torverel",
                    "com.sec.android.app.torverel.parentalcontrol.creations.ui.CreationDetailActivity"
                )
                intent.putExtra("start_position", position)
                intent.putExtra("creation_list", ArrayList(viewHolder.models))
                intent.putExtra("creation_need_query", true)
                viewHolder.context.startActivity(intent)
            }
        }
    }
}
