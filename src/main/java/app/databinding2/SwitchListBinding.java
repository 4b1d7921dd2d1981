/*
 * Abstract binding for a switch bar and a switch list, both final and set from the constructor. It
 * has no variables and no observable local fields.
 */
package app.databinding2;

import android.view.View;

import androidx.appcompat.widget.SeslSwitchBar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.sec.android.app.torverel.parentalcontrol.common.ui.SwitchListView;

public abstract class SwitchListBinding extends ViewDataBinding {
    public static final int rootIndex = 0;
    public final SeslSwitchBar switchBar;
    public final SwitchListView switchList;

    public SwitchListBinding(DataBindingComponent _bindingComponent, View _root, SeslSwitchBar switchBar, SwitchListView switchList) {
        // Passes 0 as the observable local field count.
        super((Object) _bindingComponent, _root, 0);
        this.switchBar = switchBar;
        this.switchList = switchList;
    }
}
