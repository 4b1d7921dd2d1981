/*
 * Declares the item binding each day card uses: three views, plus a day and a BedTime model that
 * subclass setters store before the next pass binds them. BedtimeDaysBinding supplies both values,
 * giving each card its own day and all cards the same model.
 */
package app.databinding2;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.time.DayOfWeek;

import app.usage3.BedTime;

public abstract class DayOfWeekItemBinding extends ViewDataBinding {
   public final ConstraintLayout container;
   public final View divider;
   public DayOfWeek dayOfWeek;
   public final TextView label;
   public BedTime state;

   public DayOfWeekItemBinding(DataBindingComponent bindingComponent, View root, ConstraintLayout container, View divider, TextView label) {
      super((Object) bindingComponent, root, 0);
      this.container = container;
      this.divider = divider;
      this.label = label;
   }

   public abstract void setDayOfWeek(DayOfWeek dayOfWeek);

   public abstract void setState(BedTime state);
}
