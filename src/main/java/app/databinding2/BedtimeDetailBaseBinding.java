/*
 * Abstract base for the bedtime detail card binding: it keeps a BedTime model, a title view, a
 * summary view and an included time binding, and inflates content_page_bedtime_detail_item.
 */
package app.databinding2;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.usage3.BedTime;

public abstract class BedtimeDetailBaseBinding extends ViewDataBinding {

    public BedTime model;

    public final TextView titleView;
    public final BedtimeDetailBaseBinding2 timeBinding;
    public final TextView summaryView;
    public BedtimeDetailBaseBinding(DataBindingComponent bindingComponent, View root, TextView titleView, BedtimeDetailBaseBinding2 timeBinding, TextView summaryView) {
        // One observed field, which the subclass uses for the included time binding as local field
        // 0.
        super((Object) bindingComponent, root, 1);
        this.titleView = titleView;
        this.timeBinding = timeBinding;
        this.summaryView = summaryView;
    }

    public abstract void setDetail(BedTime detail);

    public static BedtimeDetailBaseBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup parent,
            boolean attachToParent) {
        // Uses the default binding component. The result type is inferred from the declared return
        // type.
        return ViewDataBinding.inflateInternal(inflater, com.sec.android.app.torverel.R.layout.content_page_bedtime_detail_item, parent,
                attachToParent, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
}
