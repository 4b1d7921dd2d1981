/*
 * Binds a layout whose NestedScrollView root holds a RadioGroup, two AppCompatRadioButtons and a
 * divider view, all handed to OptionsBaseBinding. There are no variables, so executeBindings only
 * clears the dirty flags and setVariable accepts every id without storing it. create maps the
 * views, clears the root's tag and invalidates.
 */
package app.databinding2;

import androidx.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RadioGroup;

import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.databinding.DataBindingComponent;

import com.sec.android.app.torverel.R;

public final class LockTypeBindingImpl extends OptionsBaseBinding {
    public static final SparseIntArray viewIdMap = new SparseIntArray();
    public long dirtyFlags;

    public LockTypeBindingImpl(DataBindingComponent bindingComponent, View root, AppCompatRadioButton buttonDeviceLock, AppCompatRadioButton buttonKidsPin, View divider, RadioGroup radioGroup) {
        super(bindingComponent, root, buttonDeviceLock, buttonKidsPin, divider, radioGroup);
    }

    static {
        // Slots 1 to 4 come from these ids; slot 0 is the root.
        viewIdMap.put(R.id.radio_group, 1);
        viewIdMap.put(R.id.button_device_lock, 2);
        viewIdMap.put(R.id.lock_type_divider, 3);
        viewIdMap.put(R.id.button_kids_pin, 4);
    }

    @Override // androidx.databinding.ViewDataBinding
    public void executeBindings() {
        synchronized (this) {
            // Nothing is written to the views; clearing the bits is what ends hasPendingBindings.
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
            // Bit 1 is the only bit this binding uses.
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

    /**
     * Builds this binding on its layout's root view (moved here from DataBinderMapperImpl, which
     * can't reach ViewDataBinding's protected members).
     */
    public static LockTypeBindingImpl create(DataBindingComponent component, View view) {
        // Five slots, indexed by viewIdMap.
        Object[] bindings = ViewDataBinding.mapBindings(component, view, 5, null, LockTypeBindingImpl.viewIdMap);
        androidx.appcompat.widget.AppCompatRadioButton lockButton = ((androidx.appcompat.widget.AppCompatRadioButton) bindings[2]);
        androidx.appcompat.widget.AppCompatRadioButton lockButton2 = ((androidx.appcompat.widget.AppCompatRadioButton) bindings[4]);
        android.view.View lockDivider = ((android.view.View) bindings[3]);
        android.widget.RadioGroup lockGroup = ((android.widget.RadioGroup) bindings[1]);
        // Arguments pass by position: slots 2 (button_device_lock) and 4 (button_kids_pin) are the
        // buttons, slot 3 is the divider and slot 1 is the RadioGroup.
        LockTypeBindingImpl binding = new LockTypeBindingImpl(component, view, lockButton, lockButton2, lockDivider, lockGroup);
        binding.dirtyFlags = -1L;
        ((androidx.core.widget.NestedScrollView) bindings[0]).setTag(null);
        // Only the root was found by tag, so only its tag was cleared.
        binding.setRootTag(view);
        // Sets bit 1, so hasPendingBindings reports true until the next pass.
        binding.invalidateAll();
        return binding;
    }
}
