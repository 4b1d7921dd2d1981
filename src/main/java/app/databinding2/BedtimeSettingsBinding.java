package app.databinding2;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Holds the views of the bedtime settings layout. The base observes two local fields. enabled and
 * hour are bound values; the subclass decides how setEnabled and setHour store them and schedule a
 * rebind.
 */
public abstract class BedtimeSettingsBinding extends ViewDataBinding {
   public static final int DEFAULT_FLAGS = 0;
   public boolean enabled;
   public int hour;
   public final ImageView imageView1;
   public final ImageView imageView10;
   public final ImageView imageView11;
   public final ImageView imageView2;
   public final ImageView imageView3;
   public final ImageView imageView4;
   public final ImageView imageView5;
   public final ImageView imageView6;
   public final ImageView imageView7;
   public final ImageView imageView8;
   public final ImageView imageView9;
   public final ContactsPermissionBinding contactsPermission;
   public final ItemRowBinding itemRow;
   public final LinearLayout linearLayout;
   public final Group group;
   public final Guideline guideline1;
   public final Guideline guideline2;
   public final TextView textView1;
   public final TextView textView10;
   public final TextView textView11;
   public final TextView textView12;
   public final TextView textView13;
   public final TextView textView14;
   public final TextView textView15;
   public final TextView textView16;
   public final TextView textView17;
   public final TextView textView18;
   public final TextView textView19;
   public final TextView textView2;
   public final TextView textView20;
   public final TextView textView21;
   public final TextView textView3;
   public final TextView textView4;
   public final TextView textView5;
   public final TextView textView6;
   public final TextView textView7;
   public final TextView textView8;
   public final TextView textView9;

   /**
    * Arguments are positional, and their order differs from the field declarations. Many of them
    * share the TextView or ImageView type, so passing them in field order would still compile and
    * would bind the wrong views. Keep this exact sequence.
    */
   public BedtimeSettingsBinding(DataBindingComponent bindingComponent, View root, TextView textView1, Group group, TextView textView2, TextView textView3, ImageView imageView1, TextView textView4, ImageView imageView2, TextView textView5, TextView textView6, Guideline guideline1, ImageView imageView3, TextView textView7, TextView textView8, ImageView imageView4, TextView textView9, TextView textView10, ImageView imageView5, TextView textView11, ImageView imageView6, TextView textView12, TextView textView13, ImageView imageView7, TextView textView14, TextView textView15, ImageView imageView8, TextView textView16, ImageView imageView9, TextView textView17, TextView textView18, ImageView imageView10, TextView textView19, TextView textView20, ImageView imageView11, TextView textView21, LinearLayout linearLayout, ContactsPermissionBinding contactsPermission, ItemRowBinding itemRow, Guideline guideline2) {
      super((Object) bindingComponent, root, 2);
      this.textView1 = textView1;
      this.group = group;
      this.textView2 = textView2;
      this.textView3 = textView3;
      this.imageView1 = imageView1;
      this.textView4 = textView4;
      this.imageView2 = imageView2;
      this.textView5 = textView5;
      this.textView6 = textView6;
      this.guideline1 = guideline1;
      this.imageView3 = imageView3;
      this.textView7 = textView7;
      this.textView8 = textView8;
      this.imageView4 = imageView4;
      this.textView9 = textView9;
      this.textView10 = textView10;
      this.imageView5 = imageView5;
      this.textView11 = textView11;
      this.imageView6 = imageView6;
      this.textView12 = textView12;
      this.textView13 = textView13;
      this.imageView7 = imageView7;
      this.textView14 = textView14;
      this.textView15 = textView15;
      this.imageView8 = imageView8;
      this.textView16 = textView16;
      this.imageView9 = imageView9;
      this.textView17 = textView17;
      this.textView18 = textView18;
      this.imageView10 = imageView10;
      this.textView19 = textView19;
      this.textView20 = textView20;
      this.imageView11 = imageView11;
      this.textView21 = textView21;
      this.linearLayout = linearLayout;
      this.contactsPermission = contactsPermission;
      this.itemRow = itemRow;
      this.guideline2 = guideline2;
   }

   /**
    * The fields hold only what the subclass stores. Reading enabled or hour before a setter call
    * gives false and 0.
    */
   public abstract void setEnabled(boolean enabled);

   public abstract void setHour(int hour);
}
