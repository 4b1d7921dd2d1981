/*
 * Abstract binding for a row with title, subtitle and value texts plus an icon and an arrow image.
 * All are final and set once from the constructor, and the binding declares no variables and no
 * observable local fields.
 */
package app.databinding2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public abstract class ItemRowBinding extends ViewDataBinding {
    public final ImageView arrowView;
    public final ImageView iconView;
    public final TextView subtitleView;
    public final TextView titleView;
    public final TextView valueView;

    public ItemRowBinding(DataBindingComponent _bindingComponent, View _root, TextView titleView, ImageView iconView, TextView subtitleView, ImageView arrowView, TextView valueView) {
        super((Object) _bindingComponent, _root, 0);
        this.titleView = titleView;
        this.iconView = iconView;
        this.subtitleView = subtitleView;
        this.arrowView = arrowView;
        this.valueView = valueView;
    }
}
