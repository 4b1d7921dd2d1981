/*
 * Holds a contact row's views. On touch-down while the adapter's action mode is active, it logs an
 * analytics event and then starts a drag from the row's handle.
 */
package app.contacts.ui

import android.view.MotionEvent
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import analytics.AnalyticsHelper
import app.kids.ui.SelectableViewHolder
import com.sec.android.app.torverel.R

class ContactViewHolder(private val adapter: ContactAdapter, view: View)
    : SelectableViewHolder(view),
        View.OnTouchListener {

    val checkBox3: CheckBox = view.findViewById(R.id.contact_checkbox)
    val contactImage: ImageView = view.findViewById(R.id.contact_image)
    val nameText: TextView = view.findViewById(R.id.contact_name)
    val divider: View = view.findViewById(R.id.contact_divider)
    val dragHandle: ImageView = view.findViewById(R.id.dragHandle)

    init {
        dragHandle.setOnTouchListener(this)
    }

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        if (adapter.actionModeActive && event.action == MotionEvent.ACTION_DOWN) {
            AnalyticsHelper.insertLogWithDefaults(12, "Page213", "event2044", null)
            adapter.touchHelper.startDrag(this)
        }
        // Returns false, so the touch is not consumed and other handling of the event still runs.
        return false
    }
}
