/*
 * Binds a card layout whose only mapped child is one text view, and has no variables or
 * expressions of its own. create maps the root view into a two-slot array, hands the text view to
 * the base constructor and marks the binding for a first pass. executeBindings then only clears
 * the dirty flag, so each update cycle does nothing beyond that bookkeeping.
 */
package app.databinding2;

import androidx.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.sec.android.app.torverel.R;

public final class BedTimeGoalCardBinding extends SingleTextBinding {

    public static final SparseIntArray viewsWithIds;

    static {
        viewsWithIds = new SparseIntArray();
        // The text view is looked up by this id and stored in slot 1 of the array that mapBindings
        // fills; slot 0 holds the root LinearLayout.
        viewsWithIds.put(R.id.bed_time_goal_card_text, 1);
    }

    public long dirtyFlags;

    public BedTimeGoalCardBinding(DataBindingComponent component, View root, TextView text) {
        super(component, root, text);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Every variable id is reported as handled, although nothing is stored.
        return true;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0;
        }
    }

    /**
     * Builds this binding on its layout's root view (moved here from DataBinderMapperImpl, which
     * can't reach ViewDataBinding's protected members).
     */
    public static BedTimeGoalCardBinding create(DataBindingComponent component, View view) {
        Object[] bindings = ViewDataBinding.mapBindings(component, view, 2, null, BedTimeGoalCardBinding.viewsWithIds);
        android.widget.TextView title = ((android.widget.TextView) bindings[1]);
        BedTimeGoalCardBinding binding = new BedTimeGoalCardBinding(component, view, title);
        // The -1 is replaced straight away by invalidateAll's value of 1, which the next
        // executeBindings resets to 0.
        binding.dirtyFlags = -1L;
        ((android.widget.LinearLayout) bindings[0]).setTag(null);
        // The root's plain tag is cleared first; setRootTag then attaches this binding to the
        // view.
        binding.setRootTag(view);
        binding.invalidateAll();
        return binding;
    }
}
