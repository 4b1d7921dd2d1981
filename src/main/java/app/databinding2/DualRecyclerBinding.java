/*
 * Gives typed access to two RecyclerViews in one layout and inflates that layout from
 * R.layout.fragment_activity_detail; it declares no variables.
 */
package app.databinding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class DualRecyclerBinding extends ViewDataBinding {
  public DualRecyclerBinding(DataBindingComponent _bindingComponent, View _root,
      RecyclerView firstRecyclerView, RecyclerView secondRecyclerView) {
    super((Object) _bindingComponent, _root, 0);
    this.firstRecyclerView = firstRecyclerView;
    this.secondRecyclerView = secondRecyclerView;
  }

  public final RecyclerView firstRecyclerView;

  public final RecyclerView secondRecyclerView;

  public static final int BINDING_INDEX = 0;

  public static DualRecyclerBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
    // Goes through DataBindingUtil.inflate, whose generic return type needs no cast and which also
    // applies the default component.
    return androidx.databinding.DataBindingUtil.inflate(inflater, com.sec.android.app.torverel.R.layout.fragment_activity_detail, root, attachToRoot);
  }
}
