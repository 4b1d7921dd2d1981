/*
 * Abstract binding that exposes an icon, the detailButton container and the title text view. It
 * declares setters for the title and titleColor variables, which subclasses store and apply.
 */
package app.databinding2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public abstract class CardTitleBinding extends ViewDataBinding {
    public final ConstraintLayout detailButton;
    public final ImageView iconView;
    public String title;
    public int titleColor;
    public final TextView titleView;

    public CardTitleBinding(DataBindingComponent _bindingComponent, View _root, ImageView iconView, ConstraintLayout detailButton, TextView titleView) {
        // Passes 0, so there are no observable local fields.
        super((Object) _bindingComponent, _root, 0);
        this.iconView = iconView;
        this.detailButton = detailButton;
        this.titleView = titleView;
    }

    public abstract void setTitle(String title);

    public abstract void setTitleColor(int titleColor);
}
