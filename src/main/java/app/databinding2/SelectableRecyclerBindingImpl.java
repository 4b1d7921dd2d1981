/*
 * Concrete binding for the selectable list layout and its included empty view. create maps three
 * slots: the FrameLayout root at 0, the included EmptyViewBinding at 1 and the
 * SelectableRecyclerView at 2. It then links the included binding as a child. hasPendingBindings,
 * invalidateAll, setLifecycleOwner and executeBindings each also act on the empty view, so the
 * pair behaves as one unit.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.sec.android.app.torverel.R;
import com.sec.android.app.torverel.parentalcontrol.common.ui.SelectableRecyclerView;

public final class SelectableRecyclerBindingImpl extends SelectableRecyclerBinding {
  public static final ViewDataBinding.IncludedLayouts INCLUDED_LAYOUTS;
  static {
    // Three binding slots in total; slot 0, the root, includes empty_view, and the included
    // binding is placed in slot 1.
    INCLUDED_LAYOUTS = new ViewDataBinding.IncludedLayouts(3);
    INCLUDED_LAYOUTS.setIncludes(0, new String[]{"empty_view"},
        new int[]{1}, new int[]{R.layout.empty_view});
  }

  public static final SparseIntArray VIEW_ID_MAP = new SparseIntArray();
  static {
    // The recycler goes into slot 2, after the included binding.
    VIEW_ID_MAP.put(R.id.recyclerView, 2);
  }

  /**
   * Bit 0x1 marks a change reported by the included empty view, and 0x2 marks a full invalidation.
   */
  public long dirtyFlags;

  public SelectableRecyclerBindingImpl(DataBindingComponent _bindingComponent, View _root,
      EmptyViewBinding emptyView, SelectableRecyclerView selectableRecyclerView) {
    super(_bindingComponent, _root, emptyView, selectableRecyclerView);
  }

  @Override
  public final boolean hasPendingBindings() {
    synchronized(this) {
      if (dirtyFlags != 0) {
        return true;
      }
    }
    // Also pending while the included empty view still has work, so anything waiting on bindings
    // waits for both.
    if (emptyView.hasPendingBindings()) {
      return true;
    }
    return false;
  }

  @Override
  public final void invalidateAll() {
    synchronized(this) {
        // Replaces any earlier bits with the full-invalidation bit before invalidating the child
        // as well.
        dirtyFlags = 0x2L;
    }
    emptyView.invalidateAll();
    requestRebind();
  }

  @Override
  public final boolean setVariable(int variableId, Object variable)  {
    // Reports every variable id as accepted and stores nothing, because no variable fields exist
    // here.
    boolean variableSet = true;
    return variableSet;
  }

  @Override
  public final void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
    super.setLifecycleOwner(lifecycleOwner);
    // Forwarding the owner makes the included binding observe under the same lifecycle.
    emptyView.setLifecycleOwner(lifecycleOwner);
  }

  @Override
  public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Local field 0 is the included empty view; any other id reports no change.
    switch (localFieldId) {
      case 0 :
        return onChangeEmptyView((EmptyViewBinding) object, fieldId);
    }
    return false;
  }
  private boolean onChangeEmptyView(EmptyViewBinding EmptyView, int fieldId) {
    // Only field id 0, the whole-object change, marks this binding dirty; returning true makes the
    // runtime request a rebind.
    if (fieldId == 0) {
      synchronized(this) {
        dirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }

  @Override
  public final void executeBindings() {
    synchronized(this) {
      this.dirtyFlags = 0;
    }
    // None of this binding's own views need setting, so the pass only drains the included
    // binding's pending work.
    executeBindingsOn(emptyView);
  }

  /**
   * Builds this binding on its layout's root view (moved here from DataBinderMapperImpl, which
   * can't reach ViewDataBinding's protected members).
   */
  public static SelectableRecyclerBindingImpl create(DataBindingComponent component, View view) {
    // Passing INCLUDED_LAYOUTS makes mapBindings bind the included layout and store that binding
    // in slot 1 instead of a plain view.
    Object[] bindings = ViewDataBinding.mapBindings(component, view, 3, SelectableRecyclerBindingImpl.INCLUDED_LAYOUTS, SelectableRecyclerBindingImpl.VIEW_ID_MAP);
    EmptyViewBinding component0 = ((EmptyViewBinding) bindings[1]);
    com.sec.android.app.torverel.parentalcontrol.common.ui.SelectableRecyclerView recyclerview = ((com.sec.android.app.torverel.parentalcontrol.common.ui.SelectableRecyclerView) bindings[2]);
    SelectableRecyclerBindingImpl binding = new SelectableRecyclerBindingImpl(component, view, component0, recyclerview);
    binding.dirtyFlags = -1L;
    // Makes this binding the container of the empty view, so the child's rebind requests go
    // through this binding.
    binding.setContainedBinding(binding.emptyView);
    ((android.widget.FrameLayout) bindings[0]).setTag(null);
    binding.setRootTag(view);
    // Replaces the -1 with 0x2, invalidates the child and schedules the first pass.
    binding.invalidateAll();
    return binding;
  }
}
