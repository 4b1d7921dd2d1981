/*
 * Binds a curation card: the card colour from an item model, a banner image loaded by Glide from
 * the curation's info, and a title in an included header binding. Each setter stores a value, sets
 * one dirty bit and requests a rebind. executeBindings later copies and clears the bits under the
 * lock, updates only the views whose bits are set, then runs the header's own bindings.
 * invalidateAll marks everything, and the constructor relies on it for the first pass.
 */
package app.databinding2

import android.view.View
import android.widget.ImageView
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.LifecycleOwner
import app.torverel.util.ItemModel
import com.sec.android.app.torverel.R
import com.sec.android.app.torverel.data.parentalcontrol.database.Curation
import com.sec.android.app.torverel.data.parentalcontrol.database.CurationInfo
import com.sec.android.app.torverel.parentalcontrol.common.ui.RoundedCornerConstraintLayout
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory
import app.imageui.AppRequestManager
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions

/**
 * Dirty bits: 1 means the header field changed, 2 itemModel, 4 curation, 8 curationName, and 16 a
 * full refresh.
 */
class CurationCardBinding(
    bindingComponent: DataBindingComponent?,
    root: View,
    thumbnailImage: ImageView,
    rootLayout: RoundedCornerConstraintLayout,
    itemHolder: CardTitleBinding,
) : CurationItemBinding(bindingComponent, root, thumbnailImage, rootLayout, itemHolder) {
    /**
     * Builds the card on its layout's root view (moved here from DataBinderMapperImpl). 3 slots:
     * root card at 0, thumbnail at 1 and included title at 2.
     */
    constructor(view: View, component: DataBindingComponent?) :
        this(component, view, ViewDataBinding.mapBindings(component, view, 3, sIncludes, null))

    /**
     * mDirtyFlags is set to -1 first, and invalidateAll at the end resets it to 16, so the first
     * pass refreshes every view.
     */
    private constructor(component: DataBindingComponent?, view: View, bindings: Array<Any?>) : this(
        component, view, bindings[1] as ImageView, bindings[0] as RoundedCornerConstraintLayout,
        bindings[2] as CardTitleBinding
    ) {
        mDirtyFlags = -1L
        thumbnailImage.setTag(null)
        rootLayout.setTag(null)
        setContainedBinding(itemHolder)
        setRootTag(view)
        invalidateAll()
    }

    @JvmField
    var mDirtyFlags: Long = 0L

    companion object {
        /**
         * Layout 0, the card root, includes content_page_card_header_view at binding slot 2;
         * mapBindings uses this to create the header binding.
         */
        private val sIncludes: ViewDataBinding.IncludedLayouts = ViewDataBinding.IncludedLayouts(3)

        init {
            sIncludes.setIncludes(0, arrayOf("content_page_card_header_view"), intArrayOf(2), intArrayOf(R.layout.content_page_card_header_view))
        }
    }

    /**
     * Variable id 8; bit 2 drives the colour step.
     */
    override fun setItemModel(itemModel: ItemModel?) {
        this.itemModel = itemModel
        synchronized(this) {
            this.mDirtyFlags = this.mDirtyFlags or 2L
        }
        notifyPropertyChanged(8)
        super.requestRebind()
    }

    /**
     * Variable id 14; bit 4 drives the banner load.
     */
    override fun setCuration(curation: Curation?) {
        this.curation = curation
        synchronized(this) {
            this.mDirtyFlags = this.mDirtyFlags or 4L
        }
        notifyPropertyChanged(14)
        super.requestRebind()
    }

    /**
     * Variable id 20; bit 8 drives the header title.
     */
    override fun setCurationName(curationName: String?) {
        this.curationName = curationName
        synchronized(this) {
            this.mDirtyFlags = this.mDirtyFlags or 8L
        }
        notifyPropertyChanged(20)
        super.requestRebind()
    }

    public override fun executeBindings() {
        // Copying and clearing under the lock means a setter that runs during this pass sets bits
        // for the next pass instead of losing them.
        val dirtyFlags: Long = synchronized(this) {
            val flags = this.mDirtyFlags
            this.mDirtyFlags = 0L
            flags
        }
        val itemModel = this.itemModel
        val curation = this.curation
        val curationName = this.curationName
        var colorValue = 0
        // Each mask pairs a variable bit with bit 16 (18 = 2 | 16, 20 = 4 | 16, 24 = 8 | 16), so a
        // full refresh reaches every view. For example, flags of 4 after setCuration reload only
        // the banner.
        val hasItemModelValue = (18L and dirtyFlags) != 0L
        val hasCurationValue = (20L and dirtyFlags) != 0L
        // A null itemModel leaves colorValue at 0, and that 0 is still applied below.
        if (hasItemModelValue && itemModel != null) {
            colorValue = itemModel.cardColor()
        }
        var bannerUrl: String? = null
        if (hasCurationValue) {
            val info: CurationInfo? = curation?.curationInfo
            if (info != null) {
                bannerUrl = info.bannerURL
            }
        }
        val str = bannerUrl
        val hasCurationNameValue = (dirtyFlags and 24L) != 0L
        val hasHolderValue = (dirtyFlags and 16L) != 0L
        // Runs even when curation or its info is null, in which case a null URL is passed to the
        // request.
        if (hasCurationValue) {
            // Load the banner with a fade-in, falling back to the offline image on failure
            val request = (com.bumptech.glide.Glide.with(this.thumbnailImage) as AppRequestManager).loadString(str).withFixedCacheStrategy()
            val options = DrawableTransitionOptions()
                .crossFade(DrawableCrossFadeFactory.Builder().setCrossFadeEnabled(false).build())
            val fadingRequest = request.transition(options)
            fadingRequest.error(R.drawable.networkoff)
            fadingRequest.into(this.thumbnailImage)
        }
        if (hasItemModelValue) {
            this.rootLayout.setRoundedBackgroundColor(colorValue)
            this.rootLayout.setRoundedCornerColor(colorValue)
        }
        // The title colour comes from a resource and is set only on a full refresh.
        if (hasHolderValue) {
            this.itemHolder.setTitleColor(ViewDataBinding.getColorFromResource(root, R.color.content_page_card_title_color))
        }
        if (hasCurationNameValue) {
            this.itemHolder.setTitle(curationName)
        }
        // The header's pending bindings run on every pass, even when none of this card's bits are
        // set.
        ViewDataBinding.executeBindingsOn(this.itemHolder)
    }

    /**
     * Pending if either this card or its included header has work.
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
     * Only local field 0, the included header, is observed. Bit 1 is in no mask that
     * executeBindings tests, so it only marks the card pending and lets the pass reach the header.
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
     * The header gets the same owner so its bindings follow this card's lifecycle.
     */
    override fun setLifecycleOwner(lifecycleOwner: LifecycleOwner?) {
        super.setLifecycleOwner(lifecycleOwner)
        this.itemHolder.setLifecycleOwner(lifecycleOwner)
    }

    /**
     * Returns false for any id other than 8, 14 or 20; a value of the wrong type throws
     * ClassCastException.
     */
    override fun setVariable(variableId: Int, `object`: Any?): Boolean {
        var variableSet = true
        if (8 == variableId) {
            setItemModel(`object` as ItemModel?)
        } else if (14 == variableId) {
            setCuration(`object` as Curation?)
        } else if (20 == variableId) {
            setCurationName(`object` as String?)
        } else {
            variableSet = false
        }
        return variableSet
    }
}
