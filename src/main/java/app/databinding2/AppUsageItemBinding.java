/*
 * Binds an app usage row layout with no bound values. create finds the row's views by id in six
 * slots and hands the slot-5 divider to the base class; executeBindings only clears the dirty
 * flags. invalidateAll and mDirtyFlags keep the usual rebind bookkeeping without updating any
 * view.
 */
package app.databinding2;

import androidx.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import androidx.biometric.R;
import androidx.databinding.DataBindingComponent;

public final class AppUsageItemBinding extends ContentViewBinding {
    /**
     * Puts the row's image, name, bar, usage time and divider in slots 1 to 5; slot 0 is the root
     * ConstraintLayout.
     */
    public final static SparseIntArray VIEW_IDS = new SparseIntArray();

    static {
        VIEW_IDS.put(R.id.image, 1);
        VIEW_IDS.put(com.sec.android.app.torverel.R.id.app_name, 2);
        VIEW_IDS.put(com.sec.android.app.torverel.R.id.bar, 3);
        VIEW_IDS.put(com.sec.android.app.torverel.R.id.usage_time, 4);
        VIEW_IDS.put(com.sec.android.app.torverel.R.id.divider, 5);
    }

    public long mDirtyFlags;

    @Override
    public final void executeBindings() {
        synchronized(this) {
                // There is nothing to bind, so a pass only marks the binding clean.
                this.mDirtyFlags = 0L;
        }
    }

    @Override
    public final boolean hasPendingBindings() {

        synchronized(this) {
                if (this.mDirtyFlags != 0L) {
                    return true;
                }
        }

        return false;

    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
                // Bit 1 is the only flag used; hasPendingBindings reports it until the next
                // executeBindings.
                this.mDirtyFlags = 1L;
        }
        super.requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public final boolean setVariable(int variableId, Object variable) {
        // Reports every variable id as handled while storing none of the values.
        return true;
    }

    public AppUsageItemBinding(DataBindingComponent root, View view, View contentView) {
        super(root, view, contentView);
    }

    /**
     * Builds this binding on its layout's root view (moved here from DataBinderMapperImpl, which
     * can't reach ViewDataBinding's protected members).
     */
    public static AppUsageItemBinding create(DataBindingComponent component, View view) {
        // Six slots cover the root at 0 and the five VIEW_IDS entries.
        Object[] bindings = ViewDataBinding.mapBindings(component, view, 6, null, AppUsageItemBinding.VIEW_IDS);
        android.widget.TextView appName = ((android.widget.TextView) bindings[2]);
        com.sec.android.app.torverel.usage.ui.chart.Bar blocked = ((com.sec.android.app.torverel.usage.ui.chart.Bar) bindings[3]);
        android.view.View divider = ((android.view.View) bindings[5]);
        android.widget.ImageView iconView = ((android.widget.ImageView) bindings[1]);
        android.widget.TextView usageTime = ((android.widget.TextView) bindings[4]);
        AppUsageItemBinding binding = new AppUsageItemBinding(component, view, divider);
        // The -1 set here is replaced by 1 in invalidateAll below, which also requests the first
        // binding pass.
        binding.mDirtyFlags = -1L;
        ((androidx.constraintlayout.widget.ConstraintLayout) bindings[0]).setTag(null);
        binding.setRootTag(view);
        binding.invalidateAll();
        return binding;
    }
}
