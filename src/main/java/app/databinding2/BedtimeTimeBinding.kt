/*
 * Binds a bedtime row to a BedTime view model: a start time and an end time, each with its own
 * am/pm label. setViewModel sets bit 0x1 and invalidateAll sets 0x2. When either bit is set,
 * executeBindings clears the bits under the lock, turns the model's start and end LocalTime values
 * into four strings, and writes them along with the enabled state. The am/pm labels are shown or
 * hidden from the device's 24-hour setting only when bit 0x2 is set. No observable fields or
 * included layouts are tracked.
 */
package app.databinding2

import android.text.format.DateFormat
import android.util.SparseIntArray
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import androidx.databinding.adapters.TextViewBindingAdapter
import app.usage3.BedTime
import com.sec.android.app.torverel.R
import java.time.LocalTime

class BedtimeTimeBinding private constructor(
    component: DataBindingComponent?, view: View, bindings: Array<Any?>
) : BedtimeDayOfWeekLayoutBinding(
    component, view, bindings[4] as TextView, bindings[3] as TextView, bindings[2] as TextView,
    bindings[1] as TextView
) {

    /**
     * Uses nine slots with no includes; slots 5 to 8 come from VIEW_IDS and are located but not
     * kept by this class.
     */
    constructor(view: View, component: DataBindingComponent?) :
        this(component, view, ViewDataBinding.mapBindings(component, view, 9, null, VIEW_IDS))

    companion object {

        val VIEW_IDS: SparseIntArray = SparseIntArray()
        private const val VISIBLE = 0

        init {
            VIEW_IDS.put(R.id.bedtime_start_time_layout, 5)
            VIEW_IDS.put(R.id.bedtime_start_time_icon, 6)
            VIEW_IDS.put(R.id.bedtime_time_space, 7)
            VIEW_IDS.put(R.id.bedtime_end_time_layout, 8)
        }
    }

    val rootLayout: ConstraintLayout
    /**
     * Starts at -1; the init block's invalidateAll then narrows it to 0x2.
     */
    var mDirtyFlags: Long = -1

    init {
        endAmPmText.setTag(null)
        endTimeText.setTag(null)
        startAmPmText.setTag(null)
        startTimeText.setTag(null)
        // Slot 0 is the root ConstraintLayout; clearing its tag removes the marker that
        // mapBindings used to find it.
        this.rootLayout = (bindings[0] as ConstraintLayout).also { it.setTag(null) }
        setRootTag(view)
        invalidateAll()
    }

    override fun setVariable(variableId: Int, variable: Any?): Boolean {
        // 4 is the only variable id this binding accepts.
        if (4 == variableId) {
            setViewModel(variable as BedTime?)
            return true
        }
        return false
    }

    override fun setViewModel(viewModel: BedTime?) {
        this.viewModel = viewModel
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 1
        }
        notifyPropertyChanged(4)
        requestRebind()
    }

    override fun executeBindings() {
        var flags: Long
        var localEnable = false
        var bedTimeEndTime: String? = null
        var viewModelStartTime: String? = null
        var viewModelEndTime: String? = null
        var viewModelStartTimeJavaLangString: String? = null
        var viewModelEndTimeJavaTimeLocalTime: LocalTime? = null
        var viewModelStartTimeJavaTimeLocalTime: LocalTime? = null
        synchronized(this) {
            flags = mDirtyFlags
            mDirtyFlags = 0
        }
        val viewModel = this.viewModel
        // 0x3 covers a model change or a full invalidation, so the texts are recomputed in both
        // cases.
        if ((flags and 0x3L) != 0L) {
            // With a null model the times stay null and localEnable stays false, so the row is
            // disabled and the helpers below receive null.
            if (viewModel != null) {
                // read viewModel.endTime
                viewModelEndTimeJavaTimeLocalTime = viewModel.endTime
                // read viewModel.enable
                localEnable = viewModel.enable
                // read viewModel.startTime
                viewModelStartTimeJavaTimeLocalTime = viewModel.startTime
            }
            // Each LocalTime goes through two helpers, one of which also takes the root context;
            // their four results feed the four TextViews below.
            viewModelStartTimeJavaLangString = com.bumptech.glide.c.u(viewModelEndTimeJavaTimeLocalTime)
            viewModelEndTime = com.bumptech.glide.c.D(viewModelEndTimeJavaTimeLocalTime, root.context)
            bedTimeEndTime = com.bumptech.glide.c.D(viewModelStartTimeJavaTimeLocalTime, root.context)
            viewModelStartTime = com.bumptech.glide.c.u(viewModelStartTimeJavaTimeLocalTime)
        }
        if ((flags and (0x2L shl 0x0)) != (0x0L shl 0x0) && (((flags and (0x2L shl 0x0)) == (0x0L shl 0x0)).not())) {
            flags = flags or (if (DateFormat.is24HourFormat(root.context)) 0x8L else 0x4L)
        }


        // The texts and the enabled state are written under the same 0x3 condition under which
        // they were computed.
        if ((flags and 0x3L) != 0x0L) {
            TextViewBindingAdapter.setText(endAmPmText, viewModelStartTimeJavaLangString)
            TextViewBindingAdapter.setText(endTimeText, viewModelEndTime)
            TextViewBindingAdapter.setText(startAmPmText, viewModelStartTime)
            TextViewBindingAdapter.setText(startTimeText, bedTimeEndTime)
            rootLayout!!.isEnabled = localEnable
        }
        // Only invalidateAll sets 0x2, so a change to the 24-hour setting shows after the next
        // full invalidation, not after setViewModel. In 24-hour format both labels are GONE;
        // otherwise they get VISIBLE, which is 0, the same value as View.VISIBLE.
        if ((flags and 0x2L) != 0x0L) {
            endAmPmText.visibility = (if (DateFormat.is24HourFormat(root.context)) View.GONE else VISIBLE)
            startAmPmText.visibility = (if (DateFormat.is24HourFormat(root.context)) View.GONE else VISIBLE)
        }
    }

    override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            if ((this.mDirtyFlags != 0L)) {
                return true
            }
        }
        // There is no included binding, so pending state depends only on this binding's own flags.
        return false
    }

    @Override
    override fun invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x2L
        }

        requestRebind()
    }

    override fun onFieldChange(localFieldId: Int, observable: Any?, fieldId: Int): Boolean {
        // No fields are observed, so no change is ever reported.
        return false
    }
}
