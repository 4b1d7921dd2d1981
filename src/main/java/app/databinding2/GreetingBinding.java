/*
 * Holds the two views of the greeting page, a character view and its text, with no bound
 * variables. inflate builds one from content_page_greeting_view.
 */
package app.databinding2;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.sec.android.app.torverel.profile.ui.InteractiveCharacterView;

public abstract class GreetingBinding extends ViewDataBinding {
   public static final int DEFAULT_FLAGS = 0;
   public final InteractiveCharacterView characterView;
   public final TextView greetingText;

   public GreetingBinding(DataBindingComponent bindingComponent, View root, InteractiveCharacterView characterView, TextView greetingText) {
      // 0 means the base observes no local fields for this layout.
      super((Object) bindingComponent, root, 0);
      this.characterView = characterView;
      this.greetingText = greetingText;
   }

    public static GreetingBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup parent,
            boolean attachToParent) {
        // When attachToParent is true, the inflated root is added to parent. The generic result of
        // inflateInternal is cast to this type.
        return ViewDataBinding.inflateInternal(inflater, com.sec.android.app.torverel.R.layout.content_page_greeting_view, parent,
                attachToParent, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
}
