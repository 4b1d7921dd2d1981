/*
 * Binding for a bedtime screen layout with no variables or expressions. It resolves views for
 * LimitScreenBaseBinding and keeps a one-bit dirty flag so the library's rebind cycle can run.
 * executeBindings has nothing to apply and only clears that flag.
 */
package app.databinding2;

import androidx.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.sec.android.app.torverel.R;
import com.sec.android.app.torverel.playtime.ui.LimitScreenImageView;

public final class BedtimeScreenBinding extends LimitScreenBaseBinding {

    /**
     * Ids for slots 1 to 4; slot 0 is the root ConstraintLayout, found through its tag.
     */
    public static final SparseIntArray viewIndexes;

    static {
        viewIndexes = new SparseIntArray();
        viewIndexes.put(R.id.toolbar, 1);
        viewIndexes.put(R.id.bedtime_bg, 2);
        viewIndexes.put(R.id.bedtime_img, 3);
        viewIndexes.put(R.id.bedtime_screen_description_text, 4);
    }

    public long dirtyFlags;

    public BedtimeScreenBinding(DataBindingComponent bindingComponent, View root_, ImageView iconLayout_,
                                LimitScreenImageView bgImageLayout_, TextView descriptionLayout_) {
        super(bindingComponent, root_, iconLayout_, bgImageLayout_, descriptionLayout_);
    }

    @Override
    public final void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0;
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // The single bit marks a pending pass; hasPendingBindings reports true until
            // executeBindings clears it.
            this.dirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final boolean setVariable(int variableId, Object variable) {
        // Returns true for every id without storing the value.
        return true;
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Builds this binding on its layout's root view (moved here from DataBinderMapperImpl, which
     * can't reach ViewDataBinding's protected members).
     */
    public static BedtimeScreenBinding create(DataBindingComponent component, View view) {
        // Five slots: the root plus the four ids above.
        Object[] bindings = ViewDataBinding.mapBindings(component, view, 5, null, BedtimeScreenBinding.viewIndexes);
        // The view at slot 2 (bedtime_bg) fills the ImageView parameter, and the one at slot 3
        // (bedtime_img) fills the LimitScreenImageView parameter.
        android.widget.ImageView imageView = ((android.widget.ImageView) bindings[2]);
        com.sec.android.app.torverel.playtime.ui.LimitScreenImageView imageView2 = ((com.sec.android.app.torverel.playtime.ui.LimitScreenImageView) bindings[3]);
        android.widget.TextView textView = ((android.widget.TextView) bindings[4]);
        androidx.appcompat.widget.Toolbar toolbar = ((androidx.appcompat.widget.Toolbar) bindings[1]);
        BedtimeScreenBinding binding = new BedtimeScreenBinding(component, view, imageView, imageView2, textView);
        // Every bit is set before invalidateAll replaces it with 1 and requests the first pass.
        binding.dirtyFlags = -1L;
        ((androidx.constraintlayout.widget.ConstraintLayout) bindings[0]).setTag(null);
        // Marks the root view as owned by this binding after its mapping tag has been cleared.
        binding.setRootTag(view);
        binding.invalidateAll();
        return binding;
    }
}
