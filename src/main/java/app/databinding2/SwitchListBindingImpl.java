package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.SeslSwitchBar;
import androidx.databinding.DataBindingComponent;

import com.sec.android.app.torverel.R;
import com.sec.android.app.torverel.parentalcontrol.common.ui.SwitchListView;

/**
 * Holds the switch bar and list. It has no variables, so executeBindings only clears the flags set
 * by invalidateAll.
 */
public final class SwitchListBindingImpl extends SwitchListBinding {
    public static final SparseIntArray viewIdMap = new SparseIntArray();
    public long dirtyFlags;

    public SwitchListBindingImpl(DataBindingComponent bindingComponent, View root, SeslSwitchBar switchBar, SwitchListView switchList) {
        super(bindingComponent, root, switchBar, switchList);
    }

    static {
        // The two switch ids map to slots 1 and 2 of the bindings array.
        viewIdMap.put(R.id.content_page_switch, 1);
        viewIdMap.put(R.id.recommended_app_switch, 2);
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
            // Bit 1 is the only flag. It stays set until the next executeBindings pass clears it.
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
        // Every variable id is reported as handled, and the value is not kept.
        return true;
    }
}
