/*
 * Binds a layout that holds no variables; its only work is painting the rounded root layout with
 * background_color. invalidateAll sets bit 0x1, and executeBindings clears it and applies the
 * color. The color is therefore reapplied only after a fresh invalidateAll.
 */
package app.databinding2

import android.util.SparseIntArray
import android.view.View
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import com.sec.android.app.torverel.R
import com.sec.android.app.torverel.parentalcontrol.common.ui.RoundedCornerConstraintLayout

class ProfileEditorBinding(
    _bindingComponent: DataBindingComponent?,
    _root: View,
    rootLayout: RoundedCornerConstraintLayout,
    profileEditor: View
) : Caller(_bindingComponent, _root, rootLayout, profileEditor) {
    /**
     * The single bit 0x1 means the background color is still pending.
     */
    var mDirtyFlags: Long = 0

    /**
     * Builds the binding on its layout's root view (moved here from DataBinderMapperImpl). 4 slots,
     * with the root RoundedCornerConstraintLayout at 0 and the input layout at 1. Both have their
     * tags cleared.
     */
    constructor(view: View, component: DataBindingComponent?) :
        this(component, view, ViewDataBinding.mapBindings(component, view, 4, null, _sViewsWithIds))

    /**
     * profileEditor comes from slot 2, which is filled through the id map rather than through a
     * binding tag.
     */
    private constructor(component: DataBindingComponent?, view: View, bindings: Array<Any?>) : this(
        component, view, bindings[1] as RoundedCornerConstraintLayout, bindings[2] as View
    ) {
        // invalidateAll below replaces this with 0x1.
        mDirtyFlags = -1L
        (bindings[0] as RoundedCornerConstraintLayout).setTag(null)
        rootLayout.setTag(null)
        setRootTag(view)
        invalidateAll()
    }

    override fun executeBindings() {
        var dirtyFlags: Long = 0
        synchronized(this) {
            dirtyFlags = mDirtyFlags
            mDirtyFlags = 0
        }
        if (dirtyFlags and 0x1L != 0L) {
            val colorFromResource = ViewDataBinding.getColorFromResource(
                rootLayout,
                R.color.background_color
            )
            // static read; initialises the class
            RoundedCornerConstraintLayout.DEFAULT_CORNER_VALUE
            // The color is resolved through rootLayout's context on each refresh.
            rootLayout.setRoundedBackgroundColor(colorFromResource)
        }
    }

    override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            return mDirtyFlags != 0L
        }
    }

    /**
     * Accepts every id and stores nothing; no bit is set, so no rebind follows.
     */
    override fun setVariable(variableId: Int, variable: Any?): Boolean {
        return true
    }

    override fun invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x1L
        }
        requestRebind()
    }

    override fun onFieldChange(localFieldId: Int, obj: Any?, fieldId: Int): Boolean {
        return false
    }

    /**
     * Maps view ids to binding slots 2 and 3 for mapBindings; it is built once and shared by all
     * instances.
     */
    companion object {
        @JvmField
        val _sViewsWithIds: SparseIntArray

        init {
            _sViewsWithIds = SparseIntArray()
            _sViewsWithIds.put(R.id.profile_editor, 2)
            _sViewsWithIds.put(R.id.profile_image_editor, 3)
        }
    }
}
