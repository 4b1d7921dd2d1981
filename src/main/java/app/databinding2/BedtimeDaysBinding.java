/*
 * Binds a row of seven day-of-week item bindings to one shared BedTime model. setViewModel and
 * invalidateAll set bits in dirtyFlags and schedule a rebind. executeBindings then takes and
 * clears those bits under the lock, hands the model to every card when it changed or on a full
 * invalidation, and assigns each card its day only on a full invalidation. It then runs each
 * card's own pending bindings. create maps the inflated views into the seven card bindings, links
 * them as contained bindings and triggers the first full pass.
 */
package app.databinding2;

import androidx.databinding.ViewDataBinding;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.lifecycle.LifecycleOwner;

import com.sec.android.app.torverel.R;

import app.diagnostics.SdkUtils;
import app.usage3.BedTime;

public final class BedtimeDaysBinding extends CardGroupBinding {
   /**
    * Eight binding slots. Only slot 0, the root, has includes, and its seven entries put the same
    * day-of-week item layout into slots 1 to 7, one per card.
    */
   public static final IncludedLayouts INCLUDES;
   /**
    * Bit 1 << n (values 1 to 64) marks a change reported by card n, with the first card as n = 0.
    * Bit 128 marks a new view model and 256 a full invalidation. create briefly sets -1, which
    * invalidateAll replaces with 256. Read and written under this binding's monitor.
    */
   public long dirtyFlags;

   static {
      IncludedLayouts includes = new IncludedLayouts(8);
      INCLUDES = includes;
      includes.setIncludes(0, new String[]{"bedtime_item_day_of_week", "bedtime_item_day_of_week", "bedtime_item_day_of_week", "bedtime_item_day_of_week", "bedtime_item_day_of_week", "bedtime_item_day_of_week", "bedtime_item_day_of_week"}, new int[]{1, 2, 3, 4, 5, 6, 7}, new int[]{R.layout.bedtime_item_day_of_week, R.layout.bedtime_item_day_of_week, R.layout.bedtime_item_day_of_week, R.layout.bedtime_item_day_of_week, R.layout.bedtime_item_day_of_week, R.layout.bedtime_item_day_of_week, R.layout.bedtime_item_day_of_week});
   }

   /**
    * The seven cards go to the base in order first to seventh, and every method here addresses
    * them by that position as firstCard to seventhCard.
    */
   public BedtimeDaysBinding(DataBindingComponent bindingComponent, View root, DayOfWeekItemBinding firstCard, DayOfWeekItemBinding secondCard, DayOfWeekItemBinding thirdCard, DayOfWeekItemBinding fourthCard, DayOfWeekItemBinding fifthCard, DayOfWeekItemBinding sixthCard, DayOfWeekItemBinding seventhCard) {
      super(bindingComponent, root, firstCard, secondCard, thirdCard, fourthCard, fifthCard, sixthCard, seventhCard);
   }

   @Override
   public final void executeBindings() {
      // The bits are copied and reset inside one lock. A setter running on another thread during
      // this pass then sets fresh bits for the next pass instead of having them wiped when this
      // pass ends.
      long dirtyFlags;
      synchronized (this) {
         dirtyFlags = this.dirtyFlags;
         this.dirtyFlags = 0L;
      }

      BedTime viewModel = this.viewModel;
      // 384 is 128 | 256, so the model reaches the cards both after setViewModel and after
      // invalidateAll. The model is passed as it is, including null.
      if ((dirtyFlags & 384L) != 0L) {
         this.firstCard.setState(viewModel);
         this.secondCard.setState(viewModel);
         this.thirdCard.setState(viewModel);
         this.fourthCard.setState(viewModel);
         this.fifthCard.setState(viewModel);
         this.sixthCard.setState(viewModel);
         this.seventhCard.setState(viewModel);
      }

      // Days depend on no variable, so they are set only on a full invalidation. Card n, counting
      // from 0, gets SdkUtils.getFirstDayOfWeekPlus(n): the first card gets 0 and the seventh gets
      // 6.
      if ((dirtyFlags & 256L) != 0L) {
         this.firstCard.setDayOfWeek(SdkUtils.getFirstDayOfWeekPlus(0L));
         this.secondCard.setDayOfWeek(SdkUtils.getFirstDayOfWeekPlus(1L));
         this.thirdCard.setDayOfWeek(SdkUtils.getFirstDayOfWeekPlus(2L));
         this.fourthCard.setDayOfWeek(SdkUtils.getFirstDayOfWeekPlus(3L));
         this.fifthCard.setDayOfWeek(SdkUtils.getFirstDayOfWeekPlus(4L));
         this.sixthCard.setDayOfWeek(SdkUtils.getFirstDayOfWeekPlus(5L));
         this.seventhCard.setDayOfWeek(SdkUtils.getFirstDayOfWeekPlus(6L));
      }

      // Runs after the setters above, so each card's own pass already sees the new state and day.
      // It runs whether or not any bit was set.
      executeBindingsOn(this.firstCard);
      executeBindingsOn(this.secondCard);
      executeBindingsOn(this.thirdCard);
      executeBindingsOn(this.fourthCard);
      executeBindingsOn(this.fifthCard);
      executeBindingsOn(this.sixthCard);
      executeBindingsOn(this.seventhCard);
   }

