/*
 * Binds a layout by mapping its five views once in the constructor and passing the two buttons and
 * the time picker to StartEndTimeBinding. There are no variables, so executeBindings only clears
 * the dirty flags.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.picker.widget.SeslTimePicker;

import com.sec.android.app.torverel.R;

public final class StartEndTimeBindingImpl extends StartEndTimeBinding {
    public static final SparseIntArray viewIdMap = new SparseIntArray();
    public long dirtyFlags = -1;

    public StartEndTimeBindingImpl(View root, DataBindingComponent bindingComponent) {
        // Takes its arguments as (root, component), the reverse of the private constructor.
        this(bindingComponent, root, bindChildViews(bindingComponent, root));
    }

    private StartEndTimeBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 3 is end_button and slot 2 is start_button, matching the superclass's
        // end-before-start order; slot 4 is the picker.
        super(bindingComponent, root, (Button) bindings[3], (Button) bindings[2], (SeslTimePicker) bindings[4]);
        ConstraintLayout constraintLayout = (ConstraintLayout) bindings[1];
        ((ConstraintLayout) bindings[0]).setTag(null);
        // Slot 0, the root, is the only view not found by id, so only its tag is cleared.
        setRootTag(root);
        // Runs after the dirtyFlags initializer of -1, which leaves the flags at 1.
        invalidateAll();
    }

    private static Object[] bindChildViews(DataBindingComponent component, View root) {
        // Five slots: 0 is the root and 1 to 4 come from viewIdMap.
        return ViewDataBinding.mapBindings(component, root, 5, null, viewIdMap);
    }

    static {
        viewIdMap.put(R.id.start_end_button_layout, 1);
        viewIdMap.put(R.id.start_button, 2);
        viewIdMap.put(R.id.end_button, 3);
        viewIdMap.put(R.id.start_end_time_picker, 4);
    }

    @Override // androidx.databinding.ViewDataBinding
    public void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0L;
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0;
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }
}
