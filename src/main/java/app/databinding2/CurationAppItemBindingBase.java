package app.databinding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.sec.android.app.torverel.R;
import com.sec.android.app.torverel.data.parentalcontrol.database.CurationApp;

/**
 * Base binding of list_item_curation, one app of a curation. The list sets the app, whether it is
 * installed (its icon shown undimmed) and whether the full screen layout is used (the panel with
 * the full screen button shown).
 */
public abstract class CurationAppItemBindingBase extends ViewDataBinding {
    public final FrameLayout lockedOverray;
    public final ImageView lockedIcon;
    public final ImageView icon;
    public final ConstraintLayout leftPanel;
    public final ConstraintLayout rightPanel;
    public final ImageView iconBackdrop;
    public final ImageView packageIcon;
    public final ImageView iconRight;
    public final ImageView iconRight2;
    public final TextView title;
    public final TextView packageName;

    public CurationApp app;
    public boolean dimmed;
    public boolean locked;

    public CurationAppItemBindingBase(DataBindingComponent bindingComponent, View root,
                                      FrameLayout lockedOverray, ImageView lockedIcon, ImageView icon,
                                      ConstraintLayout leftPanel, ConstraintLayout rightPanel,
                                      ImageView iconBackdrop, ImageView packageIcon, ImageView iconRight,
                                      ImageView iconRight2, TextView title, TextView packageName) {
        super((Object) bindingComponent, root, 0);
        this.lockedOverray = lockedOverray;
        this.lockedIcon = lockedIcon;
        this.icon = icon;
        this.leftPanel = leftPanel;
        this.rightPanel = rightPanel;
        this.iconBackdrop = iconBackdrop;
        this.packageIcon = packageIcon;
        this.iconRight = iconRight;
        this.iconRight2 = iconRight2;
        this.title = title;
        this.packageName = packageName;
    }

    public abstract void setApp(CurationApp app);

    public abstract void setDimmed(boolean dimmed);

    public abstract void setLocked(boolean locked);

    public void setItem(CurationApp item) {
        setApp(item);
    }

    public void setInstalled(boolean installed) {
        setDimmed(installed);
    }

    public void setFullScreen(boolean fullScreen) {
        setLocked(fullScreen);
    }

    public boolean getInstalled() {
        return dimmed;
    }

    public boolean getFullScreen() {
        return locked;
    }

    /**
     * The button of the normal layout, shown while not in full screen.
     */
    public View getButton() {
        return leftPanel;
    }

    /**
     * The button of the full screen layout.
     */
    public View getFullScreenButton() {
        return rightPanel;
    }

    public static CurationAppItemBindingBase inflate(LayoutInflater inflater, ViewGroup parent,
                                                     boolean attachToParent) {
        return androidx.databinding.DataBindingUtil.inflate(inflater, R.layout.list_item_curation, parent, attachToParent);
    }
}
