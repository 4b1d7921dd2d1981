/*
 * Abstract base for a bedtime list item binding. It holds the row's checkbox, switch, layouts,
 * summary text and two included bindings (a header and a detail card). Subclasses receive the
 * BedTime through setModel. inflate builds the binding for list_item_bedtime.
 */
package app.databinding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.usage3.BedTime;

import com.sec.android.app.torverel.R;

public abstract class ItemSwitchBaseBinding extends ViewDataBinding {

    /**
     * Holds the BedTime the subclass receives through setModel.
     */
    public BedTime model;

    public final CheckBox checkBox;
    public final BedtimeDayOfWeekLayoutBinding headerBinding;
    public final SwitchCompat switchView;
    public final ConstraintLayout rowLayout;
    public final TextView summaryView;
    public final ConstraintLayout topLayout;
    public final ConstraintLayout bottomLayout;
    public final CardGroupBinding detailBinding;
    public ItemSwitchBaseBinding(DataBindingComponent bindingComponent, View root, CheckBox checkBox, BedtimeDayOfWeekLayoutBinding headerBinding, SwitchCompat switchView, ConstraintLayout rowLayout, TextView summaryView, ConstraintLayout topLayout, ConstraintLayout bottomLayout, CardGroupBinding detailBinding) {
        // Two observed fields are reserved for the subclass, matching the two included bindings it
        // holds.
        super((Object) bindingComponent, root, 2);
        this.checkBox = checkBox;
        this.headerBinding = headerBinding;
        this.switchView = switchView;
        this.rowLayout = rowLayout;
        this.summaryView = summaryView;
        this.topLayout = topLayout;
        this.bottomLayout = bottomLayout;
        this.detailBinding = detailBinding;
    }

    public abstract void setModel(BedTime model);

    public static ItemSwitchBaseBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // The cast throws ClassCastException if the binding made for list_item_bedtime is not an
        // ItemSwitchBaseBinding.
        return (ItemSwitchBaseBinding) ViewDataBinding.inflateInternal(inflater, R.layout.list_item_bedtime, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

}
