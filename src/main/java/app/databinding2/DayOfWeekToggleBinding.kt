/*
 * Binds one day-of-week toggle button for the bedtime editor to a DayOfWeek, an
 * EditBedTimeViewModel and a PresenterHolder. The setters set 0x2 for the day, 0x4 for the state
 * and 0x1 for the callback, and invalidateAll sets 0x8. executeBindings clears the bits under the
 * lock. On a day change or full invalidation it recomputes the label, color and description. On a
 * day, state or full change it recomputes the checked and enabled state, and it installs the
 * checked-change listener only on full invalidation. No branch tests the callback bit, so setting
 * the callback alone changes no view.
 */
package app.databinding2

import android.content.Context
import android.content.res.ColorStateList
import android.view.View
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import androidx.databinding.adapters.CompoundButtonBindingAdapter
import app.bitmap.ColorTheme
import schedule.DayOfWeekCheckListener
import app.torverel.local.LocalDataSource
import app.sleeptime.EditBedTimeViewModel
import app.sleeptime.PresenterHolder
import app.text.KidsUtils
import com.sec.android.app.torverel.R
import com.sec.android.app.torverel.parentalcontrol.common.ui.CheckBoxToggleButton
import java.time.DayOfWeek

/**
 * A single day-of-week toggle. mapBindings takes 1 slot with no extra ids, and slot 0 is the
 * checkBox root.
 */
class DayOfWeekToggleBinding(view: View, component: DataBindingComponent?) :
DayOfWeekItemBinding2(component, view, ViewDataBinding.mapBindings(component, view, 1, null, null)[0].let { it as CheckBoxToggleButton }) {
    var mDirtyFlags: Long = -1L
    // Created in init before invalidateAll, so it exists when the first pass installs it.
    val mCallback4: DayOfWeekCheckListener

    init {
        checkBox.setTag(null)
        setRootTag(view)
        mCallback4 = DayOfWeekCheckListener(this)
        invalidateAll()
    }

    override fun setDayOfWeek(dayOfWeek: DayOfWeek?) {
        this.dayOfWeek = dayOfWeek
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 0x2L
        }
        notifyPropertyChanged(6)
        requestRebind()
    }

    override fun setItemCallback(itemCallback: PresenterHolder?) {
        this.itemCallback = itemCallback
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 0x1L
        }
        notifyPropertyChanged(7)
        requestRebind()
    }

    override fun setItemState(state: EditBedTimeViewModel?) {
        this.itemState = state
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 0x4L
        }
        notifyPropertyChanged(24)
        requestRebind()
    }

    override fun executeBindings() {
        val dirtyFlags: Long = synchronized(this) {
            val pFlags = mDirtyFlags
            mDirtyFlags = 0L
            pFlags
        }
        val dayOfWeek = this.dayOfWeek
        val itemState = this.itemState
        // 0xe combines the day (0x2), state (0x4) and invalidate (0x8) bits.
        val dayOfWeekOrStateFlags = dirtyFlags and 0xeL
        var textResId = 0
        var enabled = false
        var checked = false
        var contentDescription: String? = null
        var textColor: ColorStateList? = null
        var text: String? = null
        if (dayOfWeekOrStateFlags != 0L) {
            // The toggle starts enabled; only the two rules below can turn it off.
            enabled = true
            if ((dirtyFlags and 0xaL) != 0L) {
                textResId = KidsUtils.getDayOfWeekTextRes(dayOfWeek)
                contentDescription = KidsUtils.getDayOfWeekDescription(dayOfWeek)
                val context: Context = root.context
                // A day missing from the map falls back to BLACK. Ordinals 0, 1 and 2 each pick
                // one of three color lists, and any other ordinal throws
                // NoWhenBranchMatchedException.
                val itemColor = (LocalDataSource(24).colorForDayOfWeek as Map<*, *>)[dayOfWeek] as ColorTheme?
                textColor = when ((itemColor ?: ColorTheme.BLACK).ordinal) {
                    0 -> context.getColorStateList(R.color.edit_bedtime_day_of_week_text_color)
                    1 -> context.getColorStateList(R.color.edit_bedtime_day_of_week_text_blue_color)
                    2 -> context.getColorStateList(R.color.edit_bedtime_day_of_week_text_red_color)
                    else -> throw NoWhenBranchMatchedException()
                }
                // The same resolved string is used for both the on and the off text, so the label
                // stays the same when toggled.
                text = root.context.getString(textResId)
            }
            val editingBedTimeModel = itemState?.editingBedTimeModel
            if (itemState != null) {
                // a day that may be edited stays enabled only if the loaded model has it enabled
                if (itemState.enabledDayOfWeekList.contains(dayOfWeek)) {
                    val loadedBedTimeModel = itemState.loadedBedTimeModel
                    // For example, if enabledDayOfWeekList holds MONDAY and the loaded model is
                    // enabled but not on Monday, Monday is disabled; a day not in the list stays
                    // enabled.
                    if (!loadedBedTimeModel.enabled || !loadedBedTimeModel.isEnabledOn(dayOfWeek)) {
                        enabled = false
                    }
                }
            } else {
                // Without a state every toggle is disabled, and because the editing model is then
                // null it is also unchecked.
                enabled = false
            }
            // A null editing model leaves the toggle unchecked.
            if (editingBedTimeModel != null) {
                checked = editingBedTimeModel.isEnabledOn(dayOfWeek)
            }
        }

        if ((dirtyFlags and 0xaL) != 0L) {
            checkBox.setTextColor(textColor)
            checkBox.setText(textResId)
            checkBox.setTextOff(text)
            checkBox.setTextOn(text)
            // The content description is set only when the reported SDK level is 4 or higher.
            if (ViewDataBinding.getBuildSdkInt() >= 4) {
                checkBox.contentDescription = contentDescription
            }
        }
        if (dayOfWeekOrStateFlags != 0L) {
            CompoundButtonBindingAdapter.setChecked(checkBox, checked)
            checkBox.isEnabled = enabled
        }
        if ((dirtyFlags and 0x8L) != 0L) {
            // Only invalidateAll sets 0x8, so the listener is attached after construction and
            // after each full invalidation; passing null attaches no inverse-binding listener.
            CompoundButtonBindingAdapter.setListeners(checkBox, mCallback4, null)
        }
    }

    override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            if (mDirtyFlags != 0L) {
                return true
            }
        }
        return false
    }

    override fun invalidateAll() {
        synchronized(this) {
            // Replaces the pending bits with 0x8, which matches every branch, including the
            // listener setup.
            mDirtyFlags =  0x8L
        }
        requestRebind()
    }

    @Override
    override fun onFieldChange(localFieldId: Int, observable: Any?, fieldId: Int): Boolean {
        return false
    }

    override fun setVariable(variableId: Int, value: Any?): Boolean {
        when {
            // Ids 7, 6 and 24 match the setters' notifyPropertyChanged calls; any other id returns
            // false.
            7 == variableId -> setItemCallback(value as PresenterHolder?)
            6 == variableId -> setDayOfWeek(value as DayOfWeek?)
            24 == variableId -> setItemState(value as EditBedTimeViewModel?)
            else -> return false
        }
        return true
    }
}
