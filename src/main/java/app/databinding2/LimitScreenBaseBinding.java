/*
 * Abstract base that keeps the icon, the limit image view and the title of the bedtime screen
 * layout. It observes no fields and exposes an inflate helper that uses the default binding
 * component.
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

import com.sec.android.app.torverel.playtime.ui.LimitScreenImageView;

public abstract class LimitScreenBaseBinding extends ViewDataBinding {
    public final ImageView iconView;
    public final LimitScreenImageView limitImage;
    public final TextView titleView;
    public LimitScreenBaseBinding(DataBindingComponent bindingComponent, View root, ImageView iconView, LimitScreenImageView limitImage, TextView titleView) {
        // Zero observed fields, so onFieldChange is never triggered for this layout.
        super((Object) bindingComponent, root, 0);
        this.iconView = iconView;
        this.limitImage = limitImage;
        this.titleView = titleView;
    }


    /** Inflates fragment_bedtime_screen and binds it. */
    public static LimitScreenBaseBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Relies on the binding mapper to return a LimitScreenBaseBinding for this layout.
        return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_bedtime_screen, root, attachToRoot,
                DataBindingUtil.getDefaultComponent());
    }
}
