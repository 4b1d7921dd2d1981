/*
 * Holds typed references to the views of a layout with two constraint panes, two badge app views
 * and a limit image, and inflates that layout through data binding. The constructor takes each
 * view already found in the inflated tree, and inflate is the entry point that returns the binding
 * built for R.layout.fragment_sleep_screen.
 */
package app.databinding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.sec.android.app.torverel.R;
import com.sec.android.app.torverel.playtime.ui.BadgeAppView;
import com.sec.android.app.torverel.playtime.ui.LimitScreenImageView;

public abstract class BadgeLayoutBinding extends ViewDataBinding {
  public BadgeLayoutBinding(DataBindingComponent _bindingComponent, View _root,
      ConstraintLayout leftConstraint, ConstraintLayout rightConstraint, BadgeAppView leftBadge,
      BadgeAppView rightBadge, LimitScreenImageView limitImage) {
    // Zero local field slots are reserved, so this binding observes nothing and expects no
    // field-change callbacks.
    super((Object) _bindingComponent, _root, 0);
    this.leftConstraint = leftConstraint;
    this.rightConstraint = rightConstraint;
    this.leftBadge = leftBadge;
    this.rightBadge = rightBadge;
    this.limitImage = limitImage;
  }

  public final ConstraintLayout leftConstraint;

  public final ConstraintLayout rightConstraint;

  public final BadgeAppView leftBadge;

  public final BadgeAppView rightBadge;

  public final LimitScreenImageView limitImage;

  public static final int BINDING_INDEX = 0;

  public static BadgeLayoutBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    // Uses the default DataBindingComponent; the cast throws ClassCastException if the layout
    // resolves to a binding of another type.
    return (BadgeLayoutBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_sleep_screen, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
}
