/*
 * Binds a daily app usage row, mapping its eight views. It pushes no data into them: the item
 * variable is only cast, and executeBindings only clears the dirty flags.
 */
package app.databinding2;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;
import android.util.SparseIntArray;
import android.view.View;

import com.sec.android.app.torverel.R;

import app.usage.model.DailyAppUsage;

public final class AppUsageBinding extends BaseBinding {

    /**
     * Slots 1 to 7 are found by view id. Slot 0 is the tagged root ConstraintLayout.
     */
    public static final SparseIntArray viewIdMap = new SparseIntArray();
    static {
        viewIdMap.put(R.id.app_container, 1);
        viewIdMap.put(androidx.biometric.R.id.image, 2);
        viewIdMap.put(R.id.app_name, 3);
        viewIdMap.put(R.id.usage_time, 4);
        viewIdMap.put(R.id.no_history, 5);
        viewIdMap.put(R.id.no_history_image, 6);
        viewIdMap.put(R.id.no_history_text, 7);
    }

    public long dirtyFlags;

    public AppUsageBinding(Object _bindingComponent, View view, int index) {
        super(_bindingComponent, view, index);
    }

    @Override
    public final boolean setVariable(int variableId, Object value) {
        // Only id 14 is accepted. A value that is not a DailyAppUsage throws ClassCastException,
        // while null passes the cast.
        if (14 != variableId) return false;
        // The item is only type-checked; this layout binds nothing from it.
        DailyAppUsage item = (DailyAppUsage) value;
        return true;
    }

    @Override
    public final void executeBindings() {
        // Nothing reaches the views, so a rebind here just ends the pending state.
        synchronized (this) { dirtyFlags = 0; }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }
    @Override
    public final void invalidateAll() {
        synchronized (this) { dirtyFlags = 2L; }
        super.requestRebind();
    }
    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Builds this binding on its layout's root view (moved here from DataBinderMapperImpl, which
     * can't reach ViewDataBinding's protected members).
     */
    public static AppUsageBinding create(DataBindingComponent component, View view) {
        // The casts below throw ClassCastException if the layout puts a view of another type in a
        // slot.
        Object[] bindings = ViewDataBinding.mapBindings(component, view, 8, null, AppUsageBinding.viewIdMap);
        android.widget.LinearLayout container = ((android.widget.LinearLayout) bindings[1]);
        android.widget.TextView appName = ((android.widget.TextView) bindings[3]);
        android.widget.ImageView iconView = ((android.widget.ImageView) bindings[2]);
        android.widget.LinearLayout lockedApp = ((android.widget.LinearLayout) bindings[5]);
        android.widget.ImageView lockedIconView = ((android.widget.ImageView) bindings[6]);
        android.widget.TextView lockedTextView = ((android.widget.TextView) bindings[7]);
        android.widget.TextView usageTime = ((android.widget.TextView) bindings[4]);
        AppUsageBinding binding = new AppUsageBinding(component, view, 0);
        // invalidateAll below overwrites this with 2 and requests the rebind that clears it again.
        binding.dirtyFlags = -1L;
        ((androidx.constraintlayout.widget.ConstraintLayout) bindings[0]).setTag(null);
        binding.setRootTag(view);
        binding.invalidateAll();
        return binding;
    }
}
