/*
 * Binds one title string to a row. The title goes into the inherited description text view and,
 * after passing through AccessibilityUtils.buttonDescription, becomes the root container's content
 * description. setTitle and setVariable set dirty bit 1 and request a rebind. executeBindings then
 * reads and clears the bits under the lock and pushes the title to both views.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.bitmap.AccessibilityUtils;

import com.sec.android.app.torverel.R;

public final class AppIconBinding2 extends PermissionItemBinding {

    public static final SparseIntArray viewIdMap2;

    public long dirtyFlags = -1L;

    // views
    @NonNull
    public final LinearLayout container;

    static {
        viewIdMap2 = new SparseIntArray();
        // The app_icon view is found by its id and stored at index 2 of the array that mapBindings
        // builds.
        viewIdMap2.put(R.id.app_icon, 2);
    }

    public AppIconBinding2(View root, DataBindingComponent component) {
        // Maps 3 views from the inflated root and hands the array to the private constructor.
        this(component, root, ViewDataBinding.mapBindings(component, root, 3, null, viewIdMap2));
    }

    private AppIconBinding2(DataBindingComponent component, View root, Object[] objectArr) {
        super(component, root, (ImageView) objectArr[2], // app_icon
                (TextView) objectArr[1] // title
        );
        // Clears the tags that mapBindings used to locate the views, once the views have been
        // captured.
        description.setTag(null);
        container = (LinearLayout) objectArr[0];
        this.container.setTag(null);
        setRootTag(root);
        // Sets bit 2 and requests the first rebind, so both views get the title's state even
        // before setTitle is called.
        invalidateAll();
    }

    @Override
    public final void setTitle(@Nullable String value) {
        title = value;
        synchronized (this) {
            // Bit 1 marks the title as changed. The lock pairs with executeBindings, which reads
            // and clears the flags under the same monitor.
            dirtyFlags |= 1L;
        }
        // Property id 3 is also the id that setVariable routes to setTitle.
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    public final void executeBindings() {
        long sdkValue;
        synchronized (this) {
            sdkValue = dirtyFlags;
            dirtyFlags = 0L;
        }
        String nullableString = title;
        // Bit 1 (title set) or bit 2 (full invalidate) triggers the update. For example, flags 1
        // gives 1 & 3 = 1, so both views are rewritten.
        long changedFlags = sdkValue & 3L;
        String buttonDescription = null;
        if (changedFlags != 0L) {
            buttonDescription = AccessibilityUtils.INSTANCE.buttonDescription(nullableString);
        }
        if (changedFlags != 0L) {
            TextViewBindingAdapter.setText(description, nullableString);
            if (ViewDataBinding.getBuildSdkInt() >= 4) {
                container.setContentDescription(buttonDescription);
            }
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0L;
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // Replaces the flags rather than ORing them. Bit 2 falls inside mask 3, so
            // executeBindings treats it like a title change.
            dirtyFlags = 2L;
        }
        super.requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so no field change ever marks this binding dirty.
        return false;
    }

    @Override
    public final boolean setVariable(int id, @Nullable Object value) {
        // Any other id returns false, telling the caller the variable is not part of this layout.
        if (3 == id) {
            setTitle((String) value);
            return true;
        }
        return false;
    }
}
