/*
 * Abstract binding that exposes the RecyclerView of the fragment_recyclerview layout; inflate
 * builds it with no parent and no tracked observable fields.
 */
package app.databinding2;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class RecyclerBinding extends ViewDataBinding {

    // fields
    @NonNull
    public final RecyclerView recyclerView;

    public static final int DEFAULT_FLAGS = 0;

    public RecyclerBinding(DataBindingComponent component, View root, RecyclerView recyclerView) {
        super((Object) component, root, 0);
        this.recyclerView = recyclerView;
    }

    /**
     * With a null parent, the root's layout_ attributes produce no LayoutParams until the view is
     * added to a container.
     */
    public static RecyclerBinding inflate(android.view.LayoutInflater inflater) {
        return ViewDataBinding.inflateInternal(inflater, com.sec.android.app.torverel.R.layout.fragment_recyclerview, null, false,
                androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
}
