/*
 * Gives typed access to an intro-style screen along with one bound variable, a ScreenModel. The
 * screen has a rounded root, a Lottie animation, title and subtitle texts, a spacer, a content
 * LinearLayout, and start and end guidelines. No inflate helper is declared here, so a concrete
 * binding passes all eight views to the constructor.
 */
package app.databinding2;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.setupwizard.intro.ScreenModel;

import com.airbnb.lottie.LottieAnimationView;
import com.sec.android.app.torverel.parentalcontrol.common.ui.RoundedCornerConstraintLayout;

public abstract class GuidelineLayoutBinding extends ViewDataBinding {
  public GuidelineLayoutBinding(DataBindingComponent _bindingComponent, View _root,
      RoundedCornerConstraintLayout rootLayout, LottieAnimationView animationView,
      TextView titleText, TextView subtitleText, Space spacer, LinearLayout contentLayout,
      Guideline startGuideline, Guideline endGuideline) {
    // No observed local field slots are reserved.
    super((Object) _bindingComponent, _root, 0);
    this.rootLayout = rootLayout;
    this.animationView = animationView;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.spacer = spacer;
    this.contentLayout = contentLayout;
    this.startGuideline = startGuideline;
    this.endGuideline = endGuideline;
  }

  public final RoundedCornerConstraintLayout rootLayout;

  public final LottieAnimationView animationView;

  public final TextView titleText;

  public final TextView subtitleText;

  public final Space spacer;

  public final LinearLayout contentLayout;

  public final Guideline startGuideline;

  public final Guideline endGuideline;

  /**
   * Variable field held for a concrete binding; callers supply it through the abstract
   * setScreenModel.
   */
  public ScreenModel screenModel;

  public abstract void setScreenModel(ScreenModel screenModel);

  public static final int BINDING_INDEX = 0;
}
