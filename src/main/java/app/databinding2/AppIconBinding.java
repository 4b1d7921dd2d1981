/*
 * Binds an app icon layout by changing view visibility only. The selected flag chooses between the
 * normal and selected layouts, and a PACKED pack type on appInfo hides the images and texts. Each
 * setter records a bit in dirtyFlags under the object's lock and then requests a rebind.
 * executeBindings takes and clears those bits, then applies only the groups whose bits are set.
 * Bit 0x1 stands for appInfo, 0x2 for selected and 0x4 for a full invalidation.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

import com.airbnb.lottie.LottieAnimationView;
import com.sec.android.app.torverel.R;
import com.sec.android.app.torverel.notification.ui.BadgeTextView;

import config.options.AppInfo2;
import config.options.AppKind;

public final class AppIconBinding extends AppIconBaseBinding {

    /**
     * Maps the ids of views that carry no binding expression to their slots in the array from
     * mapBindings. Slot 0 and slots 1 to 6 hold the root and the views whose tags the constructor
     * clears, giving 15 slots in all.
     */
    public static final SparseIntArray viewIndexes;

    static {
        viewIndexes = new SparseIntArray();
        viewIndexes.put(R.id.app_stub_icon, 7);
        viewIndexes.put(R.id.shine_animationview, 8);
        viewIndexes.put(R.id.unpack_animationview, 9);
        viewIndexes.put(R.id.app_badge, 10);
        viewIndexes.put(R.id.app_stub_icon_beside, 11);
        viewIndexes.put(R.id.shine_animationview_beside, 12);
        viewIndexes.put(R.id.unpack_animationview_beside, 13);
        viewIndexes.put(R.id.app_badge_beside, 14);
    }

    /**
     * Starts with every bit set; the constructor's invalidateAll then replaces it with 0x4.
     */
    public long dirtyFlags = -1L;

    public AppIconBinding(View root, DataBindingComponent bindingComponent) {
        // mapBindings walks the view tree once and fills a 15-entry array indexed by the slot
        // numbers above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, null, viewIndexes));
    }

    // Views are looked up once and handed to the base constructor.
    private AppIconBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, (BadgeTextView) bindings[10],
                (BadgeTextView) bindings[14],
                (ConstraintLayout) bindings[1],
                (ConstraintLayout) bindings[4],
                (ImageView) bindings[2],
                (ImageView) bindings[5],
                (ImageView) bindings[7],
                (ImageView) bindings[11],
                (TextView) bindings[3],
                (TextView) bindings[6],
                (LottieAnimationView) bindings[8],
                (LottieAnimationView) bindings[12],
                (LottieAnimationView) bindings[9],
                (LottieAnimationView) bindings[13]);
        // Clears the tags that mapBindings used to locate these views; setRootTag then marks the
        // root as owned by this binding.
        this.normalLayout.setTag(null);
        this.selectedLayout.setTag(null);
        this.normalImage.setTag(null);
        this.selectedImage.setTag(null);
        this.normalText.setTag(null);
        this.selectedText.setTag(null);
        ((FrameLayout) bindings[0]).setTag(null);
        setRootTag(root);
        // Sets 0x4, which matches both the 0x5 and 0x6 masks, so the first pass applies every
        // visibility.
        invalidateAll();
    }

    @Override
    public final void setAppInfo(AppInfo2 appInfo) {
        this.appInfo = appInfo;
        // The lock guards dirtyFlags because executeBindings reads and clears it under the same
        // monitor.
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        // Id 2 is the one setVariable routes to this setter.
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    public final void setSelected(boolean selected) {
        this.selected = selected;
        synchronized(this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(13);
        super.requestRebind();
    }

    @Override
    public final void executeBindings() {
        long dirty;
        synchronized(this) {
            // Reading and zeroing in one locked step means a setter that runs during this pass
            // sets its bit again for the next pass, so no change is lost.
            dirty = this.dirtyFlags;
            this.dirtyFlags = 0;
        }

        AppInfo2 appInfo = this.appInfo;
        boolean selected = this.selected;
        boolean packTypePacked = false;
        int imageViewVisibility = 0;
        int selectedLayoutVisibility = 0;
        int appInfoPackTypePACKEDAppInfoPackTypePACKED3 = 0;
        int normalLayoutVisibility = 0;

        // 0x5 means appInfo changed or everything is invalid. Example: if appInfo is null, the
        // pack type reads as null, not PACKED, so both images and texts become VISIBLE. A PACKED
        // app makes the images INVISIBLE, so they still keep their space, while the texts become
        // GONE.
        if ((dirty & 0x5L) != 0) {
            // read appInfo.packType == AppKind.PACKED
            packTypePacked = (appInfo != null ? appInfo.getPackType() : null) == (AppKind.PACKED);
            if ((dirty & 0x5L) != 0) {
                if (packTypePacked) {
                    dirty |= 0x50L;
                } else {
                    dirty |= 0x28L;
                }
            }

            // read appInfo.packType == AppKind.PACKED ? View.INVISIBLE : View.VISIBLE
            imageViewVisibility = packTypePacked ? android.view.View.INVISIBLE : android.view.View.VISIBLE;
            // read appInfo.packType == AppKind.PACKED ? View.GONE : View.VISIBLE
            appInfoPackTypePACKEDAppInfoPackTypePACKED3 = packTypePacked ? android.view.View.GONE : android.view.View.VISIBLE;
        }

        // 0x6 means selected changed or everything is invalid. Exactly one layout ends up VISIBLE:
        // selected true gives a GONE normal layout and a VISIBLE selected layout.
        if ((dirty & 0x6L) != 0) {
            // read selected ? View.GONE : View.VISIBLE
            normalLayoutVisibility = selected ? android.view.View.GONE : android.view.View.VISIBLE;
            // read selected ? View.VISIBLE : View.GONE
            selectedLayoutVisibility = selected ? android.view.View.VISIBLE : android.view.View.GONE;
            if ((dirty & 0x6L) != 0) {
                if (selected) {
                    dirty |= 0x500L;
                } else {
                    dirty |= 0x280L;
                }
            }
        }

        if ((dirty & 0x6L) != 0) {
            this.normalLayout.setVisibility(normalLayoutVisibility);
            this.selectedLayout.setVisibility(selectedLayoutVisibility);
        }

        if ((dirty & 0x5L) != 0) {
            this.normalImage.setVisibility(imageViewVisibility);
            this.selectedImage.setVisibility(imageViewVisibility);
            this.normalText.setVisibility(appInfoPackTypePACKEDAppInfoPackTypePACKED3);
            this.selectedText.setVisibility(appInfoPackTypePACKEDAppInfoPackTypePACKED3);
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
            // Assigns rather than ORs, because 0x4 alone already triggers both visibility groups.
            dirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Ids 2 and 13 match the ids notified by the two setters; any other id returns false and
        // leaves state unchanged.
        if (2 == variableId) {
            setAppInfo((AppInfo2) variable);
        }
        else if (13 == variableId) {
            // Unboxing the Boolean means a null variable throws NullPointerException here.
            setSelected((Boolean) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With no observed local fields there is nothing to react to, so each call reports no
        // change.
        return false;
    }

}
