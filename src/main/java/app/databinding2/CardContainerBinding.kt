/*
 * Binds an activity card to an ItemModel and a title string. The card is a rounded container, an
 * included title header and a content area. It uses the same dirty bits as the bedtime card: 0x2
 * for the item, 0x4 for the text, 0x8 for a full invalidation and 0x1 when the header reports a
 * change. executeBindings takes and clears the bits under the lock, sets the corner color and the
 * title only when their bits are present, and always finishes by running the header's bindings.
 */
package app.databinding2

import android.util.SparseIntArray
import android.view.View
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.LifecycleOwner
import com.sec.android.app.torverel.R
import com.sec.android.app.torverel.contentpage.activity.ActivityCardContainer
import com.sec.android.app.torverel.parentalcontrol.common.ui.RoundedCornerConstraintLayout
import app.torverel.util.ItemModel

class CardContainerBinding(
    component: DataBindingComponent?,
    view: View?,
    cardLayout: RoundedCornerConstraintLayout,
    headerView: CardTitleBinding,
    contentArea: ActivityCardContainer
) : ActivityCardBinding(component, view, cardLayout, headerView, contentArea) {
    /**
     * Builds the card on its layout's root view (moved here from DataBinderMapperImpl). INCLUDES
     * places an included CardTitleBinding in slot 1. VIEW_IDS maps further view ids to slots.
     * There are 3 slots, and the highest index read is 2.
     */
    constructor(view: View, component: DataBindingComponent?) :
        this(component, view, ViewDataBinding.mapBindings(component, view, 3, INCLUDES, VIEW_IDS))

    /**
     * Slot 0 is the container, 1 the included header, and 2 the content area found through
     * R.id.view.
     */
    private constructor(component: DataBindingComponent?, view: View, bindings: Array<Any?>) : this(
        component, view, bindings[0] as RoundedCornerConstraintLayout, bindings[1] as CardTitleBinding,
        bindings[2] as ActivityCardContainer
    ) {
        // invalidateAll below overwrites this with 0x8, so the first pass binds both the color and
        // the title.
        mDirtyFlags = -1L
        cardLayout.setTag(null)
        // Registers the header so that its changes arrive at onFieldChange with local id 0.
        setContainedBinding(headerView)
        setRootTag(view)
        invalidateAll()
    }

    companion object {
        /**
         * Has three entries, one per slot; the root at index 0 carries the header include.
         */
        private val INCLUDES = ViewDataBinding.IncludedLayouts(3)
        val VIEW_IDS = SparseIntArray()
        init {
            INCLUDES.setIncludes(0,
                arrayOf("content_page_card_header_view"),
                intArrayOf(1), intArrayOf(R.layout.content_page_card_header_view)
            )
            VIEW_IDS.put(R.id.view, 2)
        }
    }
    var mDirtyFlags: Long = 0

    override fun setItem(item: ItemModel?) {
        this.mItem = item
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 0x2L
        }
        notifyPropertyChanged(8)
        super.requestRebind()
    }

    override fun setText(text: String?) {
        this.mText = text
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
        val item = this.mItem
        var text: String? = null
        text = this.mText
        // With flags 0x2 or 0x8 the color is read, and a null item gives 0. With flags 0x4 alone
        // the value is 0 but unused, since the branch below is skipped as well.
        val jItemColor = if ((dirtyFlags and 0xaL) != 0L) {
            item?.color ?: 0
        } else 0
        if ((dirtyFlags and 0xaL) != 0L) {
            cardLayout.setRoundedCornerColor(jItemColor)
        }
        // 0xc covers a text change (0x4) or a full invalidation (0x8).
        if ((dirtyFlags and 0xcL) != 0L) {
            headerView.setTitle(text)
        }
        // Runs on every pass so the header's own pending changes are applied together with the
        // card's.
        ViewDataBinding.executeBindingsOn(headerView)
    }

    override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            if (mDirtyFlags != 0L) {
                return true
            }
        }
        // The card counts as pending when either it or its header has changes.
        return headerView.hasPendingBindings()
    }

    override fun invalidateAll() {
        // Replaces any pending bits with 0x8, which matches every branch in executeBindings.
        synchronized(this) { mDirtyFlags = 0x8L }
        headerView.invalidateAll()
        super.requestRebind()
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

    private fun onChangeHeaderView(cardHeader: CardTitleBinding?,
        fieldId: Int
    ): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                // No branch tests bit 0x1; it only makes the flags non-zero, so a pass runs and
                // the header is refreshed.
                mDirtyFlags = mDirtyFlags or 0x1L
            }
            return true
        }
        return false
    }

    override fun setLifecycleOwner(lifecycleOwner: LifecycleOwner?) {
        super.setLifecycleOwner(lifecycleOwner)
        // Passes the owner on so the header observes with the same lifecycle.
        headerView.lifecycleOwner = lifecycleOwner
    }

    override fun setVariable(variableId: Int, value: Any?): Boolean {
        when {
            // 8 and 20 match the ids that the setters send through notifyPropertyChanged.
            8 == variableId -> setItem(value as ItemModel?)
            20 == variableId -> setText(value as String?)
            else -> return false
        }
        return true
    }
}
