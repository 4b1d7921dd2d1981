/*
 * Abstract binding for a row with a label text, an icon and a description text. It has no
 * variables and no observable local fields.
 */
package app.databinding2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public abstract class ContactsPermissionBinding extends ViewDataBinding {
    public final TextView descriptionView;
    public final ImageView iconView;
    public final TextView labelView;

    public ContactsPermissionBinding(DataBindingComponent bindingComponent, View root, TextView labelView, ImageView iconView, TextView descriptionView) {
        super((Object) bindingComponent, root, 0);
        this.labelView = labelView;
        this.iconView = iconView;
        this.descriptionView = descriptionView;
    }
}
