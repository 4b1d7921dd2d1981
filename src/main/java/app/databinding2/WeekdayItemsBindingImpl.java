/*
 * Binds a row of seven included day-of-week layouts and keeps them in step with one shared view
 * model and one shared callback holder. The setters store a value and set a dirty bit.
 * executeBindings pushes the values down to every day item, assigns each item its day on a full
 * refresh, and then runs each nested binding. Bits 0x1 to 0x40 track the seven nested bindings,
 * 0x80 the view model, 0x100 the callback holder and 0x200 a full refresh. invalidateAll,
 * hasPendingBindings and setLifecycleOwner also reach the seven children.
 */
package app.databinding2;

import androidx.databinding.ViewDataBinding;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.lifecycle.LifecycleOwner;

import app.diagnostics.SdkUtils;
import app.sleeptime.EditBedTimeViewModel;
import app.sleeptime.PresenterHolder;

import com.sec.android.app.torverel.R;

public final class WeekdayItemsBindingImpl extends WeekdayItemsBinding {
    public static final IncludedLayouts sIncludes;

    static {
        sIncludes = new IncludedLayouts(8);
        // Slot 0, the root, includes the same day item layout seven times, and the resulting
        // bindings land in slots 1 to 7.
        sIncludes.setIncludes(
                0, new String[] {"edit_bedtime_day_of_week_item", "edit_bedtime_day_of_week_item", "edit_bedtime_day_of_week_item", "edit_bedtime_day_of_week_item", "edit_bedtime_day_of_week_item", "edit_bedtime_day_of_week_item", "edit_bedtime_day_of_week_item"}, new int[] {1, 2, 3, 4, 5, 6, 7}, new int[] {
                        R.layout.edit_bedtime_day_of_week_item, R.layout.edit_bedtime_day_of_week_item, R.layout.edit_bedtime_day_of_week_item, R.layout.edit_bedtime_day_of_week_item, R.layout.edit_bedtime_day_of_week_item, R.layout.edit_bedtime_day_of_week_item,
                        R.layout.edit_bedtime_day_of_week_item});
    }

    public long dirtyFlags;

