/*
 * Gives typed access to a layout with a switch bar, an included empty view, a RecyclerView and a
 * rounded container, plus one variable, a LeftAppViewModel. inflate creates it from
 * R.layout.fragment_select_app_in_sleep. Setting the view model through setSwitchViewModel is what
 * feeds the switch state and listener in the concrete binding.
 */
package app.databinding2;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import androidx.databinding.DataBindingUtil;
import com.sec.android.app.torverel.R;
import android.view.View;

import androidx.appcompat.widget.SeslSwitchBar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.viewmodel.LeftAppViewModel;

import com.sec.android.app.torverel.parentalcontrol.common.ui.RoundedCornerConstraintLayout;

public abstract class SwitchRecyclerBinding extends ViewDataBinding {
  public SwitchRecyclerBinding(DataBindingComponent _bindingComponent, View _root,
      SeslSwitchBar switchBar, EmptyViewBinding emptyView, RecyclerView recyclerView,
      RoundedCornerConstraintLayout rootLayout) {
    // Two observed local field slots; the concrete binding uses 0 for the view model's state flow
    // and 1 for the included empty view.
    super((Object) _bindingComponent, _root, 2);
    this.switchBar = switchBar;
    this.emptyView = emptyView;
    this.recyclerView = recyclerView;
    this.rootLayout = rootLayout;
  }

  public final SeslSwitchBar switchBar;

  public final EmptyViewBinding emptyView;

  public final RecyclerView recyclerView;

  public final RoundedCornerConstraintLayout rootLayout;

  public LeftAppViewModel switchViewModel;

  public abstract void setSwitchViewModel(LeftAppViewModel switchViewModel);

  public static final int BINDING_INDEX = 0;

  /** Inflates fragment_select_app_in_sleep and binds it. */
  public static SwitchRecyclerBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    // The generic inflateInternal infers the return type and uses the default component.
    return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_select_app_in_sleep, root, attachToRoot,
        DataBindingUtil.getDefaultComponent());
  }
}
