/*
 * Drives two radio buttons from the boxed checked and enabled values. Each setter stores its
 * value, sets a dirty bit and asks for a rebind; executeBindings then applies only the parts whose
 * bits are set. Bit 0x1 stands for enabled, 0x2 for checked and 0x4 for a full refresh, so the
 * mask 0x5 selects the enabled work and 0x6 the checked work. create maps five views, builds the
 * binding and calls invalidateAll, so the first pass writes both values.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RadioButton;

import androidx.appcompat.widget.SeslSwitchBar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.sec.android.app.torverel.R;

public final class ScreenTimeSwitchBindingImpl extends ScreenTimeSwitchBinding {

    public static final SparseIntArray viewsWithIds;

    static {
        viewsWithIds = new SparseIntArray();
        // These two ids fill slots 3 and 4 of the mapped array. create reads the radio buttons
        // from slots 1 and 2 and the root from slot 0.
        viewsWithIds.put(R.id.use_screen_time_switch, 3);
        viewsWithIds.put(R.id.recyclerView, 4);
    }

    public long dirtyFlags;

    public ScreenTimeSwitchBindingImpl(DataBindingComponent component, View root, RadioButton onRadio,
            RadioButton offRadio, RecyclerView recyclerView, SeslSwitchBar switchBar) {
        super(component, root, onRadio, offRadio, recyclerView, switchBar);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // 23 and 11 are the only variable ids accepted. Any other id returns false, so the caller
        // knows it was not handled.
        if (23 == variableId) {
            setEnabled((Boolean) variable);
            return true;
        } else if (11 == variableId) {
            setChecked((Boolean) variable);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void setEnabled(Boolean enabled) {
        this.enabled = enabled;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        // Fires the same id that setVariable maps to setEnabled, then schedules the pass that
        // reads the new value.
        notifyPropertyChanged(23);
        super.requestRebind();
    }

    @Override
    public void setChecked(Boolean checked) {
        this.checked = checked;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            // The flags are copied and cleared under the lock, so a setter that runs during the
            // pass marks a new rebind instead of being lost.
            this.dirtyFlags = 0;
        }
        Boolean enabled = this.enabled;
        Boolean checked = this.checked;
        boolean enabledSafeUnboxEnabled = false;
        boolean checkedSafeUnboxCheckedSafeUnboxNotChecked = false;
        boolean checkedSafeUnboxChecked = false;

        if ((dirtyFlags & 0x5L) != 0) {
            enabledSafeUnboxEnabled = ViewDataBinding.safeUnbox(enabled);
        }
        if ((dirtyFlags & 0x6L) != 0) {
            checkedSafeUnboxChecked = ViewDataBinding.safeUnbox(checked);
            // Example: checked true gives checkedSafeUnboxChecked true and its negation false, so
            // onRadio ends up unchecked and offRadio checked. Checked null unboxes to false and
            // gives the reverse.
            checkedSafeUnboxCheckedSafeUnboxNotChecked = ViewDataBinding.safeUnbox(Boolean.valueOf(!checkedSafeUnboxChecked));
        }
        if ((dirtyFlags & 0x6L) != 0) {
            CompoundButtonBindingAdapter.setChecked(this.onRadio, checkedSafeUnboxCheckedSafeUnboxNotChecked);
            CompoundButtonBindingAdapter.setChecked(this.offRadio, checkedSafeUnboxChecked);
        }
        if ((dirtyFlags & 0x5L) != 0) {
            // Example: enabled null unboxes to false and disables both radio buttons.
            this.onRadio.setEnabled(enabledSafeUnboxEnabled);
            this.offRadio.setEnabled(enabledSafeUnboxEnabled);
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x4 matches both masks, so the next pass applies checked and enabled together.
            dirtyFlags = 0x4;
        }
        requestRebind();
    }

    /**
     * Builds this binding on its layout's root view (moved here from DataBinderMapperImpl, which
     * can't reach ViewDataBinding's protected members).
     */
    public static ScreenTimeSwitchBindingImpl create(DataBindingComponent component, View view) {
        Object[] bindings = ViewDataBinding.mapBindings(component, view, 5, null, ScreenTimeSwitchBindingImpl.viewsWithIds);
        android.widget.RadioButton appsSwitchOff = ((android.widget.RadioButton) bindings[2]);
        android.widget.RadioButton appsSwitchOn = ((android.widget.RadioButton) bindings[1]);
        androidx.recyclerview.widget.RecyclerView category = ((androidx.recyclerview.widget.RecyclerView) bindings[4]);
        androidx.appcompat.widget.SeslSwitchBar categorySwitch = ((androidx.appcompat.widget.SeslSwitchBar) bindings[3]);
        // Following the constructor's argument order, bindings[2] becomes onRadio, bindings[1]
        // offRadio, bindings[4] recyclerView and bindings[3] switchBar.
        ScreenTimeSwitchBindingImpl binding = new ScreenTimeSwitchBindingImpl(component, view, appsSwitchOff, appsSwitchOn, category, categorySwitch);
        // This -1 is replaced straight away by invalidateAll's 0x4.
        binding.dirtyFlags = -1L;
        binding.onRadio.setTag(null);
        binding.offRadio.setTag(null);
        ((androidx.core.widget.NestedScrollView) bindings[0]).setTag(null);
        binding.setRootTag(view);
        binding.invalidateAll();
        return binding;
    }
}