    public WeekdayItemsBindingImpl(DataBindingComponent component, View root, DayOfWeekItemBinding2 dayItem1, DayOfWeekItemBinding2 dayItem2, DayOfWeekItemBinding2 dayItem3, DayOfWeekItemBinding2 dayItem4, DayOfWeekItemBinding2 dayItem5, DayOfWeekItemBinding2 dayItem6, DayOfWeekItemBinding2 dayItem7) {
        super(component, root, dayItem1, dayItem2, dayItem3, dayItem4, dayItem5, dayItem6, dayItem7);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Pending work in this binding or in any day item counts. The checks stop at the first
            // pending one, in dayItem1 to dayItem7 order.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        if (dayItem1.hasPendingBindings()) {
            return true;
        }
        if (dayItem2.hasPendingBindings()) {
            return true;
        }
        if (dayItem3.hasPendingBindings()) {
            return true;
        }
        if (dayItem4.hasPendingBindings()) {
            return true;
        }
        if (dayItem5.hasPendingBindings()) {
            return true;
        }
        if (dayItem6.hasPendingBindings()) {
            return true;
        }
        if (dayItem7.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Variable id 24 sets the view model and id 7 the callback holder; any other id returns
        // false.
        if (24 == variableId) {
            setItemState((EditBedTimeViewModel) variable);
            return true;
        } else if (7 == variableId) {
            setItemCallback((PresenterHolder) variable);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void setItemState(EditBedTimeViewModel itemState) {
        this.itemState = itemState;
        synchronized (this) {
            // 0x80 lies inside the 0x280 mask that executeBindings uses for the view model.
            dirtyFlags |= 0x80;
        }
        notifyPropertyChanged(24);
        super.requestRebind();
    }

    @Override
    public void setItemCallback(PresenterHolder itemCallback) {
        this.itemCallback = itemCallback;
        synchronized (this) {
            // 0x100 lies inside the 0x300 mask used for the callback holder.
            dirtyFlags |= 0x100;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field ids 0 to 6 follow dayItem1 to dayItem7, and each handler sets bit 1 << id,
        // from 0x1 for dayItem1 up to 0x40 for dayItem7.
        switch (localFieldId) {
            case 0:
                return onChangeDayItem1((DayOfWeekItemBinding2) object, fieldId);
            case 1:
                return onChangeDayItem2((DayOfWeekItemBinding2) object, fieldId);
            case 2:
                return onChangeDayItem3((DayOfWeekItemBinding2) object, fieldId);
            case 3:
                return onChangeDayItem4((DayOfWeekItemBinding2) object, fieldId);
            case 4:
                return onChangeDayItem5((DayOfWeekItemBinding2) object, fieldId);
            case 5:
                return onChangeDayItem6((DayOfWeekItemBinding2) object, fieldId);
            case 6:
                return onChangeDayItem7((DayOfWeekItemBinding2) object, fieldId);
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            // The flags are copied and cleared under the lock, so a setter that runs during the
            // pass marks a new rebind instead of being lost.
            this.dirtyFlags = 0;
        }
        EditBedTimeViewModel itemState = this.itemState;
        PresenterHolder itemCallback = this.itemCallback;
        long itemStateDirtyFlags = dirtyFlags & 0x280L;
        // Example: after setItemCallback alone the flags are 0x100, and 0x100 & 0x300 is nonzero,
        // so the callback is pushed. Both 0x100 & 0x280 and 0x100 & 0x200 are zero, so the days
        // and the view model are left alone.
        long itemCallbackDirtyFlags = dirtyFlags & 0x300L;

        if ((dirtyFlags & 0x200L) != 0) {
            // Only a full refresh assigns days. Offsets 0 to 6 passed to getFirstDayOfWeekPlus go
            // to dayItem1 through dayItem7 in order.
            this.dayItem1.setDayOfWeek(SdkUtils.getFirstDayOfWeekPlus(0L));
            this.dayItem2.setDayOfWeek(SdkUtils.getFirstDayOfWeekPlus(1L));
            this.dayItem3.setDayOfWeek(SdkUtils.getFirstDayOfWeekPlus(2L));
            this.dayItem4.setDayOfWeek(SdkUtils.getFirstDayOfWeekPlus(3L));
            this.dayItem5.setDayOfWeek(SdkUtils.getFirstDayOfWeekPlus(4L));
            this.dayItem6.setDayOfWeek(SdkUtils.getFirstDayOfWeekPlus(5L));
            this.dayItem7.setDayOfWeek(SdkUtils.getFirstDayOfWeekPlus(6L));
        }
        if (itemCallbackDirtyFlags != 0) {
            // Every day item gets the same callback holder. After invalidateAll this can be null
            // if none has been set.
            this.dayItem1.setItemCallback(itemCallback);
            this.dayItem2.setItemCallback(itemCallback);
            this.dayItem3.setItemCallback(itemCallback);
            this.dayItem4.setItemCallback(itemCallback);
            this.dayItem5.setItemCallback(itemCallback);
            this.dayItem6.setItemCallback(itemCallback);
            this.dayItem7.setItemCallback(itemCallback);
        }
        if (itemStateDirtyFlags != 0) {
            // Likewise, the same view model goes to all seven items.
            this.dayItem1.setItemState(itemState);
            this.dayItem2.setItemState(itemState);
            this.dayItem3.setItemState(itemState);
            this.dayItem4.setItemState(itemState);
            this.dayItem5.setItemState(itemState);
            this.dayItem6.setItemState(itemState);
            this.dayItem7.setItemState(itemState);
        }
        // On every pass of this binding, each day item then runs its own binding pass after
        // receiving the values set above.
        executeBindingsOn(dayItem1);
        executeBindingsOn(dayItem2);
        executeBindingsOn(dayItem3);
        executeBindingsOn(dayItem4);
        executeBindingsOn(dayItem5);
        executeBindingsOn(dayItem6);
        executeBindingsOn(dayItem7);
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x200 falls inside all three masks, so the next pass sets the days, the callback and
            // the view model. Each day item is also invalidated before the rebind is requested.
            dirtyFlags = 0x200;
        }
        dayItem1.invalidateAll();
        dayItem2.invalidateAll();
        dayItem3.invalidateAll();
        dayItem4.invalidateAll();
        dayItem5.invalidateAll();
        dayItem6.invalidateAll();
        dayItem7.invalidateAll();
        requestRebind();
    }

    private boolean onChangeDayItem1(DayOfWeekItemBinding2 DayItem1, int fieldId) {
        // Only field id 0 of the nested binding marks it dirty; other ids return false. The six
        // handlers below follow the same rule.
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeDayItem2(DayOfWeekItemBinding2 DayItem2, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeDayItem3(DayOfWeekItemBinding2 DayItem3, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeDayItem4(DayOfWeekItemBinding2 DayItem4, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeDayItem5(DayOfWeekItemBinding2 DayItem5, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeDayItem6(DayOfWeekItemBinding2 DayItem6, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeDayItem7(DayOfWeekItemBinding2 DayItem7, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        // The owner goes to this binding first and then to each day item, so all eight share one
        // lifecycle owner.
        super.setLifecycleOwner(lifecycleOwner);
        this.dayItem1.setLifecycleOwner(lifecycleOwner);
        this.dayItem2.setLifecycleOwner(lifecycleOwner);
        this.dayItem3.setLifecycleOwner(lifecycleOwner);
        this.dayItem4.setLifecycleOwner(lifecycleOwner);
        this.dayItem5.setLifecycleOwner(lifecycleOwner);
        this.dayItem6.setLifecycleOwner(lifecycleOwner);
        this.dayItem7.setLifecycleOwner(lifecycleOwner);
    }

    /**
     * Builds this binding on its layout's root view (moved here from DataBinderMapperImpl, which
     * can't reach ViewDataBinding's protected members).
     */
    public static WeekdayItemsBindingImpl create(DataBindingComponent component, View view) {
        Object[] bindings = ViewDataBinding.mapBindings(component, view, 8, WeekdayItemsBindingImpl.sIncludes, null);
        DayOfWeekItemBinding2 component0 = ((DayOfWeekItemBinding2) bindings[1]);
        DayOfWeekItemBinding2 component1 = ((DayOfWeekItemBinding2) bindings[2]);
        DayOfWeekItemBinding2 component2 = ((DayOfWeekItemBinding2) bindings[3]);
        DayOfWeekItemBinding2 component3 = ((DayOfWeekItemBinding2) bindings[4]);
        DayOfWeekItemBinding2 component4 = ((DayOfWeekItemBinding2) bindings[5]);
        DayOfWeekItemBinding2 component5 = ((DayOfWeekItemBinding2) bindings[6]);
        DayOfWeekItemBinding2 component6 = ((DayOfWeekItemBinding2) bindings[7]);
        // bindings[1] through bindings[7] become dayItem1 through dayItem7 in that order.
        WeekdayItemsBindingImpl binding = new WeekdayItemsBindingImpl(component, view, component0, component1, component2, component3, component4, component5, component6);
        // Replaced straight away by invalidateAll's 0x200.
        binding.dirtyFlags = -1L;
        // Each day item becomes a contained binding, so its rebind requests are forwarded to this
        // binding.
        binding.setContainedBinding(binding.dayItem1);
        binding.setContainedBinding(binding.dayItem2);
        binding.setContainedBinding(binding.dayItem3);
        binding.setContainedBinding(binding.dayItem4);
        binding.setContainedBinding(binding.dayItem5);
        binding.setContainedBinding(binding.dayItem6);
        binding.setContainedBinding(binding.dayItem7);
        ((androidx.constraintlayout.widget.ConstraintLayout) bindings[0]).setTag(null);
        // The root's plain tag is cleared first; setRootTag then attaches this binding to the root
        // view.
        binding.setRootTag(view);
        binding.invalidateAll();
        return binding;
    }
}
