/*
 * Gives typed access to a curation card's thumbnail, rounded root layout and included card-title
 * binding, and carries three variables: the item model, the Curation record and its name. inflate
 * creates it from R.layout.content_card_curation, and values then go in through the abstract
 * setters.
 */
package app.databinding2;

import android.view.View;
import android.widget.ImageView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.torverel.util.ItemModel;

import com.sec.android.app.torverel.data.parentalcontrol.database.Curation;
import com.sec.android.app.torverel.parentalcontrol.common.ui.RoundedCornerConstraintLayout;

public abstract class CurationItemBinding extends ViewDataBinding {
  public CurationItemBinding(DataBindingComponent _bindingComponent, View _root,
      ImageView thumbnailImage, RoundedCornerConstraintLayout rootLayout,
      CardTitleBinding itemHolder) {
    // Reserves one observed local field slot for the concrete binding.
    super((Object) _bindingComponent, _root, 1);
    this.thumbnailImage = thumbnailImage;
    this.rootLayout = rootLayout;
    this.itemHolder = itemHolder;
  }

  public final ImageView thumbnailImage;

  public final RoundedCornerConstraintLayout rootLayout;

  public final CardTitleBinding itemHolder;

  public ItemModel itemModel;

  public Curation curation;

  public String curationName;

  public abstract void setItemModel(ItemModel itemModel);

  public abstract void setCuration(Curation curation);

  public abstract void setCurationName(String curationName);

  public static final int BINDING_INDEX = 0;

  public static CurationItemBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup parent,
      boolean attachToParent) {
    // The generic inflateInternal infers the return type, and the default component supplies any
    // binding adapters.
    return ViewDataBinding.inflateInternal(inflater, com.sec.android.app.torverel.R.layout.content_card_curation, parent,
        attachToParent, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }
}
