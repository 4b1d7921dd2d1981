/*
 * Exposes a card with a rounded root, a Lottie animation, a label and an included card-title
 * binding, and carries two variables, an item model and an item name. inflate builds it from
 * R.layout.content_card_bedtime, and callers then set values through the abstract setters.
 */
package app.databinding2;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.torverel.util.ItemModel;

import com.airbnb.lottie.LottieAnimationView;
import com.sec.android.app.torverel.parentalcontrol.common.ui.RoundedCornerConstraintLayout;

public abstract class LottieCardBinding extends ViewDataBinding {
  public LottieCardBinding(DataBindingComponent _bindingComponent, View _root,
      RoundedCornerConstraintLayout rootLayout, LottieAnimationView animationView,
      TextView labelText, CardTitleBinding itemHolder) {
    // Reserves one observed local field slot for a concrete binding to use.
    super((Object) _bindingComponent, _root, 1);
    this.rootLayout = rootLayout;
    this.animationView = animationView;
    this.labelText = labelText;
    this.itemHolder = itemHolder;
  }

  public final RoundedCornerConstraintLayout rootLayout;

  public final LottieAnimationView animationView;

  public final TextView labelText;

  public final CardTitleBinding itemHolder;

  /**
   * These variable fields are kept for a concrete binding; nothing in this class reads them.
   */
  public ItemModel itemModel;

  public String itemName;

  public abstract void setItemModel(ItemModel itemModel);

  public abstract void setItemName(String itemName);

  public static final int BINDING_INDEX = 0;

  public static LottieCardBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup parent,
      boolean attachToParent) {
    // The generic inflateInternal infers the return type and uses the default component.
    return ViewDataBinding.inflateInternal(inflater, com.sec.android.app.torverel.R.layout.content_card_bedtime, parent,
        attachToParent, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }
}
