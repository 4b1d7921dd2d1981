/*
 * Binds one bedtime list card from a BedTime model. The title fills a summary text that is hidden
 * when empty and disabled when the model is off. The same model goes to an included header binding
 * and an included CardGroupBinding detail. Bit 0x4 marks a new model, 0x1 a header change, 0x2 a
 * detail change, and 0x8 everything. The setter marks bits under the lock and requests a rebind,
 * and executeBindings consumes them.
 */
package app.databinding2;

import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LifecycleOwner;

import app.usage3.BedTime;

import com.sec.android.app.torverel.R;

public final class BedtimeListBinding extends ItemSwitchBaseBinding {

    public static final ViewDataBinding.IncludedLayouts includedLayouts;

    public static final SparseIntArray viewIndexes;

    static {
        // Nine slots; setIncludes(2, ...) places both includes inside the view at slot 2, with the
        // includes at slots 3 and 4.
        includedLayouts =
                new ViewDataBinding.IncludedLayouts(9);
        includedLayouts.setIncludes(
                2,
                new String[]{"bedtime_time_layout", "bedtime_day_of_week_layout"},
                new int[]{3, 4},
                new int[]{R.layout.bedtime_time_layout, R.layout.bedtime_day_of_week_layout});
        // Views without expressions are found by id at slots 5 to 8; slots 0 to 2 are the root and
        // the tagged views.
        viewIndexes = new SparseIntArray();
        viewIndexes.put(R.id.bedtime_list_item, 5);
        viewIndexes.put(R.id.bedtime_checkbox, 6);
        viewIndexes.put(R.id.bedtime_item_layout, 7);
        viewIndexes.put(R.id.bedtime_enable_switch, 8);
    }

    public long dirtyFlags;

    public BedtimeListBinding(DataBindingComponent bindingComponent, View root_, CheckBox selectedView_,
                              BedtimeDayOfWeekLayoutBinding headerLayout_, SwitchCompat enableView_,
                              ConstraintLayout layout_, TextView summaryView_, ConstraintLayout topContainer_,
                              ConstraintLayout bottomContainer_, CardGroupBinding detailLayout_) {
        super(bindingComponent, root_, selectedView_, headerLayout_, enableView_, layout_, summaryView_,
                topContainer_, bottomContainer_, detailLayout_);
    }

