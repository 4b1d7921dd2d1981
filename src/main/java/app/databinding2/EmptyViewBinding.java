/*
 * Holds a scrolling container and a single text view for an empty-state layout, with no variables
 * or observed fields. The selectable and switch list bindings include it and reach its views
 * through this type.
 */
package app.databinding2;

import android.view.View;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public abstract class EmptyViewBinding extends ViewDataBinding {
  public EmptyViewBinding(DataBindingComponent _bindingComponent, View _root,
      NestedScrollView scrollContainer, TextView emptyText) {
    super((Object) _bindingComponent, _root, 0);
    this.scrollContainer = scrollContainer;
    this.emptyText = emptyText;
  }

  public final NestedScrollView scrollContainer;

  public final TextView emptyText;
}
