/*
 * Binds a row that shows two Android permission groups, contacts and notifications, without bound
 * variables. On a full invalidation, executeBindings asks PermissionUtilsKt for each group's icon
 * and label through the root view's context and writes them into four views. Nothing else sets a
 * bit, so the values load again only after another invalidateAll. create maps seven slots and
 * hands the views to ItemRowBinding in its parameter order.
 */
package app.databinding2;

import androidx.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.ImageViewBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.sec.android.app.torverel.R;

import app.dialog.PermissionUtilsKt;

public final class PermissionGroupBinding extends ItemRowBinding {
   /**
    * Slots 5 and 6 are views with no binding expression, found by id. Slots 1 to 4 are the tagged
    * views that executeBindings writes.
    */
   public static final SparseIntArray SPARSE_VIEW_IDS = new SparseIntArray();
   public long dirtyFlags;

   static {
      SPARSE_VIEW_IDS.put(R.id.optional_contacts_description, 5);
      SPARSE_VIEW_IDS.put(R.id.optional_notifications_description, 6);
   }

   public PermissionGroupBinding(DataBindingComponent bindingComponent, View root, TextView headerView, ImageView iconView, TextView subtitleView, ImageView arrowView, TextView valueView) {
      super(bindingComponent, root, headerView, iconView, subtitleView, arrowView, valueView);
   }

   @Override
   public final void executeBindings() {
      long dirtyFlags;
      synchronized (this) {
         dirtyFlags = this.dirtyFlags;
         this.dirtyFlags = 0L;
      }

      // The contacts group fills iconView and subtitleView, and the notifications group fills
      // arrowView and valueView. Each call fetches the context from the root view at the time of
      // the pass.
      if ((dirtyFlags & 1L) != 0L) {
         ImageViewBindingAdapter.setImageDrawable(this.iconView, PermissionUtilsKt.getPermissionGroupIcon(this.getRoot().getContext(), "android.permission-group.CONTACTS"));
         TextViewBindingAdapter.setText(this.subtitleView, PermissionUtilsKt.getPermissionGroupLabel(this.getRoot().getContext(), "android.permission-group.CONTACTS"));
         ImageViewBindingAdapter.setImageDrawable(this.arrowView, PermissionUtilsKt.getPermissionGroupIcon(this.getRoot().getContext(), "android.permission-group.NOTIFICATIONS"));
         TextViewBindingAdapter.setText(this.valueView, PermissionUtilsKt.getPermissionGroupLabel(this.getRoot().getContext(), "android.permission-group.NOTIFICATIONS"));
      }

   }

   @Override
   public final boolean hasPendingBindings() {
      synchronized (this) {
         // Bit 1 is set only by invalidateAll and by create's -1, so pending work always means a
         // full reload of both groups.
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
      return false;
   }

   @Override
   public final boolean setVariable(int variableId, Object variable) {
      return true;
   }

   /**
    * Builds this binding on its layout's root view (moved here from DataBinderMapperImpl, which
    * can't reach ViewDataBinding's protected members).
    */
   public static PermissionGroupBinding create(DataBindingComponent component, View view) {
      // Seven slots: 0 the root, 1 to 4 the bound image and text views, and 5 and 6 the two
      // description views found by id. The count 7 is the highest index plus one.
      Object[] bindings = ViewDataBinding.mapBindings(component, view, 7, null, PermissionGroupBinding.SPARSE_VIEW_IDS);
      android.widget.TextView name = ((android.widget.TextView) bindings[5]);
      android.widget.ImageView nameImage = ((android.widget.ImageView) bindings[1]);
      android.widget.TextView nameText = ((android.widget.TextView) bindings[2]);
      android.widget.TextView prohibitedInfo = ((android.widget.TextView) bindings[6]);
      android.widget.ImageView summaryImage = ((android.widget.ImageView) bindings[3]);
      android.widget.TextView summaryText = ((android.widget.TextView) bindings[4]);
      // The constructor takes header, icon, subtitle, arrow and value in that order. Slot 5
      // becomes headerView, and slots 1 to 4 become iconView, subtitleView, arrowView and
      // valueView.
      PermissionGroupBinding binding = new PermissionGroupBinding(component, view, name, nameImage, nameText, summaryImage, summaryText);
      binding.dirtyFlags = -1L;
      ((androidx.constraintlayout.widget.ConstraintLayout) bindings[0]).setTag(null);
      // The tags that marked these four views for mapBindings are cleared now that the views sit
      // in fields.
      binding.iconView.setTag(null);
      binding.subtitleView.setTag(null);
      binding.arrowView.setTag(null);
      binding.valueView.setTag(null);
      binding.setRootTag(view);
      // Replaces the -1 with 1 and schedules the pass that loads both groups.
      binding.invalidateAll();
      return binding;
   }
}
