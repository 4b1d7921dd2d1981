/*
 * Exposes four text views of one layout and a BedTime view model. setViewModel is abstract, so
 * what the texts show depends on a concrete subclass. The base constructor is told there are no
 * local observable fields.
 */
package app.databinding2;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.usage3.BedTime;

public abstract class GenericTextsBinding extends ViewDataBinding {
    public final TextView firstText;
    public final TextView secondText;
    public final TextView thirdText;
    public final TextView fourthText;
    public BedTime mViewModel;

    public GenericTextsBinding(DataBindingComponent component, View _root, TextView firstText, TextView secondText, TextView thirdText, TextView fourthText) {
        super((Object) component, _root, 0);
        this.firstText = firstText;
        this.secondText = secondText;
        this.thirdText = thirdText;
        this.fourthText = fourthText;
    }

    public abstract void setViewModel(BedTime viewModel);
}
