/*
 * Binds a layout whose root ConstraintLayout sits in slot 0 and holds an image view, a badge text
 * view and a title text view, which it hands to BadgeItemBaseBinding. Construction maps the child
 * views, clears the root's binding tag and marks everything dirty. executeBindings then only
 * clears the dirty flags, because this binding has no variables or expressions that write to its
 * views.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.sec.android.app.torverel.R;
import com.sec.android.app.torverel.notification.ui.BadgeTextView;

public final class AppItemBindingImpl extends BadgeItemBaseBinding {
    /**
     * Maps a layout view id to a binding slot. Slots 1 to 3 are found by these ids; slot 0 is the
     * root and is not in this map.
     */
    public static final SparseIntArray viewIdMap = new SparseIntArray();
    public long dirtyFlags = -1;

    public AppItemBindingImpl(View root, DataBindingComponent bindingComponent) {
        this(bindingComponent, root, bindChildViews(bindingComponent, root));
    }

    private AppItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot numbers follow viewIdMap, not argument order: the TextView is slot 3 and the
        // BadgeTextView is slot 2.
        super(bindingComponent, root, (ImageView) bindings[1], (TextView) bindings[3], (BadgeTextView) bindings[2]);
        ((ConstraintLayout) bindings[0]).setTag(null);
        // These lines run after the dirtyFlags initializer, so invalidateAll leaves the flags at 1
        // with a rebind pending.
        setRootTag(root);
        invalidateAll();
    }

    private static Object[] bindChildViews(DataBindingComponent component, View root) {
        // Returns an array of 4 slots, indexed by the numbers in viewIdMap, with slot 0 as the
        // root.
        return ViewDataBinding.mapBindings(component, root, 4, null, viewIdMap);
    }

    static {
        viewIdMap.put(R.id.app_image, 1);
        viewIdMap.put(R.id.badge_icon, 2);
        viewIdMap.put(R.id.app_title, 3);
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
