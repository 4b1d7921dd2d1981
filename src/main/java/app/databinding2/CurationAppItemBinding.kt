/*
 * Binds a CurationApp plus dimmed and locked flags to an app list row. Each setter stores its
 * value, ORs in a bit (0x1 app, 0x2 dimmed, 0x4 locked) and requests a rebind; invalidateAll sets
 * 0x8. executeBindings drains the bits and works in three groups. Dimmed or refresh (0xa) toggles
 * icon visibility and tint. Locked or refresh (0xc) sizes the overlay and swaps the panels. App,
 * dimmed or refresh (0xb) loads the icons and both texts. Text sizes are applied only on a full
 * refresh.
 */
package app.databinding2

import android.util.TypedValue
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import app.bitmap.ScreenUtils
import com.sec.android.app.torverel.R
import com.sec.android.app.torverel.data.parentalcontrol.database.CurationApp
import app.icons.AppLabelResolver
import app.kidsmode.util.KidsModeUtils

class CurationAppItemBinding(
    bindingComponent: DataBindingComponent?,
    root: View?,
    lockedOverray: FrameLayout,
    lockedIcon: ImageView,
    icon: ImageView,
    leftPanel: ConstraintLayout,
    rightPanel: ConstraintLayout,
    iconBackdrop: ImageView,
    packageIcon: ImageView,
    iconRight: ImageView,
    iconRight2: ImageView,
    title: TextView,
    packageName: TextView
) : CurationAppItemBindingBase(
    bindingComponent, root, lockedOverray, lockedIcon,
    icon, leftPanel, rightPanel, iconBackdrop, packageIcon, iconRight, iconRight2, title, packageName
) {
    /**
     * Builds the item on its layout's root view (moved here from DataBinderMapperImpl). 11 slots,
     * indices 0 to 10, all views with binding tags. Each of the eleven tags is cleared.
     */
    constructor(view: View, component: DataBindingComponent?) :
        this(component, view, ViewDataBinding.mapBindings(component, view, 11, null, null))

    private constructor(component: DataBindingComponent?, view: View, bindings: Array<Any?>) : this(
        component, view, bindings[0] as FrameLayout, bindings[5] as ImageView, bindings[10] as ImageView,
        bindings[1] as ConstraintLayout, bindings[6] as ConstraintLayout, bindings[3] as ImageView,
        bindings[8] as ImageView, bindings[2] as ImageView, bindings[7] as ImageView,
        bindings[4] as TextView, bindings[9] as TextView
    ) {
        // invalidateAll below replaces this with 0x8.
        mDirtyFlags = -1L
        lockedOverray.setTag(null)
        lockedIcon.setTag(null)
        icon.setTag(null)
        leftPanel.setTag(null)
        rightPanel.setTag(null)
        iconBackdrop.setTag(null)
        packageIcon.setTag(null)
        iconRight.setTag(null)
        iconRight2.setTag(null)
        title.setTag(null)
        packageName.setTag(null)
        setRootTag(view)
        invalidateAll()
    }

    /**
     * Pending-change bits; executeBindings reads and zeroes them under the lock.
     */
    var mDirtyFlags: Long = 0

    /**
     * Dimming changes icon tint and visibility and also decides which label source is used, so 0x2
     * lies in both the 0xa and 0xb masks.
     */
    override fun setDimmed(dimmed: Boolean) {
        this.dimmed = dimmed
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 0x2L
        }
        notifyPropertyChanged(12)
        super.requestRebind()
    }

    override fun setApp(app: CurationApp?) {
        this.app = app
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 0x1L
        }
        notifyPropertyChanged(14)
        super.requestRebind()
    }

    /**
     * Locked only affects the 0xc group: panel visibility and overlay height.
     */
    override fun setLocked(locked: Boolean) {
        this.locked = locked
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 0x4L
        }
        notifyPropertyChanged(15)
        super.requestRebind()
    }

    /**
     * Computes every value before touching any view, then applies each group only when its mask
     * matches. Example: setLocked(true) alone leaves 0x4. The 0xb and 0xa masks miss, so icons,
     * tint and texts stay, while 0xc hides leftPanel, shows rightPanel and sets the overlay to the
     * beside height.
     */
    override fun executeBindings() {
        var dirtyFlags: Long = 0
        synchronized(this) {
            dirtyFlags = mDirtyFlags
            mDirtyFlags = 0
        }
        val app = this.app
        val dimmed = this.dimmed
        val locked = this.locked
        // Stays INVISIBLE unless the row is locked; it is read only when the 0xc group runs.
        var viewRight4Visibility = View.INVISIBLE
        val appName0: String?
        var appName: String?
        val appIconURL: String?

        var viewRight3Visibility = 0
        var iconRightColor: Int = 0
        var iconColor = 0
        var leftsideViewVisibility = 0
        var panelHeight: Float = 0f
        var viewRight1Visibility = 0

        if (dirtyFlags and 0xbL > 0) {

            if (dirtyFlags and 0xaL > 0) {
                if (dimmed) {
                    dirtyFlags = dirtyFlags or 33440L
                } else {
                    dirtyFlags = dirtyFlags or 16720L
                }
            }

            if (dirtyFlags and 0xbL > 0) {
                if (dimmed) {
                    // 0x80000 is the only one of these extra bits read later: it lets the package
                    // name be taken when the row is dimmed.
                    dirtyFlags = dirtyFlags or 524288L
                } else {
                    dirtyFlags = dirtyFlags or 262144L
                }
            }

            // A null app yields a null name and a null icon URL, and these nulls still flow to the
            // views below.
            if (app != null) {
                appIconURL = app.iconURL
                appName0 = app.name
            } else {
                appIconURL = null
                appName0 = null
            }

            if (dirtyFlags and 0xaL > 0) {
                // Dimmed rows show iconRight and iconRight2, hide lockedIcon and icon, and clear
                // the tint. Undimmed rows reverse those visibilities and tint both icons with
                // black_alpha_40.
                leftsideViewVisibility = if (dimmed) View.VISIBLE else View.INVISIBLE
                iconColor = if (dimmed) {
                    ViewDataBinding.getColorFromResource(iconBackdrop, R.color.transparent)
                } else {
                    ViewDataBinding.getColorFromResource(iconBackdrop, R.color.black_alpha_40)
                }
                iconRightColor = if (dimmed) {
                    ViewDataBinding.getColorFromResource(packageIcon, R.color.transparent)
                } else {
                    ViewDataBinding.getColorFromResource(packageIcon, R.color.black_alpha_40)
                }
                viewRight1Visibility = if (dimmed) View.INVISIBLE else View.VISIBLE
            }
        } else {
            appIconURL = null
            appName0 = null
        }
        appName = appName0

        if (dirtyFlags and 0xcL > 0) {
            if (dirtyFlags and 0xcL > 0) {
                if (locked) {
                    dirtyFlags = dirtyFlags or 141312L
                } else {
                    dirtyFlags = dirtyFlags or 70656L
                }
            }
            viewRight3Visibility = if (locked) View.INVISIBLE else View.VISIBLE
            // This is a pixel dimension, truncated to Int when applied; locked rows use the beside
            // height.
            panelHeight = lockedOverray.getResources().getDimension(
                if (locked) R.dimen.curation_list_item_height_beside else R.dimen.curation_list_item_height
            )
            if (locked) {
                viewRight4Visibility = View.VISIBLE
            }
        } else {
            viewRight4Visibility = 0
        }

        // The package name is used only when the row is dimmed and the app group runs. Otherwise
        // appIdAndPackageNameString is null and both labels fall back to the app name.
        val appPkgNameString = if (dirtyFlags and 0x80000L > 0 && app != null) app.packageName else null
        val appFlags = dirtyFlags and 0xbL
        val appIdAndPackageNameString: String? = if (appFlags != 0L && dimmed) appPkgNameString else null

        if (dirtyFlags and 0xcL > 0) {
            this.lockedOverray.getLayoutParams().height = panelHeight.toInt()
            this.leftPanel.setVisibility(viewRight3Visibility)
            this.rightPanel.setVisibility(viewRight4Visibility)
        }
        if (dirtyFlags and 0xaL > 0) {
            this.lockedIcon.setVisibility(viewRight1Visibility)
            this.icon.setVisibility(viewRight1Visibility)
            this.iconRight.setVisibility(leftsideViewVisibility)
            this.iconRight2.setVisibility(leftsideViewVisibility)

            if (ViewDataBinding.getBuildSdkInt() >= 8) {
                this.iconBackdrop.setColorFilter(iconColor)
                this.packageIcon.setColorFilter(iconRightColor)
            }
        }

        if (appFlags != 0L) {
            // Both icon views receive the same package string and the same URL.
            com.bumptech.glide.d.loadAppIcon(
                this.iconBackdrop,
                appIdAndPackageNameString,
                appIconURL
            )
            com.bumptech.glide.d.loadAppIcon(
                this.packageIcon,
                appIdAndPackageNameString,
                appIconURL
            )

            val titleText: String?
            if (appIdAndPackageNameString != null) {
                // static read; initialises the class
                KidsModeUtils.lock
                // Dimmed rows show the resolver's label for the package instead of the stored
                // name.
                titleText = AppLabelResolver.getInstance().getAppLabel(appIdAndPackageNameString, true)
            } else {
                titleText = appName
            }
            this.title.setText(titleText)

            // This repeats the title's choice, so both text views end up with the same text. For
            // example, an undimmed row shows app.name in both the title and packageName.
            if (appIdAndPackageNameString != null) {
                KidsModeUtils.lock
                appName = AppLabelResolver.getInstance().getAppLabel(appIdAndPackageNameString, true)
            }
            this.packageName.setText(appName)
        }
        // Text size is set only on a full refresh (0x8), in pixels from
        // ScreenUtils.getAppTitleValue, so a size change needs invalidateAll.
        if (dirtyFlags and 0x8L > 0) {
            this.title.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                ScreenUtils.getAppTitleValue(
                    R.integer.curation_app_title,
                    title
                        .getContext()
                ).toFloat()
            )
            this.packageName.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                ScreenUtils.getAppTitleValue(
                    R.integer.curation_app_title,
                    packageName
                        .getContext()
                ).toFloat()
            )
        }
    }

    override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            return mDirtyFlags != 0L
        }
    }

    /**
     * Routes id 14 to the app, id 12 to dimmed and id 15 to locked; other ids return false. A null
     * for id 12 or 15 fails the Boolean cast.
     */
    override fun setVariable(variableId: Int, variable: Any?): Boolean {
        var dirtyFlag = true
        if (14 == variableId) {
            setApp(variable as CurationApp?)
        } else if (12 == variableId) {
            setDimmed(variable as Boolean)
        } else if (15 == variableId) {
            setLocked(variable as Boolean)
        } else {
            dirtyFlag = false
        }
        return dirtyFlag
    }

    /**
     * Assigns instead of OR-ing; 0x8 lies in every group mask, so any pending setter bits are
     * still covered.
     */
    override fun invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x8L
        }
        requestRebind()
    }

    /**
     * No observable fields are tracked, so field changes never trigger a rebind.
     */
    override fun onFieldChange(localFieldId: Int, obj: Any?, fieldId: Int): Boolean {
        return false
    }
}
