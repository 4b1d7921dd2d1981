/*
 * Holds a SelectableRecyclerView and the binding of an included empty-state layout, so both the
 * list and its empty view are reached from one object. inflate creates it from
 * R.layout.fragment_selectable_recyclerview with the default component.
 */
package app.databinding2;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import androidx.databinding.DataBindingUtil;
import com.sec.android.app.torverel.R;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.sec.android.app.torverel.parentalcontrol.common.ui.SelectableRecyclerView;

public abstract class SelectableRecyclerBinding extends ViewDataBinding {
  public SelectableRecyclerBinding(DataBindingComponent _bindingComponent, View _root,
      EmptyViewBinding emptyView, SelectableRecyclerView selectableRecyclerView) {
    // One observed local field slot; the concrete binding uses slot 0 for the included empty view.
    super((Object) _bindingComponent, _root, 1);
    this.emptyView = emptyView;
    this.selectableRecyclerView = selectableRecyclerView;
  }

  public final EmptyViewBinding emptyView;

  public final SelectableRecyclerView selectableRecyclerView;

  public static final int BINDING_INDEX = 0;

    /** Inflates fragment_selectable_recyclerview and binds it. */
    public static SelectableRecyclerBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // The generic inflateInternal infers the return type, so no cast is needed.
        return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_selectable_recyclerview, root, attachToRoot,
                DataBindingUtil.getDefaultComponent());
    }
}
