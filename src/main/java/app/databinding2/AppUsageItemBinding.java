package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;

import androidx.biometric.R;
import androidx.databinding.DataBindingComponent;

/**
 * A binding with no variables. VIEW_IDS maps the layout's view ids to slots 1 to 5.
 */
public final class AppUsageItemBinding extends ContentViewBinding {
    public final static SparseIntArray VIEW_IDS = new SparseIntArray();

    static {
        VIEW_IDS.put(R.id.image, 1);
        VIEW_IDS.put(com.sec.android.app.torverel.R.id.app_name, 2);
        VIEW_IDS.put(com.sec.android.app.torverel.R.id.bar, 3);
        VIEW_IDS.put(com.sec.android.app.torverel.R.id.usage_time, 4);
        VIEW_IDS.put(com.sec.android.app.torverel.R.id.divider, 5);
    }

    /**
     * Set to 1 by invalidateAll and to 0 by executeBindings. Nothing else reads it.
     */
    public long mDirtyFlags;

    @Override
    public final void executeBindings() {
        synchronized(this) {
                this.mDirtyFlags = 0L;
        }
    }

    @Override
    public final boolean hasPendingBindings() {

        synchronized(this) {
                if (this.mDirtyFlags != 0L) {
                    return true;
                }
        }

        return false;

    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
                this.mDirtyFlags = 1L;
        }
        super.requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public final boolean setVariable(int variableId, Object variable) {
        // Reports every variable id as accepted, even though nothing is stored.
        return true;
    }

    public AppUsageItemBinding(DataBindingComponent root, View view, View contentView) {
        super(root, view, contentView);
    }
}
