/*
 * Holds the views of a list row with a main text, a sub text and a switch. The texts sit in a text
 * container and the switch in a switch container, with a divider between them, all inside the item
 * container. The base constructor is told there are no local observable fields.
 */
package app.databinding2;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public abstract class SwitchItemBinding extends ViewDataBinding {
    public static final int DEFAULT_VALUE;
    public final TextView itemText;
    public final TextView subText;
    public final SwitchCompat switchButton;
    public final LinearLayout textContainer;
    public final View switchDivider;
    public final LinearLayout switchContainer;
    public final LinearLayout itemContainer;

    static {
        DEFAULT_VALUE = 0;
    }

    public SwitchItemBinding(DataBindingComponent component, View _root, TextView itemText, TextView subText, SwitchCompat switchButton, LinearLayout textContainer, View switchDivider, LinearLayout switchContainer, LinearLayout itemContainer) {
        super((Object) component, _root, 0);
        this.itemText = itemText;
        this.subText = subText;
        this.switchButton = switchButton;
        this.textContainer = textContainer;
        this.switchDivider = switchDivider;
        this.switchContainer = switchContainer;
        this.itemContainer = itemContainer;
    }

    public static SwitchItemBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        // DataBindingUtil returns the binding it has mapped for switch_list_item, and the return
        // type casts it, so that mapping must yield a SwitchItemBinding.
        return androidx.databinding.DataBindingUtil.inflate(inflater, com.sec.android.app.torverel.R.layout.switch_list_item, root, attachToRoot);
    }
}
