/*
 * Binds one bedtime detail card: a BedTime model fills the summary text and is passed on to an
 * included time binding. setDetail marks bit 0x2 and requests a rebind. executeBindings writes the
 * title to summaryView and forwards the model to timeBinding, then runs timeBinding's own pending
 * bindings. The included binding is watched as local field 0, and its changes set bit 0x1. create
 * does the tag clearing and first invalidation that the bare constructor skips.
 */
package app.databinding2;

import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LifecycleOwner;

import com.sec.android.app.torverel.R;

import app.usage3.BedTime;

public final class BedtimeDayOfWeekBinding extends BedtimeDetailBaseBinding {

    /**
     * Five slots. The view in slot 1 includes content_page_bedtime_detail_time, whose binding
     * lands in slot 3.
     */
    public static final ViewDataBinding.IncludedLayouts sIncludes = new ViewDataBinding.IncludedLayouts(5);
    public static final SparseIntArray viewIdMap = new SparseIntArray();
    static {
        sIncludes.setIncludes(1, new String[] { "content_page_bedtime_detail_time" }, new int[] { 3 }, new int[] { R.layout.content_page_bedtime_detail_time });
        viewIdMap.put(R.id.bedtime_detail_dayOfWeek, 4);
    }

    /**
     * Bit 0x1 means the included binding changed, 0x2 means the model was set, and 0x4 means a
     * full refresh.
     */
    public long dirtyFlags;

    public BedtimeDayOfWeekBinding(DataBindingComponent bindingComponent, View view, TextView titleView,
            BedtimeDetailBaseBinding2 timeBinding, TextView summaryView) {
        super(bindingComponent, view, titleView, timeBinding, summaryView);
    }

    @Override
    public final boolean setVariable(int variableId, Object value) {
        if (4 != variableId) return false;
        setDetail((BedTime) value);
        return true;
    }

    @Override
    public final void setDetail(BedTime detail) {
        this.model = detail;
        // Marks the model bit. notifyPropertyChanged(4) then tells listeners that variable 4
        // changed.
        synchronized (this) { dirtyFlags |= 2L; }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    public final void executeBindings() {
        long flags;
        synchronized (this) { flags = dirtyFlags; dirtyFlags = 0; }

        BedTime detail = this.model;

        int visibility = View.VISIBLE;
        String title = null;
        boolean isNull = false;
        // Mask 0x6 covers a model change or a full refresh. A change flagged only by 0x1 skips
        // this block, but timeBinding still runs at the end.
        if ((flags & 0x6L) != 0L) {
            title = detail != null ? detail.title : null;
            isNull = TextUtils.isEmpty(title);
            if ((flags & 0x6L) != 0L) {
                flags |= isNull ? 0x10L : 0x8L;
            }
            // A null model or a null or empty title hides summaryView. For example, title "" gives
            // GONE, and the empty text is still set.
            visibility = isNull ? View.GONE : View.VISIBLE;
        }

        if ((flags & 0x6L) != 0L) {
            this.timeBinding.setData(detail);
            TextViewBindingAdapter.setText(this.summaryView, title);
            this.summaryView.setVisibility(visibility);
        }

        // Runs on every pass, whatever the flags, so the included layout's pending work is done
        // together with this binding's.
        ViewDataBinding.executeBindingsOn(this.timeBinding);
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        // Reports pending work if either this binding or the included one still has dirty state.
        if (timeBinding.hasPendingBindings()) return true;
        return false;
    }
    @Override
    public final void invalidateAll() {
        // Also invalidates the included binding, so a full refresh reaches both layouts.
        synchronized (this) { dirtyFlags = 4L; }
        timeBinding.invalidateAll();
        super.requestRebind();
    }
    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeContentPageBedtimeDetailTimeBinding((BedtimeDetailBaseBinding2) object, fieldId);
        }
        return false;
    }
    private boolean onChangeContentPageBedtimeDetailTimeBinding(BedtimeDetailBaseBinding2 binding, int fieldId) {
        // Field id 0 stands for any change in the included binding. Only that id marks 0x1.
        if (fieldId == 0) {
            synchronized (this) { dirtyFlags |= 0x1L; }
            return true;
        }
        return false;
    }
    @Override
    public final void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Forwards the owner so the included layout observes with the same lifecycle.
        timeBinding.setLifecycleOwner(lifecycleOwner);
    }

    /**
     * Builds this binding on its layout's root view (moved here from DataBinderMapperImpl, which
     * can't reach ViewDataBinding's protected members).
     */
    public static BedtimeDayOfWeekBinding create(DataBindingComponent component, View view) {
        // 5 slots: root CardView at 0, inner ConstraintLayout at 1, summary text at 2,
        // included BedtimeDetailBaseBinding2 at 3 and item text at 4. Both layout roots at 0
        // and 1 have their tags cleared below.
        Object[] bindings = ViewDataBinding.mapBindings(component, view, 5, BedtimeDayOfWeekBinding.sIncludes, BedtimeDayOfWeekBinding.viewIdMap);
        android.widget.TextView itemText = ((android.widget.TextView) bindings[4]);
        BedtimeDetailBaseBinding2 component0 = ((BedtimeDetailBaseBinding2) bindings[3]);
        android.widget.TextView summaryText = ((android.widget.TextView) bindings[2]);
        // The view found by id (slot 4) becomes titleView, and slot 2 becomes summaryView, which
        // is the one executeBindings writes.
        BedtimeDayOfWeekBinding binding = new BedtimeDayOfWeekBinding(component, view, itemText, component0, summaryText);
        binding.dirtyFlags = -1L;
        // Registers the included binding as contained in this one, so its rebinds run through this
        // binding.
        binding.setContainedBinding(binding.timeBinding);
        binding.summaryView.setTag(null);
        ((androidx.cardview.widget.CardView) bindings[0]).setTag(null);
        ((androidx.constraintlayout.widget.ConstraintLayout) bindings[1]).setTag(null);
        binding.setRootTag(view);
        binding.invalidateAll();
        return binding;
    }
}
