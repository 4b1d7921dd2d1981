/*
 * Abstract binding for a layout with a divider, four text views and two groups, all exposed as
 * final fields. It also holds a VelveVioViewModel that subclasses supply through setViewModel.
 * inflate builds it from the set_custom_apk_activity layout with the default binding component.
 */
package app.databinding2;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import velvevio.VelveVioViewModel;

public abstract class PermissionItemBinding2 extends ViewDataBinding {

    // fields
    @NonNull
    public final View divider;
    @NonNull
    public final TextView firstLabel;
    @NonNull
    public final TextView secondLabel;
    @NonNull
    public final Group firstGroup;
    @NonNull
    public final Group secondGroup;
    @NonNull
    public final TextView thirdLabel;
    @NonNull
    public final TextView fourthLabel;
    /**
     * Not assigned by this class, so it stays null until some other code sets it.
     */
    public VelveVioViewModel viewModel;

    public static final int DEFAULT_FLAGS = 0;

    public PermissionItemBinding2(DataBindingComponent component, View root, View view,
                                  TextView textView, TextView textView2, Group group,
                                  Group group2, TextView textView3, TextView textView4) {
        // The final 2 is the number of observable local fields that a subclass may track through
        // onFieldChange.
        super((Object) component, root, 2);
        this.divider = view;
        this.firstLabel = textView;
        this.secondLabel = textView2;
        this.firstGroup = group;
        this.secondGroup = group2;
        this.thirdLabel = textView3;
        this.fourthLabel = textView4;
    }

    public abstract void setViewModel(@Nullable VelveVioViewModel velveVioViewModel);

    /**
     * With attachToParent true, the inflated root is added to parent. The binding type comes from
     * this method's return type.
     */
    public static PermissionItemBinding2 inflate(android.view.LayoutInflater inflater, android.view.ViewGroup parent,
            boolean attachToParent) {
        return ViewDataBinding.inflateInternal(inflater, com.sec.android.app.torverel.R.layout.set_custom_apk_activity, parent,
                attachToParent, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
}
