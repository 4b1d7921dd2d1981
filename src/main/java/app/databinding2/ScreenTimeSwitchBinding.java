package app.databinding2;

import android.view.View;
import android.widget.RadioButton;

import androidx.appcompat.widget.SeslSwitchBar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Holds two radio buttons, a recycler view and a switch bar of one layout, plus boxed checked and
 * enabled values. The setters are abstract. ScreenTimeSwitchBindingImpl stores each value, marks
 * it dirty and applies both values to the radio buttons on its next binding pass.
 */
public abstract class ScreenTimeSwitchBinding extends ViewDataBinding {
    public static final int DEFAULT_VALUE;
    public final RadioButton onRadio;
    public final RadioButton offRadio;
    public final RecyclerView recyclerView;
    public final SeslSwitchBar switchBar;
    /**
     * These are boxed so that null can be stored; the binding pass unboxes null as false.
     */
    public Boolean checked;
    public Boolean enabled;

    static {
        DEFAULT_VALUE = 0;
    }

    public ScreenTimeSwitchBinding(DataBindingComponent component, View _root, RadioButton onRadio, RadioButton offRadio, RecyclerView recyclerView, SeslSwitchBar switchBar) {
        super((Object) component, _root, 0);
        this.onRadio = onRadio;
        this.offRadio = offRadio;
        this.recyclerView = recyclerView;
        this.switchBar = switchBar;
    }

    public abstract void setChecked(Boolean checked);

    public abstract void setEnabled(Boolean enabled);
}
