/*
 * Holds a rounded root layout and a divider view for a layout with no variables, no observed
 * fields and no inflate helper; a concrete binding passes both views in.
 */
package app.databinding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.sec.android.app.torverel.parentalcontrol.common.ui.RoundedCornerConstraintLayout;

public abstract class DividerLayoutBinding extends ViewDataBinding {
  public DividerLayoutBinding(DataBindingComponent _bindingComponent, View _root,
      RoundedCornerConstraintLayout rootLayout, View dividerView) {
    // No observed local field slots are reserved.
    super((Object) _bindingComponent, _root, 0);
    this.rootLayout = rootLayout;
    this.dividerView = dividerView;
  }

  public final RoundedCornerConstraintLayout rootLayout;

  public final View dividerView;
}
