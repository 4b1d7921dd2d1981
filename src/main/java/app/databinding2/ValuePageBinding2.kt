package app.databinding2

import android.util.SparseIntArray
import android.view.View
import android.widget.LinearLayout
import android.widget.Space
import android.widget.TextView
import androidx.constraintlayout.widget.Guideline
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import androidx.databinding.adapters.TextViewBindingAdapter
import com.airbnb.lottie.LottieAnimationView
import app.setupwizard.intro.ScreenModel
import app.device.CustomSourceProvider
import com.sec.android.app.torverel.R
import com.sec.android.app.torverel.parentalcontrol.common.ui.RoundedCornerConstraintLayout

/**
 * Binds a ScreenModel to an intro page: title, description, and either an animation or an image.
 */
class ValuePageBinding2(
    component: DataBindingComponent?, root: View, imageView: RoundedCornerConstraintLayout, animationView: LottieAnimationView,
    titleView: TextView, descriptionView: TextView, space: Space, linearLayout: LinearLayout, textView: Guideline, view: Guideline
) : GuidelineLayoutBinding(
    component,
    root,
    imageView,
    animationView,
    titleView,
    descriptionView,
    space,
    linearLayout,
    textView,
    view
) {
    /**
     * Builds the item on its layout's root view (moved here from DataBinderMapperImpl). 9 slots,
     * and the highest index read is 8.
     */
    constructor(view: View, component: DataBindingComponent?) :
        this(component, view, ViewDataBinding.mapBindings(component, view, 9, null, VIEW_IDS))

    private constructor(component: DataBindingComponent?, view: View, bindings: Array<Any?>) : this(
        component, view, bindings[3] as RoundedCornerConstraintLayout, bindings[4] as LottieAnimationView,
        bindings[2] as TextView, bindings[1] as TextView, bindings[8] as Space, bindings[7] as LinearLayout,
        bindings[6] as Guideline, bindings[5] as Guideline
    ) {
        mDirtyFlags = -1L
        rootLayout.setTag(null)
        animationView.setTag(null)
        titleText.setTag(null)
        subtitleText.setTag(null)
        (bindings[0] as androidx.constraintlayout.widget.ConstraintLayout).setTag(null)
        setRootTag(view)
        invalidateAll()
    }

    companion object {
        val VIEW_IDS = SparseIntArray()

        init {
            VIEW_IDS.put(R.id.value_guide_start, 5)
            VIEW_IDS.put(R.id.value_guide_end, 6)
            VIEW_IDS.put(R.id.text_container, 7)
            VIEW_IDS.put(R.id.space, 8)
        }
    }

    /**
     * Dirty bits: 0x1 screenModel set, 0x2 full invalidate.
     */
    var mDirtyFlags: Long = 0

    override fun setScreenModel(model: ScreenModel?) {
        this.screenModel = model
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 0x1L
        }
        notifyPropertyChanged(5)
        requestRebind()
    }

    override fun executeBindings() {
        var titleResId = 0
        var subtitleResId = 0
        var titleText: String? = null
        var description: String? = null
        val dirtyFlags: Long = synchronized(this) {
            val pFlags = mDirtyFlags
            mDirtyFlags = 0
            pFlags
        }
        val screenModel = this.screenModel
        // screenModel must be non-null whenever this runs. With both ids left at 0, getString
        // throws Resources.NotFoundException.
        if ((dirtyFlags and 0x3L) != 0L) {
            if (screenModel != null) {
                titleResId = screenModel.titleRes
                subtitleResId = screenModel.subtitleRes
            }
            titleText = root.context.getString(titleResId)
            description = root.context.getString(subtitleResId)
        }
        // The fixed background color is applied only on full invalidate.
        if ((dirtyFlags and 0x2L) != 0L) {
            rootLayout.setRoundedBackgroundColor(ViewDataBinding.getColorFromResource(rootLayout, R.color.value_page_animation_container_color))
        }
        if ((dirtyFlags and 0x3L) != 0L) {
            // Same precondition: the non-null assertion throws if no model has been set before a
            // rebind.
            val valuePageData = screenModel!!

            // When the export type has images, a still image is shown; otherwise the Lottie
            // animation is set.
            if (!CustomSourceProvider.exportTypeHasImages()) {
                animationView.setAnimation(valuePageData.animation)
            } else {
                animationView.setImageResource(valuePageData.imageRes)
            }
            TextViewBindingAdapter.setText(this.titleText, titleText)
            TextViewBindingAdapter.setText(this.subtitleText, description)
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
            // Replaces pending bits; 0x2 alone passes the 0x3 test, so the model is rebound.
            mDirtyFlags = 0x2L
        }
        requestRebind()
    }

    override fun onFieldChange(localFieldId: Int, observable: Any?, fieldId: Int): Boolean {
        return false
    }

    override fun setVariable(variableId: Int, value: Any?): Boolean {
        if (5 == variableId) {
            setScreenModel(value as ScreenModel?)
            return true
        }
        return false
    }
}
