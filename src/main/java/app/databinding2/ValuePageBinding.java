/*
 * Binds the setup value page by mapping its twelve slots and keeping the title text view as label.
 * The one piece of bound data is the label's accessibility description, which is set on a full
 * refresh from the header_button_continue string. create performs the mapping, clears tags and
 * starts the first invalidation.
 */
package app.databinding2;

import android.content.res.Resources;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.sec.android.app.torverel.R;

import app.bitmap.AccessibilityUtils;

public final class ValuePageBinding extends TitleBinding {

    /**
     * Slots 2 to 11 are found by id. The root LinearLayout at 0 and the title at 1 come from
     * binding tags.
     */
    public static final SparseIntArray viewIdMap = new SparseIntArray();
    static {
        viewIdMap.put(R.id.value_page_scroll_view, 2);
        viewIdMap.put(R.id.value_page_title, 3);
        viewIdMap.put(R.id.value_view_flipper, 4);
        viewIdMap.put(R.id.flipper_item1, 5);
        viewIdMap.put(R.id.flipper_item2, 6);
        viewIdMap.put(R.id.flipper_item3, 7);
        viewIdMap.put(R.id.value_page_indicator, 8);
        viewIdMap.put(R.id.indicator_tab1, 9);
        viewIdMap.put(R.id.indicator_tab2, 10);
        viewIdMap.put(R.id.indicator_tab3, 11);
    }

    public long dirtyFlags;

    public ValuePageBinding(DataBindingComponent bc, View root, TextView labelView) {
        super(bc, root, labelView);
    }

    @Override
    public final boolean setVariable(int variableId, Object value) {
        // Reports every variable id as handled and stores none of them, so setting a variable
        // never changes the views.
        return true;
    }

    @Override
    public final void executeBindings() {
        long flags;
        synchronized (this) { flags = dirtyFlags; dirtyFlags = 0; }

        // Only the bit set by invalidateAll leads to any work.
        if ((flags & 0x1L) == 0L) return;
        // The description is left unset when getBuildSdkInt() returns below 4.
        if (ViewDataBinding.getBuildSdkInt() < 4) return;

        View labelView = this.label;
        int descRes = R.string.header_button_continue;
        Resources res = labelView.getResources();
        String base = res.getString(descRes);
        // The label's description is the continue string passed through buttonDescription.
        labelView.setContentDescription(AccessibilityUtils.INSTANCE.buttonDescription(base));
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }
    @Override
    public final void invalidateAll() {
        // Replaces pending bits with 0x1, the only bit executeBindings acts on.
        synchronized (this) { dirtyFlags = 1L; }
        super.requestRebind();
    }
    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Builds this binding on its layout's root view (moved here from DataBinderMapperImpl, which
     * can't reach ViewDataBinding's protected members).
     */
    public static ValuePageBinding create(DataBindingComponent component, View view) {
        // The casts below throw ClassCastException if a slot holds a view of another type, so they
        // check the layout's shape.
        Object[] bindings = ViewDataBinding.mapBindings(component, view, 12, null, ValuePageBinding.viewIdMap);
        com.sec.android.app.torverel.parentalcontrol.setupwizard.ui.ViewFlipperItemView flipFirst = ((com.sec.android.app.torverel.parentalcontrol.setupwizard.ui.ViewFlipperItemView) bindings[5]);
        com.sec.android.app.torverel.parentalcontrol.setupwizard.ui.ViewFlipperItemView flipSecond = ((com.sec.android.app.torverel.parentalcontrol.setupwizard.ui.ViewFlipperItemView) bindings[6]);
        com.sec.android.app.torverel.parentalcontrol.setupwizard.ui.ViewFlipperItemView flipThird = ((com.sec.android.app.torverel.parentalcontrol.setupwizard.ui.ViewFlipperItemView) bindings[7]);
        android.widget.ImageView imageFirst = ((android.widget.ImageView) bindings[9]);
        android.widget.ImageView imageSecond = ((android.widget.ImageView) bindings[10]);
        android.widget.ImageView imageThird = ((android.widget.ImageView) bindings[11]);
        android.widget.LinearLayout valuePageLayout = ((android.widget.LinearLayout) bindings[8]);
        android.widget.TextView titleTextView = ((android.widget.TextView) bindings[1]);
        android.widget.ScrollView valuePageScrollView = ((android.widget.ScrollView) bindings[2]);
        android.widget.TextView contentTextView = ((android.widget.TextView) bindings[3]);
        android.widget.ViewFlipper valuePageView = ((android.widget.ViewFlipper) bindings[4]);
        // Slot 1, the tagged title text view, becomes label. The other mapped views are only cast.
        ValuePageBinding binding = new ValuePageBinding(component, view, titleTextView);
        binding.dirtyFlags = -1L;
        ((android.widget.LinearLayout) bindings[0]).setTag(null);
        // Clears the binding tag on the root and the label now that both are mapped, then
        // invalidates for the first pass.
        binding.label.setTag(null);
        binding.setRootTag(view);
        binding.invalidateAll();
        return binding;
    }
}
