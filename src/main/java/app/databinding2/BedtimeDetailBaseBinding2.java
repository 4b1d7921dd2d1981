/*
 * Abstract binding for a bedtime detail view: a spacer and two included TimeItemBaseBinding
 * children, one for the alarm and one for bed, both driven by a BedTime passed to setData.
 */
package app.databinding2;

import android.view.View;
import android.widget.Space;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.usage3.BedTime;

public abstract class BedtimeDetailBaseBinding2 extends ViewDataBinding {

    public BedTime data;

    public final Space spacer;

    public final TimeItemBaseBinding alarmItem;

    public final TimeItemBaseBinding bedItem;

    public BedtimeDetailBaseBinding2(DataBindingComponent bindingComponent, View root_, Space spacer,
                                     TimeItemBaseBinding alarmItem, TimeItemBaseBinding bedItem) {
        // The 2 reserves two observable local fields; the subclass's onFieldChange numbers them 0
        // for alarmItem and 1 for bedItem.
        super((Object) bindingComponent, root_, 2);
        this.spacer = spacer;
        this.alarmItem = alarmItem;
        this.bedItem = bedItem;
    }

    public abstract void setData(BedTime data);

}
