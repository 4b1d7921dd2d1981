/*
 * Concrete binding for the two-list layout. create maps the inflated tree into three slots, with
 * the root at index 0 and the two RecyclerViews at the indices set in VIEW_ID_MAP, then builds the
 * binding, clears the root's tag and marks it dirty. No variables or observed fields exist, so
 * executeBindings only resets dirtyFlags, and the bit from invalidateAll makes hasPendingBindings
 * report true until that pass runs.
 */
package app.databinding2;

import androidx.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import com.sec.android.app.torverel.R;

public final class DualRecyclerBindingImpl extends DualRecyclerBinding {
  /**
   * Maps view ids to positions in the array returned by mapBindings; slot 0 is left for the tagged
   * root.
   */
  public static final SparseIntArray VIEW_ID_MAP = new SparseIntArray();
  static {
    VIEW_ID_MAP.put(R.id.recyclerview, 1);
    VIEW_ID_MAP.put(R.id.sleepRecyclerView, 2);
  }

  /**
   * Nonzero means a rebind is pending; after create it is changed only under this object's lock.
   */
  public long dirtyFlags;

  public DualRecyclerBindingImpl(DataBindingComponent _bindingComponent, View _root,
      RecyclerView firstRecyclerView, RecyclerView secondRecyclerView) {
    super(_bindingComponent, _root, firstRecyclerView, secondRecyclerView);
  }

  @Override
  public final boolean hasPendingBindings() {
    synchronized(this) {
      if (dirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public final void invalidateAll() {
    synchronized(this) {
        dirtyFlags = 0x1L;
    }
    requestRebind();
  }

  /**
   * Reports every variable id as accepted and stores nothing, because there are no variable fields
   * to set.
   */
  @Override
  public final boolean setVariable(int variableId, Object variable)  {
    boolean variableSet = true;
    return variableSet;
  }

  @Override
  public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public final void executeBindings() {
    synchronized(this) {
      this.dirtyFlags = 0;
    }
  }

  /**
   * Builds this binding on its layout's root view (moved here from DataBinderMapperImpl, which
   * can't reach ViewDataBinding's protected members).
   */
  public static DualRecyclerBindingImpl create(DataBindingComponent component, View view) {
    // Three slots: index 0 for the tagged root, and 1 and 2 for the ids in VIEW_ID_MAP.
    Object[] bindings = ViewDataBinding.mapBindings(component, view, 3, null, DualRecyclerBindingImpl.VIEW_ID_MAP);
    androidx.recyclerview.widget.RecyclerView contentList = ((androidx.recyclerview.widget.RecyclerView) bindings[1]);
    androidx.recyclerview.widget.RecyclerView recyclerview = ((androidx.recyclerview.widget.RecyclerView) bindings[2]);
    DualRecyclerBindingImpl binding = new DualRecyclerBindingImpl(component, view, contentList, recyclerview);
    // invalidateAll below replaces this with 0x1, so the binding ends up dirty either way.
    binding.dirtyFlags = -1L;
    ((androidx.core.widget.NestedScrollView) bindings[0]).setTag(null);
    // Tags the root with this binding so that looking up the binding from the view returns this
    // object.
    binding.setRootTag(view);
    // Sets the rebind bit and asks for a rebind, which schedules the first executeBindings.
    binding.invalidateAll();
    return binding;
  }
}
