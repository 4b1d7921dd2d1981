/*
 * Binds one day-of-week cell from a BedTime state and a DayOfWeek. It sets the day's abbreviation
 * and tints and restyles the label by whether the state's model is enabled on that day. It also
 * shows or hides the divider and enables the container from the state's own enable flag. setState
 * sets dirty bit 1, setDayOfWeek bit 2 and invalidateAll bit 4. executeBindings snapshots and
 * clears these bits under the lock and refreshes only the views that depend on the changed inputs.
 * Instances come from create, which maps the three views and triggers the first full bind.
 */
package app.databinding2;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.text.KidsUtils;
import app.usage3.BedTime;
import garririo.domain.model.BedTimeModel;

import com.sec.android.app.torverel.R;

import java.time.DayOfWeek;

public final class DayOfWeekBinding extends DayOfWeekItemBinding {

    /**
     * Bit 1 means state changed, bit 2 dayOfWeek changed and bit 4 full invalidate; guarded by
     * this object's monitor.
     */
    public long dirtyFlags;

    public DayOfWeekBinding(DataBindingComponent component, View root, ConstraintLayout layout, View view, TextView textView) {
        super(component, root, layout, view, textView);
    }

    @Override
    public final void setState(@Nullable BedTime value) {
        this.state = value;
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        // Property id 4 is also the id that setVariable routes to setState.
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    public final void setDayOfWeek(@Nullable DayOfWeek value) {
        this.dayOfWeek = value;
        synchronized (this) {
            this.dirtyFlags |= 2;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    @Override
    public final void executeBindings() {
        boolean enable;
        BedTimeModel model;
        long flags;
        int color = 0;
        synchronized (this) {
            flags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        BedTime bedTime = this.state;
        DayOfWeek dayOfWeek = this.dayOfWeek;
        // Any of the three bits means the derived values below must be recomputed. When all are
        // clear, every later check also fails and no view is touched.
        long maskedFlags = flags & 7;
        int textResId = 0;
        int textStyle = 0;
        ColorStateList colorStateList = null;
        if (maskedFlags != 0L) {
            if (bedTime != null) {
                model = bedTime.toModel();
            } else {
                model = null;
            }
            boolean isEnable = false;
            // A null state or a null model leaves isEnable false, so the day renders in the
            // disabled style.
            if (model != null) {
                isEnable = model.isEnabledOn(dayOfWeek);
            }
            if (maskedFlags != 0L) {
                if (isEnable) {
                    flags |= 0x150L;
                } else {
                    flags |= 0xa8L;
                }
            }
            // 0 and 4 are View.VISIBLE and View.INVISIBLE, so on days that are off the divider is
            // hidden but keeps its space.
            textStyle = isEnable ? 0x0 : 0x4;
            textResId = isEnable ? R.style.SecSemiBoldFontStyle : R.style.SecRegularFontStyle;
            Context context = this.label.getContext();
            if (isEnable) {
                colorStateList = AppCompatResources.getColorStateList(context, R.color.bedtime_day_of_week_color_enabled);
            } else {
                colorStateList = AppCompatResources.getColorStateList(context, R.color.bedtime_day_of_week_color_disabled);
            }
            // The container's enabled state follows bedTime.enable only when bit 1 or 4 is set; a
            // null state gives false.
            enable = (flags & 5L) == 0L || bedTime == null ? false : bedTime.enable;
            if ((flags & 6) != 0L) {
                // The abbreviation string resource is looked up only when the day changed or on a
                // full invalidate. The variable named color holds that resource id.
                color = KidsUtils.getAbbreviationResId(dayOfWeek);
            }
        } else {
            color = 0;
            enable = false;
        }
        // Example: after only setDayOfWeek, flags is 2. 2 & 5 = 0 leaves the container untouched,
        // while 2 & 6 and 2 & 7 rewrite the label text, colour, style and divider.
        if ((flags & 5L) != 0L) {
            this.container.setEnabled(enable);
        }
        if ((flags & 7L) != 0L) {
            this.divider.setVisibility(textStyle);
            this.label.setTextColor(colorStateList);
            // TextView.setTextAppearance(int) exists only from API 23, so older devices keep the
            // label's current appearance.
            if (ViewDataBinding.getBuildSdkInt() >= 23) {
                label.setTextAppearance(textResId);
            }
        }
        if ((flags & 6L) != 0L) {
            // setText with an int loads a string resource, so the id returned for the day must
            // name a string.
            this.label.setText(color);
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0;
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // Bit 4 alone drives a full refresh because every mask in executeBindings (5, 6, 7)
            // includes it.
            this.dirtyFlags = 4;
        }
        super.requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object obj, int fieldId) {
        return false;
    }

    @Override
    public final boolean setVariable(int id, @Nullable Object object) {
        if (4 == id) {
            setState((BedTime) object);
            return true;
        } else if (6 == id) {
            setDayOfWeek((DayOfWeek) object);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Builds this binding on its layout's root view (moved here from DataBinderMapperImpl, which
     * can't reach ViewDataBinding's protected members).
     */
    public static DayOfWeekBinding create(DataBindingComponent component, View view) {
        // Maps 3 views with no includes and no id-only views. Index 0 is the container, 1 the
        // divider and 2 the label, the order the constructor expects.
        Object[] bindings = ViewDataBinding.mapBindings(component, view, 3, null, null);
        androidx.constraintlayout.widget.ConstraintLayout container = ((androidx.constraintlayout.widget.ConstraintLayout) bindings[0]);
        android.view.View divider = ((android.view.View) bindings[1]);
        android.widget.TextView label = ((android.widget.TextView) bindings[2]);
        DayOfWeekBinding binding = new DayOfWeekBinding(component, view, container, divider, label);
        binding.dirtyFlags = -1L;
        // Clears the binding tags on each mapped view once it has been captured.
        binding.container.setTag(null);
        binding.divider.setTag(null);
        binding.label.setTag(null);
        // Ties the binding to the root view so it can be looked up from that view; invalidateAll
        // then schedules the first bind.
        binding.setRootTag(view);
        binding.invalidateAll();
        return binding;
    }
}
