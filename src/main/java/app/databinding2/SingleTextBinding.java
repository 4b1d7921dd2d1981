package app.databinding2;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Base for a layout with one title TextView. It passes 0 observable local fields, so subclasses
 * receive no onFieldChange calls.
 */
public abstract class SingleTextBinding extends ViewDataBinding {

    // fields
    @NonNull
    public final TextView titleText;

    public static final int DEFAULT_FLAGS = 0;

    public SingleTextBinding(DataBindingComponent component, View root, TextView textView) {
        super((Object) component, root, 0);
        this.titleText = textView;
    }
}
