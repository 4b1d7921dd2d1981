/*
 * Holds the single label TextView of a title layout and tells ViewDataBinding that it observes no
 * local fields (count 0).
 */
package app.databinding2;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public abstract class TitleBinding extends ViewDataBinding {
    public final TextView label;

    public TitleBinding(DataBindingComponent root, View view, TextView label) {
        super((Object) root, view, 0);
        this.label = label;
    }
}
