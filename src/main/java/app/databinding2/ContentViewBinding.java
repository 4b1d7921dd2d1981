/*
 * Wraps a single content view of an inflated layout, with no bound variables and no observed
 * fields, giving only typed access to that view.
 */
package app.databinding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public abstract class ContentViewBinding extends ViewDataBinding {
  public ContentViewBinding(DataBindingComponent _bindingComponent, View _root,
      View contentView) {
    super((Object) _bindingComponent, _root, 0);
    this.contentView = contentView;
  }

  public final View contentView;
}
