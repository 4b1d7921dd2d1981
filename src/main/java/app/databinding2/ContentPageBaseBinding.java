/*
 * Abstract binding for fragment_content_page. It holds the greeting app bar, the content and
 * coordinator layouts, the card recycler view, and a ScreenTimeViewModel passed to setModel. A
 * static inflate goes through DataBindingUtil, which picks the concrete binding class from the
 * layout id.
 */
package app.databinding2;

import android.view.View;
import com.sec.android.app.torverel.R;
import androidx.databinding.DataBindingUtil;
import android.view.ViewGroup;
import android.view.LayoutInflater;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.content.ScreenTimeViewModel;

import com.sec.android.app.torverel.contentpage.ContentCardRecyclerView;
import com.sec.android.app.torverel.contentpage.greeting.GreetingAppBarLayout;

public abstract class ContentPageBaseBinding extends ViewDataBinding {

    public static final int NONE;

    public final GreetingAppBarLayout appBarLayout;

    public final ConstraintLayout contentLayout;

    public final CoordinatorLayout coordinatorLayout;

    public final ContentCardRecyclerView cardRecyclerView;

    static {
        NONE = 0;
    }

    public ContentPageBaseBinding(DataBindingComponent bindingComponent, View root_,
                                  GreetingAppBarLayout appBarLayout, ConstraintLayout contentLayout, CoordinatorLayout coordinatorLayout,
                                  ContentCardRecyclerView cardRecyclerView) {
        // The 2 reserves two observable local fields for the subclass to track.
        super((Object) bindingComponent, root_, 2);
        this.appBarLayout = appBarLayout;
        this.contentLayout = contentLayout;
        this.coordinatorLayout = coordinatorLayout;
        this.cardRecyclerView = cardRecyclerView;
    }

    public abstract void setModel(ScreenTimeViewModel model);

    /**
     * Stored by the subclass's setModel and read when its bindings run.
     */
    public ScreenTimeViewModel model;

    /**
     * Inflates fragment_content_page through the data binding mapper.
     */
    public static ContentPageBaseBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // DataBindingUtil.inflate infers its return type from this method's signature. If the
        // mapper returns a different binding for this layout, a ClassCastException surfaces here.
        return DataBindingUtil.inflate(inflater, R.layout.fragment_content_page, parent, attachToParent);
    }
}
