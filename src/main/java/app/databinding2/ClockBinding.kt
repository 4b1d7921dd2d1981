/*
 * Binds a LocalTime and a drawable resource id to a list item's views. Each setter stores its
 * value, ORs in a dirty bit (0x1 for the time, 0x2 for the icon) and requests a rebind.
 * invalidateAll sets 0x4 for a full refresh. executeBindings then drains the bits and updates only
 * the views those bits cover.
 */
package app.databinding2

import android.graphics.drawable.Drawable
import android.text.format.DateFormat
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import androidx.databinding.adapters.ImageViewBindingAdapter
import androidx.databinding.adapters.TextViewBindingAdapter
import java.time.LocalTime

class ClockBinding(
    _bindingComponent: DataBindingComponent?,
    _root: View,
    title: TextView,
    icon: ImageView,
    hour: ConstraintLayout,
    subject: TextView
) : TimeItemBaseBinding(_bindingComponent, _root, title,
    icon, hour, subject
) {
    /**
     * Pending-change bits; zero means there is nothing left to apply.
     */
    var mDirtyFlags: Long = 0

    /**
     * Builds the item on its layout's root view (moved here from DataBinderMapperImpl). 4 slots
     * with no includes and no id map. All four views carry binding tags, so all four tags are
     * cleared.
     */
    constructor(view: View, component: DataBindingComponent?) :
        this(component, view, ViewDataBinding.mapBindings(component, view, 4, null, null))

    private constructor(component: DataBindingComponent?, view: View, bindings: Array<Any?>) : this(
        component, view, bindings[3] as TextView, bindings[1] as ImageView,
        bindings[0] as ConstraintLayout, bindings[2] as TextView
    ) {
        // invalidateAll below overwrites this with 0x4.
        mDirtyFlags = -1L
        titleText.setTag(null)
        icon.setTag(null)
        itemLayout.setTag(null)
        timeText.setTag(null)
        setRootTag(view)
        invalidateAll()
    }

    override fun setHour(iconRes: Int) {
        this.hour = iconRes
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 0x2L
        }
        notifyPropertyChanged(9)
        super.requestRebind()
    }

    override fun setTime(time: LocalTime?) {
        this.time = time
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 0x1L
        }
        notifyPropertyChanged(19)
        super.requestRebind()
    }

    /**
     * Swaps the dirty word to 0 under the lock, then applies it. Example: after setTime alone the
     * word holds 0x1, so the 0x5 time mask matches and the 0x6 icon mask does not; both texts
     * update and the icon stays as it is.
     */
    override fun executeBindings() {
        var dirtyFlags: Long = 0
        synchronized(this) {
            dirtyFlags = mDirtyFlags
            mDirtyFlags = 0
        }
        val time = this.time
        val iconRes = this.hour

        if (dirtyFlags and 0x4L > 0) {
            if (dirtyFlags and 0x4L > 0) {
                dirtyFlags = if (DateFormat.is24HourFormat(root.context)) {
                    dirtyFlags or 0x10L
                } else {
                    dirtyFlags or 0x8L
                }
            }
        }

        val timeFlags = dirtyFlags and 0x5L
        var drawable: Drawable? = null
        val timeText: String?
        val subjectText: String?
        if (timeFlags != 0L) {
            // Both strings come from the same time value, which may be null; the title view
            // receives c.u's result and the time view receives c.D's.
            timeText = com.bumptech.glide.c.u(time)
            subjectText = com.bumptech.glide.c.D(time, root.context)
        } else {
            subjectText = null
            timeText = null
        }

        val iconFlags = dirtyFlags and 0x6L
        if (iconFlags != 0L) {
            drawable = ContextCompat.getDrawable(root.context, iconRes)
        }

        if (timeFlags != 0L) {
            TextViewBindingAdapter.setText(this.titleText, timeText)
            TextViewBindingAdapter.setText(this.timeText, subjectText)
        }

        if (dirtyFlags and 0x4L > 0) {
            // GONE on 24-hour devices and visible otherwise. This is evaluated only on a full
            // refresh, so a later format change shows only after the next invalidateAll.
            this.titleText.setVisibility(if (DateFormat.is24HourFormat(root.context)) View.GONE else View.VISIBLE)
        }

        if (iconFlags != 0L) {
            ImageViewBindingAdapter.setImageDrawable(this.icon, drawable)
        }
    }

    override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            // True from construction until the first executeBindings, and again after any setter.
            return mDirtyFlags != 0L
        }
    }

    /**
     * Routes id 19 to the time and id 9 to the icon resource; any other id returns false. A null
     * for id 9 fails the Int cast.
     */
    override fun setVariable(variableId: Int, variable: Any?): Boolean {
        var dirtyFlag = true
        if (19 == variableId) {
            setTime(variable as LocalTime?)
        } else if (9 == variableId) {
            setHour(variable as Int)
        } else {
            dirtyFlag = false
        }
        return dirtyFlag
    }

    /**
     * Assigns rather than ORs, which drops any pending 0x1 or 0x2 bits. Nothing is lost, because
     * 0x4 falls inside both the time and icon masks.
     */
    override fun invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x4L
        }
        requestRebind()
    }

    /**
     * No observable fields are tracked, so this never requests a rebind.
     */
    override fun onFieldChange(localFieldId: Int, obj: Any?, fieldId: Int): Boolean {
        return false
    }
}
