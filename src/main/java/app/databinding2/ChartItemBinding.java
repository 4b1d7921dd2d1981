/*
 * Exposes the views of a screen-time card, along with three bound variables: the title name, the
 * screen-time data and the item model. The views are a chart bar, label, total, average and footer
 * texts, a Lottie animation and an included card-title binding. Callers create it with inflate and
 * then pass values through the three abstract setters, which a concrete binding implements.
 */
package app.databinding2;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.torverel.util.ItemModel;

import com.airbnb.lottie.LottieAnimationView;
import com.sec.android.app.torverel.contentpage.common.ScreenTimeData;
import com.sec.android.app.torverel.parentalcontrol.common.ui.RoundedCornerConstraintLayout;
import com.sec.android.app.torverel.usage.ui.chart.Bar;

public abstract class ChartItemBinding extends ViewDataBinding {
  public ChartItemBinding(DataBindingComponent _bindingComponent, View _root, Bar chartBar,
      TextView labelText, CardTitleBinding itemHolder,
      RoundedCornerConstraintLayout rootLayout, TextView totalText, TextView averageText,
      LottieAnimationView animationView, TextView footerText) {
    // Reserves one observed local field slot for a concrete binding to register against.
    super((Object) _bindingComponent, _root, 1);
    this.chartBar = chartBar;
    this.labelText = labelText;
    this.itemHolder = itemHolder;
    this.rootLayout = rootLayout;
    this.totalText = totalText;
    this.averageText = averageText;
    this.animationView = animationView;
    this.footerText = footerText;
  }

  public final Bar chartBar;

  public final TextView labelText;

  /**
   * Binding of an included card-title layout, so its views are reached through this object rather
   * than as direct fields.
   */
  public final CardTitleBinding itemHolder;

  public final RoundedCornerConstraintLayout rootLayout;

  public final TextView totalText;

  public final TextView averageText;

  public final LottieAnimationView animationView;

  public final TextView footerText;

  /**
   * These three variable fields are kept for a concrete binding; this class itself never reads or
   * writes them.
   */
  public String titleName;

  public ScreenTimeData screenTimeData;

  public ItemModel itemModel;

  public abstract void setTitleName(String titleName);

  public abstract void setItemModel(ItemModel itemModel);

  public abstract void setScreenTimeData(ScreenTimeData screenTimeData);

  public static final int BINDING_INDEX = 0;

  public static ChartItemBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup parent,
      boolean attachToParent) {
    // The generic inflateInternal infers ChartItemBinding as the return type, so no cast is
    // needed, and the default component is used.
    return ViewDataBinding.inflateInternal(inflater, com.sec.android.app.torverel.R.layout.content_card_screen_time, parent,
        attachToParent, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }
}