    @Override
    public final void setModel(BedTime model) {
        this.model = model;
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
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        final BedTime bedTime = model;
        // These defaults stand when the model is null: a disabled summary and a null title, which
        // isEmpty treats as empty.
        boolean modelEnable = false;
        int summaryTextViewVisibility = 0;
        java.lang.String modelTitle = null;
        boolean modelTitleEmpty = false;

        // 0xC means the model changed or everything is invalid. Example: a null or "" title gives
        // GONE, while any non-empty title gives VISIBLE and is shown as the text.
        if ((dirtyFlags & 0xCL) != 0) {
            if (bedTime != null) {
                // read model.enable
                modelEnable = bedTime.enable;
                // read model.title
                modelTitle = bedTime.title;
            }
            // read TextUtils.isEmpty(model.title)
            modelTitleEmpty = TextUtils.isEmpty(modelTitle);
            if ((dirtyFlags & 0xCL) != 0) {
                if (modelTitleEmpty) {
                    dirtyFlags |= 0x20L;
                } else {
                    dirtyFlags |= 0x10L;
                }
            }


            // read TextUtils.isEmpty(model.title) ? View.GONE : View.VISIBLE
            summaryTextViewVisibility = modelTitleEmpty ? android.view.View.GONE : android.view.View.VISIBLE;
        }
        if ((dirtyFlags & 0xCL) != 0) {
            // Both children receive the same model object, null included.
            this.headerBinding.setViewModel(bedTime);
            this.summaryView.setEnabled(modelEnable);
            TextViewBindingAdapter.setText(this.summaryView, modelTitle);
            this.summaryView.setVisibility(summaryTextViewVisibility);
            this.detailBinding.setViewModel(bedTime);
        }
        // Runs the children's pending bindings after their view models are set in this pass.
        executeBindingsOn(detailBinding);
        executeBindingsOn(headerBinding);
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // Assigns 0x8, then invalidates both children so they also rebind everything.
            this.dirtyFlags = 0x8L;
        }
        detailBinding.invalidateAll();
        headerBinding.invalidateAll();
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
        if (detailBinding.hasPendingBindings()) {
            return true;
        }
        if (headerBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public final boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (4 == variableId) {
            setModel((BedTime) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the header and 1 the detail; in each, fieldId 0 marks that child as
        // changed.
        switch (localFieldId) {
            case 0:
                return onChangeViewHeader((BedtimeDayOfWeekLayoutBinding) object, fieldId);
            case 1:
                return onChangeDetailViews((CardGroupBinding) object, fieldId);
        }
        return false;
    }

    private boolean onChangeViewHeader(BedtimeDayOfWeekLayoutBinding ViewHeader, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeDetailViews(CardGroupBinding DetailViews, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public final void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        // The children receive the same lifecycle owner as this binding.
        super.setLifecycleOwner(lifecycleOwner);
        detailBinding.setLifecycleOwner(lifecycleOwner);
        headerBinding.setLifecycleOwner(lifecycleOwner);
    }

    /**
     * Builds this binding on its layout's root view (moved here from DataBinderMapperImpl, which
     * can't reach ViewDataBinding's protected members).
     */
    public static BedtimeListBinding create(DataBindingComponent component, View view) {
        // 9 slots with two includes: the time texts (bedtime_time_layout) at 3 and the day cards
        // (bedtime_day_of_week_layout) at 4. Both are registered as contained bindings below.
        Object[] bindings = ViewDataBinding.mapBindings(component, view, 9, BedtimeListBinding.includedLayouts, BedtimeListBinding.viewIndexes);
        // Each slot is cast to the type of the constructor parameter it fills. Slot 3 is the
        // BedtimeDayOfWeekLayoutBinding header and slot 4 the CardGroupBinding detail. Slot 1 is
        // the summary text, slots 2 and 5 are the top and bottom containers, slot 7 is the layout,
        // and slots 6 and 8 are the checkbox and switch.
        android.widget.CheckBox checkbox = ((android.widget.CheckBox) bindings[6]);
        BedtimeDayOfWeekLayoutBinding component0 = ((BedtimeDayOfWeekLayoutBinding) bindings[3]);
        androidx.appcompat.widget.SwitchCompat itemSwitch = ((androidx.appcompat.widget.SwitchCompat) bindings[8]);
        androidx.constraintlayout.widget.ConstraintLayout itemText = ((androidx.constraintlayout.widget.ConstraintLayout) bindings[7]);
        android.widget.TextView sleepName = ((android.widget.TextView) bindings[1]);
        androidx.constraintlayout.widget.ConstraintLayout sleepSummary = ((androidx.constraintlayout.widget.ConstraintLayout) bindings[2]);
        androidx.constraintlayout.widget.ConstraintLayout summaary = ((androidx.constraintlayout.widget.ConstraintLayout) bindings[5]);
        CardGroupBinding component1 = ((CardGroupBinding) bindings[4]);
        BedtimeListBinding binding = new BedtimeListBinding(component, view, checkbox, component0, itemSwitch, itemText, sleepName, sleepSummary, summaary, component1);
        // Every bit is set before invalidateAll narrows it to 0x8.
        binding.dirtyFlags = -1L;
        // Makes this binding the container of the header and the detail, so their rebinds are
        // driven from here.
        binding.setContainedBinding(binding.headerBinding);
        // Clears the tags that mapBindings used to find these tagged views before setRootTag
        // claims the root.
        binding.summaryView.setTag(null);
        binding.topLayout.setTag(null);
        binding.setContainedBinding(binding.detailBinding);
        ((androidx.cardview.widget.CardView) bindings[0]).setTag(null);
        binding.setRootTag(view);
        binding.invalidateAll();
        return binding;
    }
}
