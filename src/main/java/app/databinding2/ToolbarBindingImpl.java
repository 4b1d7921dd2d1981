package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.sec.android.app.torverel.R;
import com.sec.android.app.torverel.contentpage.greeting.GreetingView;
import com.sec.android.app.torverel.profile.ui.InteractiveCharacterView;

/**
 * Holds the toolbar views. It has no variables, so executeBindings only clears the flags set by
 * invalidateAll.
 */
public final class ToolbarBindingImpl extends ToolbarBinding {
    public static final SparseIntArray viewIdMap = new SparseIntArray();
    public long dirtyFlags;

    public ToolbarBindingImpl(DataBindingComponent bindingComponent, View root, CollapsingToolbarLayout collapsingToolbar, GreetingView greetingView, Toolbar toolbar, ConstraintLayout toolbarContainer, InteractiveCharacterView characterView, TextView toolbarText) {
        super(bindingComponent, root, collapsingToolbar, greetingView, toolbar, toolbarContainer, characterView, toolbarText);
    }

    static {
        // The toolbar ids map to slots 1 to 5 of the bindings array. Slot 0 is the root.
        viewIdMap.put(R.id.toolbar, 1);
        viewIdMap.put(R.id.toolbar_container, 2);
        viewIdMap.put(R.id.toolbar_icon, 3);
        viewIdMap.put(R.id.toolbar_text, 4);
        viewIdMap.put(R.id.greetingView, 5);
    }

    @Override // androidx.databinding.ViewDataBinding
    public void executeBindings() {
        // Nothing is bound, so a pass only resets the flags, and then hasPendingBindings returns
        // false.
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
            // Bit 1 is the only flag. It marks a pending pass until executeBindings clears it.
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
