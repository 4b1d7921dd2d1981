/*
 * Forwards the binding component, the root view and the number of observed local fields to
 * ViewDataBinding, adding no state.
 */
package app.databinding2;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class BaseBinding extends ViewDataBinding {

    public BaseBinding(Object component, View view, int localFieldCount) {
        super(component, view, localFieldCount);
    }

}
