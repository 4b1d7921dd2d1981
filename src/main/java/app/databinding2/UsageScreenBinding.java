/*
 * Gives typed access to a usage screen with fourteen views: title, subtitle, date, total, average,
 * empty and footer texts; a bar chart plus daily and weekly chart views; a Lottie animation; and
 * the scroll, constraint and rounded containers. One variable, ScreenTimeData, is supplied through
 * the abstract setter. No inflate helper is declared, so a concrete binding passes all the views
 * in already mapped.
 */
package app.databinding2;

import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.sec.android.app.torverel.contentpage.common.ScreenTimeData;
import com.sec.android.app.torverel.parentalcontrol.common.ui.RoundedCornerConstraintLayout;
import com.sec.android.app.torverel.usage.ui.chart.Bar;
import com.sec.android.app.torverel.usage.ui.chart.ChartBaseView;

public abstract class UsageScreenBinding extends ViewDataBinding {
  public UsageScreenBinding(DataBindingComponent _bindingComponent, View _root,
      TextView titleText, TextView subtitleText, Bar usageChart, ConstraintLayout contentLayout,
      ScrollView scrollView, RoundedCornerConstraintLayout roundedLayout, TextView totalTimeText,
      ChartBaseView dailyChart, TextView averageText, TextView emptyText,
      LottieAnimationView animationView, TextView footerText, ChartBaseView weeklyChart,
      TextView dateText) {
    // No observed local field slots are reserved.
    super((Object) _bindingComponent, _root, 0);
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.usageChart = usageChart;
    this.contentLayout = contentLayout;
    this.scrollView = scrollView;
    this.roundedLayout = roundedLayout;
    this.totalTimeText = totalTimeText;
    this.dailyChart = dailyChart;
    this.averageText = averageText;
    this.emptyText = emptyText;
    this.animationView = animationView;
    this.footerText = footerText;
    this.weeklyChart = weeklyChart;
    this.dateText = dateText;
  }

  public final TextView titleText;

  public final TextView subtitleText;

  public final Bar usageChart;

  public final ConstraintLayout contentLayout;

  public final ScrollView scrollView;

  public final RoundedCornerConstraintLayout roundedLayout;

  public final TextView totalTimeText;

  public final ChartBaseView dailyChart;

  public final TextView averageText;

  public final TextView emptyText;

  public final LottieAnimationView animationView;

  public final TextView footerText;

  public final ChartBaseView weeklyChart;

  public final TextView dateText;

  /**
   * Variable field held for a concrete binding; this class never reads it.
   */
  public ScreenTimeData screenTimeData;

  public abstract void setScreenTimeData(ScreenTimeData screenTimeData);

  public static final int BINDING_INDEX = 0;
}
