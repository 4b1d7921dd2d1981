/*
 * Binds the edit-bedtime screen to an EditBedTimeViewModel and a PresenterHolder. The setters
 * store a variable, set its bit in dirtyFlags and request a rebind. executeBindings reads the
 * editing model's title into the edit text and passes the state and the config to the included
 * weekday layout. It installs the text listener on a full invalidation, then runs the included
 * layout's pending bindings. create maps six slots, builds the listener before the first
 * invalidation, and links the included layout so its requests route through this binding.
 */
package app.databinding2;

import androidx.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LifecycleOwner;
import androidx.picker.widget.SeslSleepTimePicker;

import com.sec.android.app.torverel.R;
import com.sec.android.app.torverel.parentalcontrol.common.ui.EditTextView;
import com.sec.android.app.torverel.parentalcontrol.common.ui.RoundedCornerConstraintLayout;

import app.handler.MultiTypeHandler;
import app.sleeptime.EditBedTimeViewModel;
import app.sleeptime.PresenterHolder;
import garririo.domain.model.BedTimeModel;

public final class EditBedtimeBinding extends SleepTimeBinding {
   /**
    * Six slots. Slot 1, the rounded name layout, includes the weekday layout, and that layout's
    * binding lands in slot 3.
    */
   public static final IncludedLayouts INCLUDES;
   /**
    * Views with no binding expression are found by id instead: the scroll view goes to slot 4 and
    * the picker to slot 5.
    */
   public static final SparseIntArray SPARSE_VIEW_IDS;
   /**
    * Bit 1 marks a change reported by the included layout, 2 a new sleepTimeState, 4 a new
    * sleepTimeConfig and 8 a full invalidation.
    */
   public long dirtyFlags;
   /**
    * Built in create before invalidateAll, and installed on the edit text by the first full pass.
    */
   public MultiTypeHandler viewListener;

   static {
      IncludedLayouts includes = new IncludedLayouts(6);
      INCLUDES = includes;
      includes.setIncludes(1, new String[]{"edit_bedtime_day_of_week"}, new int[]{3}, new int[]{R.layout.edit_bedtime_day_of_week});
      SparseIntArray viewIds = new SparseIntArray();
      SPARSE_VIEW_IDS = viewIds;
      viewIds.put(R.id.edit_bedtime_nested_scroll_view, 4);
      viewIds.put(R.id.bedTimePicker, 5);
   }

   public EditBedtimeBinding(DataBindingComponent bindingComponent, View root, SeslSleepTimePicker bedTimePicker, RoundedCornerConstraintLayout constraintLayout, WeekdayItemsBinding includedLayout, NestedScrollView scrollView, EditTextView editTextView) {
      super(bindingComponent, root, bedTimePicker, constraintLayout, includedLayout, scrollView, editTextView);
   }

   @Override
   public final void executeBindings() {
      long dirtyFlags;
      // The bits are taken and cleared in one lock, so bits set by another thread during the pass
      // are kept for the next one.
      synchronized (this) {
         dirtyFlags = this.dirtyFlags;
         this.dirtyFlags = 0L;
      }

      EditBedTimeViewModel sleepTimeState = this.sleepTimeState;
      PresenterHolder sleepTimeConfig = this.sleepTimeConfig;
      // 10 is 2 | 8, meaning the state changed or a full invalidation happened. For example, after
      // only setSleepTimeState the flags are 2: stateDirty is 2, and the config branch below (12 =
      // 4 | 8) is skipped.
      long stateDirty = dirtyFlags & 10L;
      String title;
      if (stateDirty != 0L) {
         BedTimeModel bedTimeModel;
         // Either a null state or a null editing model leaves the title null, and that null is
         // what the edit text receives below.
         if (sleepTimeState != null) {
            bedTimeModel = sleepTimeState.getEditingBedTimeModel();
         } else {
            bedTimeModel = null;
         }

         if (bedTimeModel != null) {
            title = bedTimeModel.title;
         } else {
            title = null;
         }
      } else {
         title = null;
      }

      if ((dirtyFlags & 12L) != 0L) {
         this.includedLayout.setItemCallback(sleepTimeConfig);
      }

      if (stateDirty != 0L) {
         this.includedLayout.setItemState(sleepTimeState);
         TextViewBindingAdapter.setText(this.editText, title);
      }

      // Only a full invalidation installs the listener: once after create, and again after any
      // later invalidateAll. The listener fills the last slot of setTextWatcher, the one for text
      // attribute changes, with no before, on or after callbacks.
      if ((dirtyFlags & 8L) != 0L) {
         TextViewBindingAdapter.setTextWatcher(this.editText, null, null, null, this.viewListener);
      }

      // Runs after setItemCallback and setItemState, so the included layout binds the values
      // pushed in this same pass.
      executeBindingsOn(this.includedLayout);
   }

