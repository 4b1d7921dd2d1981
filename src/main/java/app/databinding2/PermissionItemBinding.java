/*
 * Holds the icon and description views of one select_app_in_sleep_item row, plus a title that a
 * subclass's setTitle stores for binding. inflate uses the default component, so the mapper
 * registered for that layout chooses the concrete class returned.
 */
package app.databinding2;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import androidx.databinding.DataBindingUtil;
import com.sec.android.app.torverel.R;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public abstract class PermissionItemBinding extends ViewDataBinding {
   public static final int DEFAULT_FLAGS = 0;
   public final TextView description;
   public final ImageView icon;
   /**
    * Starts as null until setTitle stores a value.
    */
   public String title;

   public PermissionItemBinding(DataBindingComponent bindingComponent, View root, ImageView icon, TextView description) {
      super((Object) bindingComponent, root, 0);
      this.icon = icon;
      this.description = description;
   }

   public abstract void setTitle(String title);

  /** Inflates select_app_in_sleep_item and binds it. */
  public static PermissionItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.select_app_in_sleep_item, root, attachToRoot,
        DataBindingUtil.getDefaultComponent());
  }
}
