/*
 * Implements the greeting binding for a layout with no binding expressions. Views are found by id
 * through SPARSE_VIEW_IDS, and create stores the character view and the text. The dirty-flag cycle
 * only tracks whether a pass is due: invalidateAll sets bit 1, and executeBindings clears it
 * without updating any view.
 */
package app.databinding2;

import androidx.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.sec.android.app.torverel.R;
import com.sec.android.app.torverel.profile.ui.InteractiveCharacterView;

public final class GreetingBindingImpl extends GreetingBinding {
   public static final SparseIntArray SPARSE_VIEW_IDS;
   public long dirtyFlags;

   static {
      SparseIntArray viewIds = new SparseIntArray();
      SPARSE_VIEW_IDS = viewIds;
      // Slot 0 is the root and these three ids fill slots 1 to 3, so create asks for 4 slots.
      viewIds.put(R.id.vertical_center_space, 1);
      viewIds.put(R.id.greeting_image, 2);
      viewIds.put(R.id.greeting_text, 3);
   }

   public GreetingBindingImpl(DataBindingComponent bindingComponent, View root, InteractiveCharacterView characterView, TextView greetingText) {
      super(bindingComponent, root, characterView, greetingText);
   }

   @Override
   public final void executeBindings() {
      synchronized (this) {
         this.dirtyFlags = 0L;
      }

   }

   @Override
   public final boolean hasPendingBindings() {
      synchronized (this) {
         // True only between an invalidateAll and the next executeBindings, since no setter or
         // field change sets a bit.
         if (this.dirtyFlags == 0L) {
            return false;
         }
      }

      return true;
   }

   @Override
   public final void invalidateAll() {
      synchronized (this) {
         this.dirtyFlags = 1L;
      }

      this.requestRebind();
   }

   @Override
   public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
      // No observable local fields exist, so no change is reported as handled.
      return false;
   }

   @Override
   public final boolean setVariable(int variableId, Object variable) {
      // Reports every variable id as handled without storing the value.
      return true;
   }

   /**
    * Builds this binding on its layout's root view (moved here from DataBinderMapperImpl, which
    * can't reach ViewDataBinding's protected members).
    */
   public static GreetingBindingImpl create(DataBindingComponent component, View view) {
      Object[] bindings = ViewDataBinding.mapBindings(component, view, 4, null, GreetingBindingImpl.SPARSE_VIEW_IDS);
      com.sec.android.app.torverel.profile.ui.InteractiveCharacterView characterView = ((com.sec.android.app.torverel.profile.ui.InteractiveCharacterView) bindings[2]);
      android.widget.TextView greetingText = ((android.widget.TextView) bindings[3]);
      android.widget.Space spaceView = ((android.widget.Space) bindings[1]);
      GreetingBindingImpl binding = new GreetingBindingImpl(component, view, characterView, greetingText);
      binding.dirtyFlags = -1L;
      ((androidx.constraintlayout.widget.ConstraintLayout) bindings[0]).setTag(null);
      binding.setRootTag(view);
      // Replaces the -1 with 1 and schedules a pass, which only clears that bit.
      binding.invalidateAll();
      return binding;
   }
}
