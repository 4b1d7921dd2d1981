/*
 * Binds a bedtime card layout to an ItemModel and an item name. The layout is a rounded container,
 * an included title header, a Lottie view and a label. Each setter records the changed input as a
 * bit in mDirtyFlags and asks for a rebind. executeBindings takes and clears those bits under the
 * lock, updates only the views that depend on them, and then runs the header's own bindings. Bit
 * 0x1 means the header changed, 0x2 the model, 0x4 the name, and 0x8 a full invalidation that also
 * applies the fixed resource colors.
 */
package app.databinding2

import android.util.SparseIntArray
import android.view.View
import android.widget.TextView
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.LifecycleOwner
import com.airbnb.lottie.LottieAnimationView
import app.torverel.util.ItemModel
import com.sec.android.app.torverel.R
import com.sec.android.app.torverel.parentalcontrol.common.ui.RoundedCornerConstraintLayout

class BedtimeCardBinding(
    bindingComponent: DataBindingComponent?,
    rootLayout: View,
    imageView: RoundedCornerConstraintLayout?,
    item: LottieAnimationView, itemHolder: TextView,
    cardViewLayoutBinding: CardTitleBinding?
) : LottieCardBinding(
    bindingComponent,
    rootLayout,
    imageView,
    item,
    itemHolder,
    cardViewLayoutBinding
) {
    /**
     * Builds the card on its layout's root view (moved here from DataBinderMapperImpl). 4 slots:
     * root card at 0, included title at 1, animation at 2 and label at 3.
     */
    constructor(view: View, component: DataBindingComponent?) :
        this(component, view, ViewDataBinding.mapBindings(component, view, 4, INCLUDES, VIEW_IDS))

    /**
     * Slot 0 is the root card, 1 the included header binding, 2 the animation and 3 the label;
     * INCLUDES and VIEW_IDS decide which view lands in which slot, so these casts must match them.
     */
    private constructor(component: DataBindingComponent?, view: View, bindings: Array<Any?>) : this(
        component, view, bindings[0] as RoundedCornerConstraintLayout,
        bindings[2] as LottieAnimationView, bindings[3] as TextView, bindings[1] as CardTitleBinding
    ) {
        mDirtyFlags = -1L
        // Clearing the tag removes the marker that mapBindings used to find this view.
        rootLayout.setTag(null)
        // Registers the header so that its changes reach onFieldChange with local id 0.
        setContainedBinding(itemHolder)
        setRootTag(view)
        // Replaces the -1 set above with 0x8, so the first executeBindings applies the resource
        // colors, the corner color and the title together.
        invalidateAll()
    }

    companion object {
        /**
         * Has four entries to match the four binding slots; only the root at index 0 carries an
         * include.
         */
        private val INCLUDES = ViewDataBinding.IncludedLayouts(4)
        val VIEW_IDS = SparseIntArray()

        init {
            // The header layout included in the root fills slot 1.
            INCLUDES.setIncludes(
                0,
                arrayOf("content_page_card_header_view"),
                intArrayOf(1),
                intArrayOf(R.layout.content_page_card_header_view)
            )
            VIEW_IDS.put(R.id.content_page_bedtime_card_animation, 2)
            VIEW_IDS.put(R.id.content_page_bedtime_text, 3)
        }
    }

    /**
     * Bit set of pending changes; it is read and written only inside synchronized(this).
     */
    var mDirtyFlags: Long = 0

    override fun setLifecycleOwner(lifecycleOwner: LifecycleOwner?) {
        super.setLifecycleOwner(lifecycleOwner)
        // Forwards the owner so the included header observes with the same lifecycle.
        itemHolder.setLifecycleOwner(lifecycleOwner)
    }

    override fun setItemModel(itemModel: ItemModel?) {
        this.itemModel = itemModel
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 0x2L
        }
        // 8 and 20 are the same variable ids that setVariable accepts.
        notifyPropertyChanged(8)
        super.requestRebind()
    }

    override fun setItemName(text: String?) {
        this.itemName = text
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 0x4L
        }
        notifyPropertyChanged(20)
        super.requestRebind()
    }

    override fun executeBindings() {
        val dirtyFlags: Long = synchronized(this) {
            val pFlags = mDirtyFlags
            mDirtyFlags = 0
            pFlags
        }
        val itemModel = this.itemModel
        val title = this.itemName
        // 0xa is the model bit 0x2 plus the invalidate bit 0x8. After setItemModel the flags are
        // 0x2, so the color is read. After setItemName alone (0x4) the value is 0 and unused,
        // because the branch below is skipped too. A null model gives 0.
        val lottieBgColor = if ((dirtyFlags and 0xaL) != 0L && itemModel != null) itemModel.color else 0
        // Only invalidateAll sets 0x8, so these resource colors are applied at construction and
        // after a full invalidation, not on each data change.
        if ((dirtyFlags and 0x8L) != 0L) {
            rootLayout.setRoundedBackgroundColor(
                ViewDataBinding.getColorFromResource(rootLayout,
                R.color.content_page_bedtime_background_color)
            )
            itemHolder.setTitleColor(
                ViewDataBinding.getColorFromResource(root, R.color.content_page_card_title_color))
        }
        if ((dirtyFlags and 0xaL) != 0L) {

            rootLayout.setRoundedCornerColor(lottieBgColor)
        }
        // 0xc is the name bit 0x4 plus 0x8; with flags 0x2 alone the title keeps its previous
        // value.
        if ((dirtyFlags and 0xcL) != 0L) {
            itemHolder.setTitle(title)
        }
        // Runs even when none of this card's bits were set, so pending header changes are applied
        // in the same pass.
        ViewDataBinding.executeBindingsOn(itemHolder)
    }

    override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            if (mDirtyFlags != 0L) {
                return true
            }
        }
        // The card's own flags are checked first; if they are clear, the header's pending state
        // decides.
        return itemHolder.hasPendingBindings()
    }

    override fun invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x8L
        }
        itemHolder.invalidateAll()
        requestRebind()
    }

    override fun onFieldChange(localFieldId: Int, observable: Any?, fieldId: Int): Boolean {
        when (localFieldId) {
            0 -> return onChangeHeaderView(
                observable as CardTitleBinding?,
                fieldId
            )
        }
        return false
    }

    private fun onChangeHeaderView(headerView: CardTitleBinding?, fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                // No branch in executeBindings tests 0x1; it only makes the flags non-zero, so a
                // pass runs and executeBindingsOn refreshes the header.
                mDirtyFlags = mDirtyFlags or 0x1L
            }
            return true
        }
        return false
    }

    override fun setVariable(variableId: Int, value: Any?): Boolean {
        when {
            // Returns true only for ids 8 and 20; for any other id it returns false.
            8 == variableId -> setItemModel(value as ItemModel?)
            20 == variableId -> setItemName(value as String?)
            else -> return false
        }
        return true
    }
}
