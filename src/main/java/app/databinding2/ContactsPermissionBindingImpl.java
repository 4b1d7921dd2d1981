/*
 * Fills a row from the contacts permission group: executeBindings sets the icon and the
 * description text from PermissionUtilsKt lookups on the root view's context. There are no
 * variables, so the only dirty bit is 1, set by invalidateAll, and the row is written once per
 * invalidation. create maps the four views, clears the tags of the tagged ones and triggers that
 * first pass.
 */
package app.databinding2;

import androidx.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.ImageViewBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.sec.android.app.torverel.R;
import app.dialog.PermissionUtilsKt;

public final class ContactsPermissionBindingImpl extends ContactsPermissionBinding {
    public static final SparseIntArray viewIdMap = new SparseIntArray();
    public long dirtyFlags;

    public ContactsPermissionBindingImpl(DataBindingComponent bindingComponent, View root, TextView labelView, ImageView iconView, TextView descriptionView) {
        super(bindingComponent, root, labelView, iconView, descriptionView);
    }

    static {
        // Only slot 3 is found by id; slots 0, 1 and 2 are tagged.
        viewIdMap.put(R.id.optional_contacts_description, 3);
    }

    @Override // androidx.databinding.ViewDataBinding
    public void executeBindings() {
        long dirty;
        synchronized (this) {
            dirty = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        // Only invalidateAll sets bit 1, so both lookups run again on each full invalidation.
        if ((dirty & 1) != 0) {
            ImageViewBindingAdapter.setImageDrawable(this.iconView, PermissionUtilsKt.getPermissionGroupIcon(getRoot().getContext(), "android.permission-group.CONTACTS"));
            TextViewBindingAdapter.setText(this.descriptionView, PermissionUtilsKt.getPermissionGroupLabel(getRoot().getContext(), "android.permission-group.CONTACTS"));
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0;
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean setVariable(int variableId, Object variable) {
        // Accepts every id without storing anything.
        return true;
    }

    /**
     * Builds this binding on its layout's root view (moved here from DataBinderMapperImpl, which
     * can't reach ViewDataBinding's protected members).
     */
    public static ContactsPermissionBindingImpl create(DataBindingComponent component, View view) {
        // Four slots: 0 is the root ConstraintLayout, 1 the ImageView, and 2 and 3 are TextViews.
        Object[] bindings = ViewDataBinding.mapBindings(component, view, 4, null, ContactsPermissionBindingImpl.viewIdMap);
        android.widget.TextView name = ((android.widget.TextView) bindings[3]);
        android.widget.ImageView permissionImage = ((android.widget.ImageView) bindings[1]);
        android.widget.TextView permissionText = ((android.widget.TextView) bindings[2]);
        // bindings[3] becomes labelView, bindings[1] becomes iconView and bindings[2] becomes
        // descriptionView.
        ContactsPermissionBindingImpl binding = new ContactsPermissionBindingImpl(component, view, name, permissionImage, permissionText);
        binding.dirtyFlags = -1L;
        ((androidx.constraintlayout.widget.ConstraintLayout) bindings[0]).setTag(null);
        // Slots 0, 1 and 2 were found by binding tag, so their tags are cleared now that they are
        // mapped.
        binding.iconView.setTag(null);
        binding.descriptionView.setTag(null);
        binding.setRootTag(view);
        // Sets bit 1 and requests the rebind that loads the icon and the description.
        binding.invalidateAll();
        return binding;
    }
}
