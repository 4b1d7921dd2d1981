/*
 * Abstract binding holding two radio buttons, a separator view and the RadioGroup that contains
 * them, with no bound variables.
 */
package app.databinding2;

import android.view.View;
import android.widget.RadioGroup;

import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public abstract class OptionsBaseBinding extends ViewDataBinding {
    public static final int NONE;
    public final AppCompatRadioButton optionOne;
    public final AppCompatRadioButton optionTwo;
    public final View separator;
    public final RadioGroup optionGroup;

    static {
        NONE = 0;
    }

    public OptionsBaseBinding(DataBindingComponent bindingComponent, View root_, AppCompatRadioButton optionOne, AppCompatRadioButton optionTwo, View separator, RadioGroup optionGroup) {
        // The 0 declares no observable local fields, so nothing here is observed for changes.
        super((Object) bindingComponent, root_, 0);
        this.optionOne = optionOne;
        this.optionTwo = optionTwo;
        this.separator = separator;
        this.optionGroup = optionGroup;
    }

}
