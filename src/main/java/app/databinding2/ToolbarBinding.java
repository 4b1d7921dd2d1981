/*
 * Abstract binding for a collapsing toolbar root with a toolbar, its container, a character view,
 * a toolbar text and a greeting view, all final. inflate builds it from the
 * content_page_greeting_appbar layout with the default component, so the binding class that data
 * binding uses for that layout decides which concrete type comes back.
 */
package app.databinding2;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.sec.android.app.torverel.contentpage.greeting.GreetingView;
import com.sec.android.app.torverel.profile.ui.InteractiveCharacterView;

public abstract class ToolbarBinding extends ViewDataBinding {
    public static final int rootIndex = 0;
    public final CollapsingToolbarLayout collapsingToolbar;
    public final GreetingView greetingView;
    public final InteractiveCharacterView characterView;
    public final Toolbar toolbar;
    public final ConstraintLayout toolbarContainer;
    public final TextView toolbarText;

    public ToolbarBinding(DataBindingComponent _bindingComponent, View _root, CollapsingToolbarLayout collapsingToolbar, GreetingView greetingView, Toolbar toolbar, ConstraintLayout toolbarContainer, InteractiveCharacterView characterView, TextView toolbarText) {
        // No observable local fields.
        super((Object) _bindingComponent, _root, 0);
        this.collapsingToolbar = collapsingToolbar;
        this.greetingView = greetingView;
        this.toolbar = toolbar;
        this.toolbarContainer = toolbarContainer;
        this.characterView = characterView;
        this.toolbarText = toolbarText;
    }

    public static ToolbarBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup parent,
            boolean attachToParent) {
        // The generic result of inflateInternal is taken as a ToolbarBinding, so a different
        // binding type for this layout would fail with a ClassCastException here. attachToParent
        // is passed straight through.
        return ViewDataBinding.inflateInternal(inflater, com.sec.android.app.torverel.R.layout.content_page_greeting_appbar, parent,
                attachToParent, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
}
