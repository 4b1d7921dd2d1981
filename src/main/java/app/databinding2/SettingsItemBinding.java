/*
 * Declares a binding for a settings screen. It keeps final references to thirteen views (switch
 * bar, divider, images, texts, layouts and a rounded container) plus a MainViewModel item, and
 * leaves setItem to subclasses. inflate builds a concrete instance by inflating a fixed layout
 * through the default data binding component.
 */
package app.databinding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SeslSwitchBar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.viewmodel.MainViewModel;

import com.sec.android.app.torverel.R;

import com.sec.android.app.torverel.parentalcontrol.common.ui.RoundedCornerConstraintLayout;

public abstract class SettingsItemBinding extends ViewDataBinding {

    /**
     * A constant 0, assigned in the static block below.
     */
    public static final int NONE;
    public final SeslSwitchBar switchBar;
    public final View divider;
    public final ImageView iconImage;
    public final TextView titleText;
    public final TextView summaryText;
    public final LinearLayout contentLayout;
    public final ImageView arrowImage;
    public final RoundedCornerConstraintLayout roundedContainer;
    public final TextView valueText;
    public final ImageView chevronImage;
    public final TextView subtitleText;
    public final TextView footerText;
    public final LinearLayout footerLayout;
    /**
     * Holds the bound item; unlike the view fields, it can change after construction.
     */
    public MainViewModel item;

    static {
        NONE = 0;
    }

    public abstract void setItem(MainViewModel item);

    public SettingsItemBinding(DataBindingComponent root, View view, SeslSwitchBar switchBar, View divider, ImageView iconImage, TextView titleText, TextView summaryText, LinearLayout contentLayout, ImageView arrowImage, RoundedCornerConstraintLayout roundedContainer, TextView valueText, ImageView chevronImage, TextView subtitleText, TextView footerText, LinearLayout footerLayout) {
        // A local field count of 1 gives ViewDataBinding one slot for an observed field.
        super((Object) root, view, 1);
        this.switchBar = switchBar;
        this.divider = divider;
        this.iconImage = iconImage;
        this.titleText = titleText;
        this.summaryText = summaryText;
        this.contentLayout = contentLayout;
        this.arrowImage = arrowImage;
        this.roundedContainer = roundedContainer;
        this.valueText = valueText;
        this.chevronImage = chevronImage;
        this.subtitleText = subtitleText;
        this.footerText = footerText;
        this.footerLayout = footerLayout;
    }

    /** Inflates fragment_app_in_sleep_setting and binds it. */
    public static SettingsItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // inflateInternal is generic, so its result is cast to SettingsItemBinding on return. The
        // layout must map to a subclass of it, or a ClassCastException follows.
        return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_app_in_sleep_setting, root, attachToRoot,
                DataBindingUtil.getDefaultComponent());
    }
}
