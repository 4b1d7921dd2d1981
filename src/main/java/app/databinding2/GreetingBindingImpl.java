package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.sec.android.app.torverel.R;
import com.sec.android.app.torverel.profile.ui.InteractiveCharacterView;

/**
 * Has no bound variables or expressions. Its only state is the dirty flag that tracks whether a
 * pass is pending.
 */
public final class GreetingBindingImpl extends GreetingBinding {
   public static final SparseIntArray SPARSE_VIEW_IDS;
   public long dirtyFlags;

   static {
      SparseIntArray viewIds = new SparseIntArray();
      SPARSE_VIEW_IDS = viewIds;
      viewIds.put(R.id.vertical_center_space, 1);
      viewIds.put(R.id.greeting_image, 2);
      viewIds.put(R.id.greeting_text, 3);
   }

   public GreetingBindingImpl(DataBindingComponent bindingComponent, View root, InteractiveCharacterView characterView, TextView greetingText) {
      super(bindingComponent, root, characterView, greetingText);
   }

   @Override
   public final void executeBindings() {
      // Clearing the flag is the whole pass. It makes hasPendingBindings false again after
      // invalidateAll sets bit 1.
      synchronized (this) {
         this.dirtyFlags = 0L;
      }

   }

   @Override
   public final boolean hasPendingBindings() {
      synchronized (this) {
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
      // No field is observed, so no change is ever reported.
      return false;
   }

   @Override
   public final boolean setVariable(int variableId, Object variable) {
      // This returns true for any id, but nothing is stored or bound.
      return true;
   }
}
