/*
 * Binds a layout whose NestedScrollView root holds a SeslSwitchBar and a SwitchListView, both
 * passed to SwitchListBinding. There are no variables, so executeBindings only clears the dirty
 * flags. create maps three slots, clears the root's tag and invalidates, leaving a pass pending.
 */
package app.databinding2;

import androidx.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.SeslSwitchBar;
import androidx.databinding.DataBindingComponent;

import com.sec.android.app.torverel.R;
import com.sec.android.app.torverel.parentalcontrol.common.ui.SwitchListView;

public final class SwitchListBindingImpl extends SwitchListBinding {
    public static final SparseIntArray viewIdMap = new SparseIntArray();
    public long dirtyFlags;

    public SwitchListBindingImpl(DataBindingComponent bindingComponent, View root, SeslSwitchBar switchBar, SwitchListView switchList) {
        super(bindingComponent, root, switchBar, switchList);
    }

    static {
        // Slots 1 and 2 are found by these ids; slot 0 is the root.
        viewIdMap.put(R.id.content_page_switch, 1);
        viewIdMap.put(R.id.recommended_app_switch, 2);
    }

    @Override // androidx.databinding.ViewDataBinding
    public void executeBindings() {
        synchronized (this) {
            // Clearing the bits ends the pending state that hasPendingBindings reports.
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
        // Accepts every id without storing anything.
        return true;
    }

    /**
     * Builds this binding on its layout's root view (moved here from DataBinderMapperImpl, which
     * can't reach ViewDataBinding's protected members).
     */
    public static SwitchListBindingImpl create(DataBindingComponent component, View view) {
        // Three slots: 0 is the NestedScrollView root, 1 the switch bar and 2 the switch list.
        Object[] bindings = ViewDataBinding.mapBindings(component, view, 3, null, SwitchListBindingImpl.viewIdMap);
        androidx.appcompat.widget.SeslSwitchBar contentSettingSwitch = ((androidx.appcompat.widget.SeslSwitchBar) bindings[1]);
        com.sec.android.app.torverel.parentalcontrol.common.ui.SwitchListView switchList = ((com.sec.android.app.torverel.parentalcontrol.common.ui.SwitchListView) bindings[2]);
        SwitchListBindingImpl binding = new SwitchListBindingImpl(component, view, contentSettingSwitch, switchList);
        binding.dirtyFlags = -1L;
        ((androidx.core.widget.NestedScrollView) bindings[0]).setTag(null);
        // The root was the only view found by tag, so only its tag is cleared.
        binding.setRootTag(view);
        // Sets bit 1 and requests a rebind.
        binding.invalidateAll();
        return binding;
    }
}
