/*
 * Binds the greeting app bar layout. create maps six slots, passes the collapsing toolbar root and
 * its five id-mapped children to ToolbarBinding by position, clears the root's tag and
 * invalidates. There are no variables or expressions, so executeBindings only clears the dirty
 * flags, setVariable accepts any id without storing it, and onFieldChange always reports no
 * change.
 */
package app.databinding2;

import androidx.databinding.ViewDataBinding;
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

public final class ToolbarBindingImpl extends ToolbarBinding {
    public static final SparseIntArray viewIdMap = new SparseIntArray();
    public long dirtyFlags;

    public ToolbarBindingImpl(DataBindingComponent bindingComponent, View root, CollapsingToolbarLayout collapsingToolbar, GreetingView greetingView, Toolbar toolbar, ConstraintLayout toolbarContainer, InteractiveCharacterView characterView, TextView toolbarText) {
        super(bindingComponent, root, collapsingToolbar, greetingView, toolbar, toolbarContainer, characterView, toolbarText);
    }

    static {
        // Slots 1 to 5 come from these ids; slot 0 is the root CollapsingToolbarLayout.
        viewIdMap.put(R.id.toolbar, 1);
        viewIdMap.put(R.id.toolbar_container, 2);
        viewIdMap.put(R.id.toolbar_icon, 3);
        viewIdMap.put(R.id.toolbar_text, 4);
        viewIdMap.put(R.id.greetingView, 5);
    }

    @Override // androidx.databinding.ViewDataBinding
    public void executeBindings() {
        synchronized (this) {
            // Nothing is written to the views; clearing the bits ends the pending state.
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
        // Reports false for every field, because there are no observable local fields.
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
    public static ToolbarBindingImpl create(DataBindingComponent component, View view) {
        // Six slots, indexed by viewIdMap with slot 0 as the root.
        Object[] bindings = ViewDataBinding.mapBindings(component, view, 6, null, ToolbarBindingImpl.viewIdMap);
        com.google.android.material.appbar.CollapsingToolbarLayout collapsingToolbarLayout = ((com.google.android.material.appbar.CollapsingToolbarLayout) bindings[0]);
        com.sec.android.app.torverel.contentpage.greeting.GreetingView greetingView = ((com.sec.android.app.torverel.contentpage.greeting.GreetingView) bindings[5]);
        androidx.appcompat.widget.Toolbar toolbar = ((androidx.appcompat.widget.Toolbar) bindings[1]);
        androidx.constraintlayout.widget.ConstraintLayout toolbarLayout = ((androidx.constraintlayout.widget.ConstraintLayout) bindings[2]);
        com.sec.android.app.torverel.profile.ui.InteractiveCharacterView toolbarProfileIcon = ((com.sec.android.app.torverel.profile.ui.InteractiveCharacterView) bindings[3]);
        android.widget.TextView toolbarText = ((android.widget.TextView) bindings[4]);
        // Arguments pass by position: slot 0 becomes collapsingToolbar, 5 greetingView, 1 toolbar,
        // 2 toolbarContainer, 3 characterView and 4 toolbarText.
        ToolbarBindingImpl binding = new ToolbarBindingImpl(component, view, collapsingToolbarLayout, greetingView, toolbar, toolbarLayout, toolbarProfileIcon, toolbarText);
        binding.dirtyFlags = -1L;
        // Slot 0 is the only view without an id mapping, so its tag is the only one to clear.
        binding.collapsingToolbar.setTag(null);
        binding.setRootTag(view);
        // Sets bit 1 and requests the rebind.
        binding.invalidateAll();
        return binding;
    }
}
