/*
 * Abstract base that keeps the apps page's toolbar, pager, progress views, store icon and bottom
 * indicator for its subclass binding, together with the items list that subclass stores.
 */
package app.databinding2;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.sec.android.app.torverel.apps.ui.AppsProgressBar;
import com.sec.android.app.torverel.common.ui.KidsViewPager;

import java.util.List;

public abstract class AppsBaseBinding extends ViewDataBinding {

    /**
     * Set by the subclass's setVariable. No view reads it from within these bindings.
     */
    public List<?> items;

    public final RelativeLayout bottomIndicatorLayout;
    public final LinearLayout progressWindow;
    public final ImageView storeIcon;
    public final AppsProgressBar progressBar;
    public final Toolbar toolbar;
    public final KidsViewPager viewPager;
    public AppsBaseBinding(DataBindingComponent bindingComponent, View root, RelativeLayout bottomIndicatorLayout, LinearLayout progressWindow, ImageView storeIcon, AppsProgressBar progressBar, Toolbar toolbar, KidsViewPager viewPager) {
        // Passes zero observed fields, so ViewDataBinding never calls onFieldChange for this
        // binding.
        super((Object) bindingComponent, root, 0);
        this.bottomIndicatorLayout = bottomIndicatorLayout;
        this.progressWindow = progressWindow;
        this.storeIcon = storeIcon;
        this.progressBar = progressBar;
        this.toolbar = toolbar;
        this.viewPager = viewPager;
    }

}
