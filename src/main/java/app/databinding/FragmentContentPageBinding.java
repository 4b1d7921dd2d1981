package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

import com.sec.android.app.torverel.R;
import com.sec.android.app.torverel.contentpage.greeting.GreetingAppBarLayout;

/**
 * View binding of fragment_content_page: the greeting app bar over the content cards.
 */
public final class FragmentContentPageBinding implements ViewBinding {
    public final CoordinatorLayout coordinatorLayout;
    public final GreetingAppBarLayout greetingAppBar;
    public final FrameLayout contentContainer;
    public final ConstraintLayout contentLayout;

    private FragmentContentPageBinding(CoordinatorLayout root, GreetingAppBarLayout greetingAppBar,
                                       FrameLayout contentContainer, ConstraintLayout contentLayout) {
        this.coordinatorLayout = root;
        this.greetingAppBar = greetingAppBar;
        this.contentContainer = contentContainer;
        this.contentLayout = contentLayout;
    }

    @Override
    public CoordinatorLayout getRoot() {
        return coordinatorLayout;
    }

    public static FragmentContentPageBinding inflate(LayoutInflater inflater, ViewGroup parent,
                                                     boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_content_page, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentContentPageBinding bind(View root) {
        return new FragmentContentPageBinding((CoordinatorLayout) root,
                root.findViewById(R.id.greeting_app_bar),
                root.findViewById(R.id.content_container),
                root.findViewById(R.id.content_layout));
    }
}
