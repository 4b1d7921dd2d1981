package app.databinding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.sec.android.app.torverel.parentalcontrol.common.ui.RoundedCornerConstraintLayout;

/**
 * Base binding of fragment_add_profile: the rounded layout that holds the profile fields, and the
 * profile editor view.
 */
public abstract class Caller extends ViewDataBinding {
    public final RoundedCornerConstraintLayout rootLayout;
    public final View profileEditor;

    protected Caller(DataBindingComponent bindingComponent, View root, RoundedCornerConstraintLayout rootLayout,
                     View profileEditor) {
        super((Object) bindingComponent, root, 0);
        this.rootLayout = rootLayout;
        this.profileEditor = profileEditor;
    }
}
