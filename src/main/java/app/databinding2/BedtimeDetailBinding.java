/*
 * Pushes a BedTime's times into two included time-item bindings: endTime goes to alarmItem and
 * startTime goes to bedItem. A full invalidation also hands each child its drawable through
 * setHour. Bit 0x4 marks new data, 0x1 a change in the alarm child, 0x2 a change in the bed child,
 * and 0x8 everything. create maps the inflated tree, builds the binding, registers both children
 * as contained bindings and schedules the first pass.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Space;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import app.usage3.BedTime;

import com.sec.android.app.torverel.R;

import java.time.LocalTime;

public final class BedtimeDetailBinding extends BedtimeDetailBaseBinding2  {
    public static final ViewDataBinding.IncludedLayouts includedLayouts;
    public static final SparseIntArray viewIndexes;

    public long dirtyFlags;

    static {
        // Four slots: the root at 0, the two includes at 1 and 2 inside the root, and the center
        // space at 3. Both includes use the same time-item layout.
        includedLayouts = new ViewDataBinding.IncludedLayouts(4);
        includedLayouts.setIncludes(0, new String[]{"content_page_bedtime_detail_time_item", "content_page_bedtime_detail_time_item"}, new int[]{1, 2}, new int[]{R.layout.content_page_bedtime_detail_time_item, R.layout.content_page_bedtime_detail_time_item});
        viewIndexes = new SparseIntArray();
        viewIndexes.put(R.id.bedtime_detail_center_space, 3);
    }

    public BedtimeDetailBinding(DataBindingComponent bindingComponent, View root_, Space spacer,
                                TimeItemBaseBinding alarmItem, TimeItemBaseBinding bedItem) {
        super(bindingComponent, root_, spacer, alarmItem, bedItem);
    }

    @Override
    public final void setData(BedTime data) {
        this.data = data;
        synchronized (this) {
            dirtyFlags |= 0x4L;
        }
        // Id 4 is the one setVariable routes to this setter.
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags;
        LocalTime modelEndTime;
        LocalTime modelStartTime;

        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }

        final BedTime data = this.data;

        // 0xC means data changed or everything is invalid. A null data passes null times to both
        // children.
        if ((dirtyFlags & 0xCL) != 0) {
            if (data != null) {
                modelEndTime = data.endTime;
                modelStartTime = data.startTime;
            }
            else {
                modelEndTime = null;
                modelStartTime = null;
            }
        }
        else {
            modelEndTime = null;
            modelStartTime = null;
        }

        // Only a full invalidation sets the drawables, since they don't depend on data.
        if ((dirtyFlags & 0x8L) != 0) {
            this.alarmItem.setHour(R.drawable.ic_alarm_on_solid);
            this.bedItem.setHour(R.drawable.ic_bed_solid);
        }

        if ((dirtyFlags & 0xCL) != 0) {
            this.alarmItem.setTime(modelEndTime);
            this.bedItem.setTime(modelStartTime);
        }

        // Runs each child's pending bindings in this same pass, after their variables have been
        // set above.
        executeBindingsOn(this.bedItem);
        executeBindingsOn(this.alarmItem);
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeAlarmItem((TimeItemBaseBinding) object, fieldId);
            case 1 :
                return onChangeBedItem((TimeItemBaseBinding) object, fieldId);
        }
        return false;
    }

    /**
     * fieldId 0 counts as a change on the child as a whole and sets 0x1; other ids are ignored and
     * return false.
     */
    private boolean onChangeAlarmItem(TimeItemBaseBinding alarmItem, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeBedItem(TimeItemBaseBinding bedItem, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // Assigns 0x8, then invalidates both children so they also rebind everything.
            this.dirtyFlags = 0x8L;
        }
        bedItem.invalidateAll();
        alarmItem.invalidateAll();
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }

        // Reports pending work if this binding or either child has any.
        if (bedItem.hasPendingBindings()) {
            return true;
        }
        if (alarmItem.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public final boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (4 == variableId) {
            setData((BedTime) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public final void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        // The children receive the same owner so their observation follows this binding's
        // lifecycle.
        super.setLifecycleOwner(lifecycleOwner);
        bedItem.setLifecycleOwner(lifecycleOwner);
        alarmItem.setLifecycleOwner(lifecycleOwner);
    }

    /**
     * Builds this binding on its layout's root view (moved here from DataBinderMapperImpl, which
     * can't reach ViewDataBinding's protected members).
     */
    public static BedtimeDetailBinding create(DataBindingComponent component, View view) {
        // Slot 2 becomes alarmItem and slot 1 becomes bedItem, following the constructor's
        // parameter order.
        Object[] bindings = ViewDataBinding.mapBindings(component, view, 4, BedtimeDetailBinding.includedLayouts, BedtimeDetailBinding.viewIndexes);
        android.widget.Space bottomSpace = ((android.widget.Space) bindings[3]);
        TimeItemBaseBinding component0 = ((TimeItemBaseBinding) bindings[2]);
        TimeItemBaseBinding component1 = ((TimeItemBaseBinding) bindings[1]);
        BedtimeDetailBinding binding = new BedtimeDetailBinding(component, view, bottomSpace, component0, component1);
        // Every bit is set before invalidateAll narrows it to 0x8.
        binding.dirtyFlags = -1L;
        // Registers this binding as the container of each child, so the children's rebinds are
        // driven from here.
        binding.setContainedBinding(binding.alarmItem);
        binding.setContainedBinding(binding.bedItem);
        ((androidx.constraintlayout.widget.ConstraintLayout) bindings[0]).setTag(null);
        // Marks the root view as owned by this binding after its mapping tag has been cleared.
        binding.setRootTag(view);
        binding.invalidateAll();
        return binding;
    }
}
