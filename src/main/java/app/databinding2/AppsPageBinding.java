/*
 * Binds the apps page layout: it maps eight view slots, hands six of them to AppsBaseBinding, and
 * accepts an items list. It keeps the standard dirty-flag cycle, but executeBindings writes
 * nothing to the views.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.sec.android.app.torverel.R;
import com.sec.android.app.torverel.apps.ui.AppsPageIconView;
import com.sec.android.app.torverel.apps.ui.AppsProgressBar;
import com.sec.android.app.torverel.common.ui.KidsViewPager;

import java.util.List;

public final class AppsPageBinding extends AppsBaseBinding {

    /**
     * Slots 2 to 7 are found by view id. Slot 0 (the root ConstraintLayout) and slot 1 come from
     * binding tags.
     */
    public static final SparseIntArray viewIdMap = new SparseIntArray();
    static {
        viewIdMap.put(R.id.progress_window, 2);
        viewIdMap.put(R.id.toolbar, 3);
        viewIdMap.put(R.id.viewPager, 4);
        viewIdMap.put(R.id.apps_bottom_indicator_layout, 5);
        viewIdMap.put(R.id.apps_page_store_icon, 6);
        viewIdMap.put(R.id.apps_page_indicator, 7);
    }

    public long dirtyFlags;

    public AppsPageBinding(View view, DataBindingComponent bindingComponent) {
        this(bindingComponent, view, ViewDataBinding.mapBindings(
                bindingComponent, view, 8, null, viewIdMap));
    }

    /**
     * Passes slot 5 as the bottom indicator, slot 1 as the progress window, 6 as the store icon, 2
     * as the progress bar, 3 as the toolbar and 4 as the pager.
     */
    private AppsPageBinding(DataBindingComponent bindingComponent, View view, Object[] mapped) {
        super(bindingComponent, view,
                (RelativeLayout) mapped[5],
                (LinearLayout) mapped[1],
                (ImageView) mapped[6],
                (AppsProgressBar) mapped[2],
                (Toolbar) mapped[3],
                (KidsViewPager) mapped[4]);
        // The page indicator is only type-checked; the base binding does not keep it.
        AppsPageIconView pageIndicator = (AppsPageIconView) mapped[7];
        this.dirtyFlags = -1;
        this.progressWindow.setTag(null);
        ((ConstraintLayout) mapped[0]).setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public final boolean setVariable(int variableId, Object value) {
        // Only id 1 is accepted. The list is stored without marking anything dirty or requesting a
        // rebind, and a non-List value throws ClassCastException.
        if (1 != variableId) return false;
        this.items = (List<?>) value;
        return true;
    }

    @Override
    public final void executeBindings() {
        // Only clears the flags; the stored items are not pushed into any view here.
        synchronized (this) { dirtyFlags = 0; }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }
    @Override
    public final void invalidateAll() {
        synchronized (this) { dirtyFlags = 2L; }
        super.requestRebind();
    }
    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
