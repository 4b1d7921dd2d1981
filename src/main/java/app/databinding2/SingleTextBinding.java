/*
 * Abstract binding exposing one title text view, inflated from the dashboard_card_bed_time_goal
 * layout with the default binding component.
 */
package app.databinding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.sec.android.app.torverel.R;

public abstract class SingleTextBinding extends ViewDataBinding {

    // fields
    @NonNull
    public final TextView titleText;

    public static final int DEFAULT_FLAGS = 0;

    public SingleTextBinding(DataBindingComponent component, View root, TextView textView) {
        // Zero observable local fields, so subclasses track no field changes.
        super((Object) component, root, 0);
        this.titleText = textView;
    }

    /**
     * With attachToRoot true, the inflated view is added to root. The cast matches the binding
     * type that inflateInternal infers.
     */
    public static SingleTextBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return (SingleTextBinding) ViewDataBinding.inflateInternal(inflater, R.layout.dashboard_card_bed_time_goal, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
}
