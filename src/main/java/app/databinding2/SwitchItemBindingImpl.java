/*
 * Binds the switch list row without any variables or expressions. create maps seven views, passes
 * them to the base class fields and triggers a first pass. hasPendingBindings reports the dirty
 * flags, invalidateAll sets them to 1 and asks for a rebind, and executeBindings only resets them
 * to 0, so each pass ends with nothing pending.
 */
package app.databinding2;

import androidx.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.databinding.DataBindingComponent;

import com.sec.android.app.torverel.R;

public final class SwitchItemBindingImpl extends SwitchItemBinding {

    public static final SparseIntArray viewsWithIds;

    static {
        viewsWithIds = new SparseIntArray();
        // These ids fill slots 1 to 6 of the mapped array; slot 0 holds the root LinearLayout.
        viewsWithIds.put(R.id.text_container, 1);
        viewsWithIds.put(R.id.item_text, 2);
        viewsWithIds.put(R.id.sub_text, 3);
        viewsWithIds.put(R.id.switch_container, 4);
        viewsWithIds.put(R.id.switch_divider, 5);
        viewsWithIds.put(R.id.switch_button, 6);
    }

    public long dirtyFlags;

    public SwitchItemBindingImpl(DataBindingComponent component, View root, TextView itemText, TextView subText,
            SwitchCompat switchButton, LinearLayout textContainer, View switchDivider, LinearLayout switchContainer,
            LinearLayout itemContainer) {
        super(component, root, itemText, subText, switchButton, textContainer, switchDivider, switchContainer,
                itemContainer);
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
    public static SwitchItemBindingImpl create(DataBindingComponent component, View view) {
        Object[] bindings = ViewDataBinding.mapBindings(component, view, 7, null, SwitchItemBindingImpl.viewsWithIds);
        android.widget.TextView itemName = ((android.widget.TextView) bindings[2]);
        android.widget.TextView itemNameDesc = ((android.widget.TextView) bindings[3]);
        androidx.appcompat.widget.SwitchCompat itemSwitch = ((androidx.appcompat.widget.SwitchCompat) bindings[6]);
        android.widget.LinearLayout itemText = ((android.widget.LinearLayout) bindings[1]);
        android.view.View switchDivider = ((android.view.View) bindings[5]);
        android.widget.LinearLayout switchItem = ((android.widget.LinearLayout) bindings[4]);
        android.widget.LinearLayout switchItemLayout = ((android.widget.LinearLayout) bindings[0]);
        // In constructor order, slot 2 becomes itemText, slot 3 subText, slot 6 switchButton, slot
        // 1 textContainer, slot 5 switchDivider, slot 4 switchContainer and slot 0 itemContainer.
        SwitchItemBindingImpl binding = new SwitchItemBindingImpl(component, view, itemName, itemNameDesc, itemSwitch, itemText, switchDivider, switchItem, switchItemLayout);
        // Overwritten straight away by invalidateAll, which sets the flags to 1.
        binding.dirtyFlags = -1L;
        // Only the root's plain tag is cleared; setRootTag then attaches the binding to the root
        // view.
        binding.itemContainer.setTag(null);
        binding.setRootTag(view);
        binding.invalidateAll();
        return binding;
    }
}
