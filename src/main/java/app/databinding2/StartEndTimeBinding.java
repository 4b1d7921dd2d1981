/*
 * Abstract binding for start and end buttons and a time picker, all final and set from the
 * constructor. It has no variables and no observable local fields.
 */
package app.databinding2;

import android.view.View;
import android.widget.Button;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.picker.widget.SeslTimePicker;

public abstract class StartEndTimeBinding extends ViewDataBinding {
    public static final int rootIndex = 0;
    public final Button endButton;
    public final SeslTimePicker startEndTimePicker;
    public final Button startButton;

    public StartEndTimeBinding(DataBindingComponent _bindingComponent, View _root, Button endButton, Button startButton, SeslTimePicker startEndTimePicker) {
        // The constructor takes the end button before the start button.
        super((Object) _bindingComponent, _root, 0);
        this.endButton = endButton;
        this.startButton = startButton;
        this.startEndTimePicker = startEndTimePicker;
    }
}
