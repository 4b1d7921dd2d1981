/*
 * Concrete empty-state binding. create maps four slots, with the NestedScrollView root at 0 and
 * the ids in VIEW_ID_MAP at 1 to 3, and passes the root and the text view to the constructor.
 * There is nothing to bind, so executeBindings only clears dirtyFlags, and enclosing bindings
 * trigger it through executeBindingsOn.
 */
package app.databinding2;

import androidx.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;

import com.sec.android.app.torverel.R;

public final class EmptyViewBindingImpl extends EmptyViewBinding {
  public static final SparseIntArray VIEW_ID_MAP = new SparseIntArray();
  static {
    // These are slots 1 to 3 in the mapBindings result; slot 0 is the tagged root.
    VIEW_ID_MAP.put(R.id.startGuideline, 1);
    VIEW_ID_MAP.put(R.id.endGuideline, 2);
    VIEW_ID_MAP.put(R.id.no_item_main_txt, 3);
  }

  /**
   * Nonzero means a rebind is pending; after create it is changed only under this object's lock.
   */
  public long dirtyFlags;

  public EmptyViewBindingImpl(DataBindingComponent _bindingComponent, View _root,
      NestedScrollView scrollContainer, TextView emptyText) {
    super(_bindingComponent, _root, scrollContainer, emptyText);
  }

  @Override
  public final boolean hasPendingBindings() {
    // Pending only while dirtyFlags is nonzero, because this binding has no included bindings to
    // check.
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

  @Override
  public final boolean setVariable(int variableId, Object variable)  {
    // Reports every variable id as accepted and stores nothing, because no variable fields exist
    // here.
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
  public static EmptyViewBindingImpl create(DataBindingComponent component, View view) {
    // Four slots: 0 for the root and 1 to 3 from VIEW_ID_MAP. The array is indexed by those
    // numbers, not by the order of views in the layout.
    Object[] bindings = ViewDataBinding.mapBindings(component, view, 4, null, EmptyViewBindingImpl.VIEW_ID_MAP);
    androidx.core.widget.NestedScrollView rootLayout = ((androidx.core.widget.NestedScrollView) bindings[0]);
    androidx.constraintlayout.widget.Guideline guideLineStart = ((androidx.constraintlayout.widget.Guideline) bindings[2]);
    android.widget.TextView textView = ((android.widget.TextView) bindings[3]);
    androidx.constraintlayout.widget.Guideline guidelineEnd = ((androidx.constraintlayout.widget.Guideline) bindings[1]);
    EmptyViewBindingImpl binding = new EmptyViewBindingImpl(component, view, rootLayout, textView);
    binding.dirtyFlags = -1L;
    // scrollContainer is the same view as bindings[0], so this clears the root's mapping tag.
    binding.scrollContainer.setTag(null);
    binding.setRootTag(view);
    // Replaces the -1 set above with 0x1 and schedules the first executeBindings.
    binding.invalidateAll();
    return binding;
  }
}