   @Override
   public final boolean hasPendingBindings() {
      // This binding's own bits are checked first under the lock. The cards are then asked in
      // order, and the first one with pending work ends the search.
      synchronized (this) {
         if (this.dirtyFlags != 0L) {
            return true;
         }
      }

      if (this.firstCard.hasPendingBindings()) {
         return true;
      } else if (this.secondCard.hasPendingBindings()) {
         return true;
      } else if (this.thirdCard.hasPendingBindings()) {
         return true;
      } else if (this.fourthCard.hasPendingBindings()) {
         return true;
      } else if (this.fifthCard.hasPendingBindings()) {
         return true;
      } else if (this.sixthCard.hasPendingBindings()) {
         return true;
      } else if (this.seventhCard.hasPendingBindings()) {
         return true;
      } else {
         return false;
      }
   }

   @Override
   public final void invalidateAll() {
      synchronized (this) {
         // Plain assignment drops any card or model bits. That loses nothing, because 256 alone
         // enters both branches of executeBindings.
         this.dirtyFlags = 256L;
      }

      // Each card is invalidated as well, so its own bindings redo everything on the next pass,
      // not only what this parent pushes down.
      this.firstCard.invalidateAll();
      this.secondCard.invalidateAll();
      this.thirdCard.invalidateAll();
      this.fourthCard.invalidateAll();
      this.fifthCard.invalidateAll();
      this.sixthCard.invalidateAll();
      this.seventhCard.invalidateAll();
      this.requestRebind();
   }

