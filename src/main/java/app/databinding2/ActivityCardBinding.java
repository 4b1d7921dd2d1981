/*
 * Declares the binding for the activity card layout: a rounded card container, a nested title
 * binding and an activity container, plus an item model and a text value. The two setters are
 * abstract, so a concrete subclass has to write mItem and mText. The getters only return those
 * fields, so they show nothing until a subclass setter has run.
 */
package app.databinding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.torverel.util.ItemModel;

import com.sec.android.app.torverel.contentpage.activity.ActivityCardContainer;
import com.sec.android.app.torverel.parentalcontrol.common.ui.RoundedCornerConstraintLayout;

public abstract class ActivityCardBinding extends ViewDataBinding {
    public static final int DEFAULT_VALUE;
    public final RoundedCornerConstraintLayout cardLayout;
    public final CardTitleBinding headerView;
    public final ActivityCardContainer containerView;
    public ItemModel mItem;
    public String mText;

    static {
        DEFAULT_VALUE = 0;
    }

    public ActivityCardBinding(DataBindingComponent component, View _root, RoundedCornerConstraintLayout cardLayout, CardTitleBinding headerView, ActivityCardContainer containerView) {
        // The last argument gives the base class one local field slot, so field-change
        // registrations can only use local field id 0.
        super((Object) component, _root, 1);
        this.cardLayout = cardLayout;
        this.headerView = headerView;
        this.containerView = containerView;
    }

    public abstract void setText(String text);

    public abstract void setItem(ItemModel item);

    public static ActivityCardBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup parent,
            boolean attachToParent) {
        // Inflates content_card_activity under parent with the default data binding component;
        // attachToParent decides whether the inflated root is also added to parent.
        return ViewDataBinding.inflateInternal(inflater, com.sec.android.app.torverel.R.layout.content_card_activity, parent,
                attachToParent, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    public String getText() {
        return mText;
    }

    public ItemModel getItem() {
        return mItem;
    }
}
