/*
 * Binds a screen-time card: used-time texts and the content description from ScreenTimeData, the
 * card colour from an item model, and a title in an included header binding. It follows the same
 * dirty-bit scheme as CurationCardBinding. Setters set a bit and request a rebind, and
 * executeBindings copies and clears the bits under the lock, touches only the dirty views, then
 * runs the header's bindings. The bit numbers differ from that class, so they cannot be copied
 * between the two.
 */
package app.databinding2

import android.util.SparseIntArray
import android.view.View
import android.widget.TextView
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.LifecycleOwner
import app.torverel.util.ItemModel
import com.airbnb.lottie.LottieAnimationView
import com.sec.android.app.torverel.R
import com.sec.android.app.torverel.contentpage.common.ScreenTimeData
import com.sec.android.app.torverel.parentalcontrol.common.ui.RoundedCornerConstraintLayout
import com.sec.android.app.torverel.usage.ui.chart.Bar
import common.FragmentBridge
import app.text.KidsUtils

/**
 * Dirty bits: 1 means the header field changed, 2 screenTimeData, 4 itemModel, 8 titleName, and 16
 * a full refresh.
 */
class ScreenTimeBinding2(
    bindingComponent: DataBindingComponent?,
    root: View,
    barChart: Bar,
    chartLabel: TextView,
    itemHolder: CardTitleBinding,
    rootLayout: RoundedCornerConstraintLayout,
    usedTimeText: TextView,
    usedTimeText2: TextView,
    walkingAnimation: LottieAnimationView,
    footerLabel: TextView,
) : ChartItemBinding(bindingComponent, root, barChart, chartLabel, itemHolder, rootLayout, usedTimeText, usedTimeText2, walkingAnimation, footerLabel) {
    /**
     * Builds the card on its layout's root view (moved here from DataBinderMapperImpl). 11 slots,
     * and the highest index read is 10 (the Bar chart). Every cast runs, so changing a view's type
     * in the layout without changing its cast fails here with a ClassCastException.
     */
    constructor(view: View, component: DataBindingComponent?) :
        this(component, view, ViewDataBinding.mapBindings(component, view, 11, sIncludes, sViewsWithIds))

    /**
     * Slots 5 to 7 hold the sky, green and background views mapped by id, but they are not passed
     * on. Flags start at -1 and invalidateAll resets them to 16, so the first pass refreshes
     * everything.
     */
    private constructor(component: DataBindingComponent?, view: View, bindings: Array<Any?>) : this(
        component, view, bindings[10] as Bar, bindings[3] as TextView, bindings[4] as CardTitleBinding,
        bindings[0] as RoundedCornerConstraintLayout, bindings[8] as TextView, bindings[2] as TextView,
        bindings[9] as LottieAnimationView, bindings[1] as TextView
    ) {
        mDirtyFlags = -1L
        labelText.setTag(null)
        setContainedBinding(itemHolder)
        rootLayout.setTag(null)
        averageText.setTag(null)
        footerText.setTag(null)
        setRootTag(view)
        invalidateAll()
    }

    @JvmField
    var mDirtyFlags: Long = 0L

    companion object {
        /**
         * Layout 0 includes the card header at slot 4.
         */
        private val sIncludes: ViewDataBinding.IncludedLayouts = ViewDataBinding.IncludedLayouts(11)

        @JvmField
        val sViewsWithIds: SparseIntArray

        init {
            sIncludes.setIncludes(0, arrayOf("content_page_card_header_view"), intArrayOf(4), intArrayOf(R.layout.content_page_card_header_view))
            val viewsWithIds = SparseIntArray()
            sViewsWithIds = viewsWithIds
            // Maps view ids to binding slots; mapBindings places each view it finds at that index,
            // which the casts above read.
            viewsWithIds.put(R.id.root_sky, 5)
            viewsWithIds.put(R.id.root_green, 6)
            viewsWithIds.put(R.id.root_bg, 7)
            viewsWithIds.put(R.id.used_time_say_icon, 8)
            viewsWithIds.put(R.id.walking_animation, 9)
            viewsWithIds.put(R.id.bar_chart, 10)
        }
    }

    /**
     * Variable id 8; here it sets bit 4, whereas CurationCardBinding uses bit 2 for its item
     * model.
     */
    override fun setItemModel(itemModel: ItemModel?) {
        this.itemModel = itemModel
        synchronized(this) {
            this.mDirtyFlags = this.mDirtyFlags or 4L
        }
        notifyPropertyChanged(8)
        super.requestRebind()
    }

    /**
     * Variable id 16; bit 2 drives the texts and the content description.
     */
    override fun setScreenTimeData(screenTimeData: ScreenTimeData?) {
        this.screenTimeData = screenTimeData
        synchronized(this) {
            this.mDirtyFlags = this.mDirtyFlags or 2L
        }
        notifyPropertyChanged(16)
        super.requestRebind()
    }

    /**
     * Variable id 20; bit 8 drives the header title.
     */
    override fun setTitleName(titleName: String?) {
        this.titleName = titleName
        synchronized(this) {
            this.mDirtyFlags = this.mDirtyFlags or 8L
        }
        notifyPropertyChanged(20)
        super.requestRebind()
    }

    public override fun executeBindings() {
        // Copying and clearing under the lock lets a bit set by a concurrent setter survive for
        // the next pass.
        val dirtyFlags: Long = synchronized(this) {
            val flags = this.mDirtyFlags
            this.mDirtyFlags = 0L
            flags
        }
        val screenTimeData = this.screenTimeData
        val itemModel = this.itemModel
        val titleName = this.titleName
        // The masks are 18 = 2 | 16 for data, 20 = 4 | 16 for the item model and 24 = 8 | 16 for
        // the title, so a full refresh (16) runs every step. For example, flags of 2 after
        // setScreenTimeData update only the texts.
        val hasScreenTimeDataValue = (18L and dirtyFlags) != 0L
        val hasHolderValue = (dirtyFlags and 16L) != 0L
        var str: String? = null
        val hasItemModelValue = (20L and dirtyFlags) != 0L
        // The colour is 0 when the item model is null or not dirty, but it is applied only when
        // the model bit or a full refresh is set.
        val colorValue = if (!hasItemModelValue || itemModel == null) 0 else itemModel.cardColor()
        val hasTitleNameValue = (dirtyFlags and 24L) != 0L
        if (hasScreenTimeDataValue) {
            // Null data is passed straight to the KidsUtils calls. The same screen-time text feeds
            // both the root's content description and the footer.
            KidsUtils.setScreenTimeText(this.labelText, screenTimeData)
            this.rootLayout.setContentDescription(KidsUtils.getScreenTimeText(this.rootLayout.context, screenTimeData))
            if (screenTimeData != null) {
                // With null data, str stays null and averageText is cleared.
                str = FragmentBridge.formatUsedTime(screenTimeData.usedTimeInMin, this.averageText.context)
            }
            this.averageText.setText(str)
            this.footerText.setText(KidsUtils.getScreenTimeText(this.footerText.context, screenTimeData))
        }
        // The title colour is applied only on a full refresh.
        if (hasHolderValue) {
            this.itemHolder.setTitleColor(ViewDataBinding.getColorFromResource(root, R.color.content_page_card_title_color))
        }
        if (hasTitleNameValue) {
            this.itemHolder.setTitle(titleName)
        }
        if (hasItemModelValue) {
            this.rootLayout.setRoundedBackgroundColor(colorValue)
            this.rootLayout.setRoundedCornerColor(colorValue)
        }
        // The header's bindings run on every pass.
        ViewDataBinding.executeBindingsOn(this.itemHolder)
    }

    /**
     * Pending if either this card or its header has work.
     */
    override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            if (this.mDirtyFlags != 0L) {
                return true
            }
        }
        if (this.itemHolder.hasPendingBindings()) {
            return true
        }
        return false
    }

    override fun invalidateAll() {
        synchronized(this) {
            this.mDirtyFlags = 16L
        }
        this.itemHolder.invalidateAll()
        super.requestRebind()
    }

    /**
     * Only local field 0, the header, is observed. Bit 1 is tested by no mask, so it only marks
     * the card pending and lets the pass reach the header.
     */
    public override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int): Boolean {
        if (localFieldId != 0) {
            return false
        }
        return onChangeHolder(`object` as CardTitleBinding?, fieldId)
    }

    private fun onChangeHolder(HolderObj: CardTitleBinding?, fieldId: Int): Boolean {
        if (fieldId != 0) {
            return false
        }
        synchronized(this) {
            this.mDirtyFlags = this.mDirtyFlags or 1L
        }
        return true
    }

    /**
     * The header is kept on the same lifecycle owner as this card.
     */
    override fun setLifecycleOwner(lifecycleOwner: LifecycleOwner?) {
        super.setLifecycleOwner(lifecycleOwner)
        this.itemHolder.setLifecycleOwner(lifecycleOwner)
    }

    /**
     * Ids 16, 8 and 20 go to their setters; any other id returns false, and a value of the wrong
     * type throws ClassCastException.
     */
    override fun setVariable(variableId: Int, `object`: Any?): Boolean {
        var variableSet = true
        if (16 == variableId) {
            setScreenTimeData(`object` as ScreenTimeData?)
        } else if (8 == variableId) {
            setItemModel(`object` as ItemModel?)
        } else if (20 == variableId) {
            setTitleName(`object` as String?)
        } else {
            variableSet = false
        }
        return variableSet
    }
}