   @Override
   public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
      // localFieldId 0 to 6 names the first to seventh card. Any other id is ignored and reported
      // as not handled.
      switch (localFieldId) {
      case 0:
         return this.onChangeFirstCard((DayOfWeekItemBinding) object, fieldId);
      case 1:
         return this.onChangeSecondCard((DayOfWeekItemBinding) object, fieldId);
      case 2:
         return this.onChangeThirdCard((DayOfWeekItemBinding) object, fieldId);
      case 3:
         return this.onChangeFourthCard((DayOfWeekItemBinding) object, fieldId);
      case 4:
         return this.onChangeFifthCard((DayOfWeekItemBinding) object, fieldId);
      case 5:
         return this.onChangeSixthCard((DayOfWeekItemBinding) object, fieldId);
      case 6:
         return this.onChangeSeventhCard((DayOfWeekItemBinding) object, fieldId);
      default:
         return false;
      }
   }

   private boolean onChangeFifthCard(DayOfWeekItemBinding card, int fieldId) {
      // Only field id 0 marks the card dirty. Here it sets bit 1 << 4 = 16 for the fifth card, and
      // the true return makes the caller schedule a rebind. Other field ids return false and
      // change nothing. The six sibling handlers follow the same rule with their own bit.
      if (fieldId == 0) {
         synchronized (this) {
            this.dirtyFlags |= 16L;
            return true;
         }
      } else {
         return false;
      }
   }

   private boolean onChangeFirstCard(DayOfWeekItemBinding card, int fieldId) {
      if (fieldId == 0) {
         synchronized (this) {
            this.dirtyFlags |= 1L;
            return true;
         }
      } else {
         return false;
      }
   }

   private boolean onChangeFourthCard(DayOfWeekItemBinding card, int fieldId) {
      if (fieldId == 0) {
         synchronized (this) {
            this.dirtyFlags |= 8L;
            return true;
         }
      } else {
         return false;
      }
   }

   private boolean onChangeSecondCard(DayOfWeekItemBinding card, int fieldId) {
      if (fieldId == 0) {
         synchronized (this) {
            this.dirtyFlags |= 2L;
            return true;
         }
      } else {
         return false;
      }
   }

   private boolean onChangeSeventhCard(DayOfWeekItemBinding card, int fieldId) {
      if (fieldId == 0) {
         synchronized (this) {
            this.dirtyFlags |= 64L;
            return true;
         }
      } else {
         return false;
      }
   }

   private boolean onChangeSixthCard(DayOfWeekItemBinding card, int fieldId) {
      if (fieldId == 0) {
         synchronized (this) {
            this.dirtyFlags |= 32L;
            return true;
         }
      } else {
         return false;
      }
   }

   private boolean onChangeThirdCard(DayOfWeekItemBinding card, int fieldId) {
      if (fieldId == 0) {
         synchronized (this) {
            this.dirtyFlags |= 4L;
            return true;
         }
      } else {
         return false;
      }
   }

   @Override
   public final void setLifecycleOwner(LifecycleOwner owner) {
      // The owner is forwarded to every card so their observers follow the same lifecycle as this
      // binding.
      super.setLifecycleOwner(owner);
      this.firstCard.setLifecycleOwner(owner);
      this.secondCard.setLifecycleOwner(owner);
      this.thirdCard.setLifecycleOwner(owner);
      this.fourthCard.setLifecycleOwner(owner);
      this.fifthCard.setLifecycleOwner(owner);
      this.sixthCard.setLifecycleOwner(owner);
      this.seventhCard.setLifecycleOwner(owner);
   }

   @Override
   public final boolean setVariable(int variableId, Object variable) {
      boolean handled;
      // Variable id 4 is the only one accepted. It goes through setViewModel so the bit and the
      // rebind happen too, and any other id returns false.
      if (4 == variableId) {
         this.setViewModel((BedTime) variable);
         handled = true;
      } else {
         handled = false;
      }

      return handled;
   }

   @Override
   public final void setViewModel(BedTime viewModel) {
      // The field is written before the bit is set, so the pass the bit triggers reads the new
      // model. notifyPropertyChanged(4) tells listeners on this binding, and requestRebind
      // schedules executeBindings.
      this.viewModel = viewModel;
      synchronized (this) {
         this.dirtyFlags |= 128L;
      }

      this.notifyPropertyChanged(4);
      super.requestRebind();
   }

   /**
    * Builds this binding on its layout's root view (moved here from DataBinderMapperImpl, which
    * can't reach ViewDataBinding's protected members).
    */
   public static BedtimeDaysBinding create(DataBindingComponent component, View view) {
      // mapBindings fills 8 slots. Slot 0 is the root ConstraintLayout and slots 1 to 7 are
      // the seven included day bindings. The count must be at least the highest index read
      // plus one: 7 + 1 = 8. Because INCLUDES is passed, slots 1 to 7 hold bindings
      // rather than views, which is what makes these casts valid.
      Object[] bindings = ViewDataBinding.mapBindings(component, view, 8, BedtimeDaysBinding.INCLUDES, null);
      DayOfWeekItemBinding component0 = ((DayOfWeekItemBinding) bindings[1]);
      DayOfWeekItemBinding component1 = ((DayOfWeekItemBinding) bindings[2]);
      DayOfWeekItemBinding component2 = ((DayOfWeekItemBinding) bindings[3]);
      DayOfWeekItemBinding component3 = ((DayOfWeekItemBinding) bindings[4]);
      DayOfWeekItemBinding component4 = ((DayOfWeekItemBinding) bindings[5]);
      DayOfWeekItemBinding component5 = ((DayOfWeekItemBinding) bindings[6]);
      DayOfWeekItemBinding component6 = ((DayOfWeekItemBinding) bindings[7]);
      BedtimeDaysBinding binding = new BedtimeDaysBinding(component, view, component0, component1, component2, component3, component4, component5, component6);
      // All bits are set while the object is being wired. invalidateAll at the end replaces them
      // with 256.
      binding.dirtyFlags = -1L;
      // Registering each card as contained links it to this binding, so a rebind the card requests
      // is routed through this one.
      binding.setContainedBinding(binding.firstCard);
      binding.setContainedBinding(binding.secondCard);
      binding.setContainedBinding(binding.thirdCard);
      binding.setContainedBinding(binding.fourthCard);
      binding.setContainedBinding(binding.fifthCard);
      binding.setContainedBinding(binding.sixthCard);
      binding.setContainedBinding(binding.seventhCard);
      ((androidx.constraintlayout.widget.ConstraintLayout) bindings[0]).setTag(null);
      binding.setRootTag(view);
      // Sets bit 256 and schedules the first pass, which gives every card its day and the current
      // model.
      binding.invalidateAll();
      return binding;
   }
}
