/*
 * Base data binding for an app icon layout. It holds final references to views that a subclass
 * resolves from the inflated layout, plus two bound variables, appInfo and selected, which the
 * subclass's setters write before scheduling a rebind. The views mostly come in pairs: a normal
 * and a selected layout, each with its own image and text. The badge, stub icon, shine animation
 * and unpack animation each also have a "beside" twin.
 */
package app.databinding2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.sec.android.app.torverel.notification.ui.BadgeTextView;

import config.options.AppInfo2;

public abstract class AppIconBaseBinding extends ViewDataBinding {

    public static final int NONE;

    public final BadgeTextView appBadge;

    public final BadgeTextView appBadgeBeside;

    public final ConstraintLayout normalLayout;

    public final ConstraintLayout selectedLayout;

    public final ImageView normalImage;

    public final ImageView selectedImage;

    public final ImageView stubIcon;

    public final ImageView stubIconBeside;

    public final TextView normalText;

    public final TextView selectedText;

    public final LottieAnimationView shineAnimation;

    public final LottieAnimationView shineAnimationBeside;

    public final LottieAnimationView unpackAnimation;

    public final LottieAnimationView unpackAnimationBeside;

    /**
     * Written by setAppInfo; the subclass reads it in executeBindings to choose the visibility of
     * the images and texts.
     */
    public AppInfo2 appInfo;

    /**
     * Written by setSelected; read in executeBindings to show either the normal or the selected
     * layout, never both.
     */
    public boolean selected;

    static {
        NONE = 0;
    }

    public AppIconBaseBinding(DataBindingComponent bindingComponent, View root_, BadgeTextView appBadge,
                              BadgeTextView appBadgeBeside, ConstraintLayout normalLayout, ConstraintLayout selectedLayout,
                              ImageView normalImage, ImageView selectedImage, ImageView stubIcon, ImageView stubIconBeside,
                              TextView normalText, TextView selectedText, LottieAnimationView shineAnimation,
                              LottieAnimationView shineAnimationBeside, LottieAnimationView unpackAnimation,
                              LottieAnimationView unpackAnimationBeside) {
        // The 0 declares no observable local fields, so only the setters below mark this binding
        // dirty.
        super((Object) bindingComponent, root_, 0);
        this.appBadge = appBadge;
        this.appBadgeBeside = appBadgeBeside;
        this.normalLayout = normalLayout;
        this.selectedLayout = selectedLayout;
        this.normalImage = normalImage;
        this.selectedImage = selectedImage;
        this.stubIcon = stubIcon;
        this.stubIconBeside = stubIconBeside;
        this.normalText = normalText;
        this.selectedText = selectedText;
        this.shineAnimation = shineAnimation;
        this.shineAnimationBeside = shineAnimationBeside;
        this.unpackAnimation = unpackAnimation;
        this.unpackAnimationBeside = unpackAnimationBeside;
    }

    /**
     * Implementations store the value, set a dirty bit and request a rebind rather than touching
     * views directly.
     */
    public abstract void setAppInfo(AppInfo2 appInfo);

    public abstract void setSelected(boolean selected);
}