   @Override
   public final boolean hasPendingBindings() {
      synchronized (this) {
         if (this.dirtyFlags != 0L) {
            return true;
         }
      }

      if (this.includedLayout.hasPendingBindings()) {
         return true;
      }

      return false;
   }

   @Override
   public final void invalidateAll() {
      synchronized (this) {
         // Assignment rather than OR is enough, because each mask in executeBindings includes 8,
         // so 8 alone enters every branch.
         this.dirtyFlags = 8L;
      }

      this.includedLayout.invalidateAll();
      this.requestRebind();
   }

   @Override
   public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
      // Only local field 0, the included layout, is observed. Field id 0 from it sets bit 1, and
      // other ids are ignored.
      if (localFieldId == 0) {
         return this.onChangeIncludedLayout((WeekdayItemsBinding) object, fieldId);
      } else {
         return false;
      }
   }

   private boolean onChangeIncludedLayout(WeekdayItemsBinding includedLayout, int fieldId) {
      if (fieldId == 0) {
         synchronized (this) {
            this.dirtyFlags |= 1L;
            return true;
         }
      } else {
         return false;
      }
   }

   @Override
   public final void setLifecycleOwner(LifecycleOwner owner) {
      super.setLifecycleOwner(owner);
      // Forwarded so the included layout observes with the same owner as this binding.
      this.includedLayout.setLifecycleOwner(owner);
   }

   @Override
   public final boolean setVariable(int variableId, Object variable) {
      boolean handled;
      // 24 selects the state and 7 the config. Both go through their setters so the bit and the
      // rebind happen as well, and any other id is left unhandled.
      if (24 == variableId) {
         this.setSleepTimeState((EditBedTimeViewModel) variable);
         handled = true;
      } else if (7 == variableId) {
         this.setSleepTimeConfig((PresenterHolder) variable);
         handled = true;
      } else {
         handled = false;
      }

      return handled;
   }

   @Override
   public final void setSleepTimeConfig(PresenterHolder sleepTimeConfig) {
      this.sleepTimeConfig = sleepTimeConfig;
      synchronized (this) {
         this.dirtyFlags |= 4L;
      }

      this.notifyPropertyChanged(7);
      super.requestRebind();
   }

   @Override
   public final void setSleepTimeState(EditBedTimeViewModel sleepTimeState) {
      // The field is written first, then bit 2 is set, then notifyPropertyChanged(24) informs
      // listeners on this binding, and finally a pass is scheduled.
      this.sleepTimeState = sleepTimeState;
      synchronized (this) {
         this.dirtyFlags |= 2L;
      }

      this.notifyPropertyChanged(24);
      super.requestRebind();
   }

   /**
    * Builds this binding on its layout's root view (moved here from DataBinderMapperImpl, which
    * can't reach ViewDataBinding's protected members).
    */
   public static EditBedtimeBinding create(DataBindingComponent component, View view) {
      // Slots: 0 the root LinearLayout, 1 the rounded name layout, 2 the edit text, 3 the included
      // weekday binding, 4 the scroll view and 5 the picker. The count 6 is the highest index plus
      // one.
      Object[] bindings = ViewDataBinding.mapBindings(component, view, 6, EditBedtimeBinding.INCLUDES, EditBedtimeBinding.SPARSE_VIEW_IDS);
      androidx.picker.widget.SeslSleepTimePicker editBedtimePicker = ((androidx.picker.widget.SeslSleepTimePicker) bindings[5]);
      com.sec.android.app.torverel.parentalcontrol.common.ui.RoundedCornerConstraintLayout editBedtimeEditNameLayout = ((com.sec.android.app.torverel.parentalcontrol.common.ui.RoundedCornerConstraintLayout) bindings[1]);
      WeekdayItemsBinding component0 = ((WeekdayItemsBinding) bindings[3]);
      androidx.core.widget.NestedScrollView nestedScrollView = ((androidx.core.widget.NestedScrollView) bindings[4]);
      com.sec.android.app.torverel.parentalcontrol.common.ui.EditTextView edittext = ((com.sec.android.app.torverel.parentalcontrol.common.ui.EditTextView) bindings[2]);
      EditBedtimeBinding binding = new EditBedtimeBinding(component, view, editBedtimePicker, editBedtimeEditNameLayout, component0, nestedScrollView, edittext);
      // Must come before invalidateAll. The first pass reads viewListener under bit 8, and a
      // still-null field would hand null to setTextWatcher.
      binding.viewListener = new MultiTypeHandler(17, binding);
      binding.dirtyFlags = -1L;
      // Tags on the views that carry binding expressions are cleared here, as is the root's.
      // setRootTag then tags the root with this binding.
      binding.roundedLayout.setTag(null);
      binding.setContainedBinding(binding.includedLayout);
      binding.editText.setTag(null);
      ((android.widget.LinearLayout) bindings[0]).setTag(null);
      binding.setRootTag(view);
      // Replaces the -1 with 8 and schedules the first full pass.
      binding.invalidateAll();
      return binding;
   }
}
