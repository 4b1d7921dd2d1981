/*
 * Abstract binding for the badge_app_view layout. It holds the icon, label and badge views and
 * offers a static inflate that builds the concrete binding through the data binding library.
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

import com.sec.android.app.torverel.notification.ui.BadgeTextView;

public abstract class BadgeItemBaseBinding extends ViewDataBinding {

    public static final int NONE;
    public final ImageView icon;
    public final TextView label;
    public final BadgeTextView badge;

    static {
        NONE = 0;
    }

    public BadgeItemBaseBinding(DataBindingComponent bindingComponent, View root_, ImageView icon, TextView label, BadgeTextView badge) {
        // The 0 declares no observable local fields for the subclass.
        super((Object) bindingComponent, root_, 0);
        this.icon = icon;
        this.label = label;
        this.badge = badge;
    }


    /** Inflates badge_app_view and binds it. */
    public static BadgeItemBaseBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // inflateInternal takes the default DataBindingComponent, so a component set through
        // DataBindingUtil.setDefaultComponent applies. attachToRoot decides whether the inflated
        // view is added to root.
        return ViewDataBinding.inflateInternal(inflater, R.layout.badge_app_view, root, attachToRoot,
                DataBindingUtil.getDefaultComponent());
    }
}
