/*
 * Binds a layout that pairs a RecyclerView with an included empty-view layout, and forwards each
 * binding step to the included binding. The private constructor picks the RecyclerView and the
 * nested binding out of the mapped array. After that, invalidateAll, hasPendingBindings,
 * executeBindings and setLifecycleOwner each act on this binding and then on the included one,
 * which keeps the two in step.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingComponent;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.sec.android.app.torverel.R;

public final class RecyclerEmptyViewBinding extends RecyclerBinding {

    public static final IncludedLayouts sIncludes;

    public static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = new IncludedLayouts(3);
        // Slot 0, the root FrameLayout, includes the empty_view layout, and that layout's binding
        // lands in slot 1.
        sIncludes.setIncludes(
                0, new String[] {"empty_view"}, new int[] {1}, new int[] {R.layout.empty_view});
        sViewsWithIds = new SparseIntArray();
        // The RecyclerView is found by this id and stored in slot 2.
        sViewsWithIds.put(R.id.recyclerView, 2);
    }

    public long dirtyFlags;
    public final EmptyViewBinding emptyViewBinding;

    public RecyclerEmptyViewBinding(View root, DataBindingComponent component) {
        // the views are mapped once and handed on as a whole
        this(component, root, mapBindings(component, root, 3, sIncludes, sViewsWithIds));
    }

    private RecyclerEmptyViewBinding(DataBindingComponent component, View root, Object[] objArray1) {
        super(component, root, (RecyclerView) objArray1[2]);
        this.dirtyFlags = -1;
        this.emptyViewBinding = (EmptyViewBinding) objArray1[1];
        // setContainedBinding makes the nested binding forward its rebind requests here. This call
        // and invalidateAll both dereference emptyViewBinding, so the field has to be assigned
        // first.
        setContainedBinding(this.emptyViewBinding);
        ((FrameLayout) objArray1[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
        }
        // Work still pending in the included binding also counts as pending here.
        if (this.emptyViewBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 1;
        }
        this.emptyViewBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0;
        }
        executeBindingsOn(this.emptyViewBinding);
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        this.emptyViewBinding.setLifecycleOwner(lifecycleOwner);
    }
}
