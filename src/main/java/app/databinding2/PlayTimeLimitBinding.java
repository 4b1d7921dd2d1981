/*
 * Binds a play-time limit screen layout with no bound values. create finds its views by id in
 * eight slots and passes two ConstraintLayouts, two BadgeAppViews and a LimitScreenImageView to
 * BadgeLayoutBinding. executeBindings only clears the dirty flags, and setVariable accepts any id
 * without storing a value.
 */
package app.databinding2;

import androidx.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

import com.sec.android.app.torverel.R;
import com.sec.android.app.torverel.playtime.ui.BadgeAppView;
import com.sec.android.app.torverel.playtime.ui.LimitScreenImageView;

public final class PlayTimeLimitBinding extends BadgeLayoutBinding {

    /**
     * Slots 1 to 7 hold the toolbar, image container, image, description text, app container and
     * the left and right badge views; slot 0 is the root.
     */
    public final static SparseIntArray VIEW_IDS = new SparseIntArray();

    static {
        VIEW_IDS.put(R.id.toolbar, 1);
        VIEW_IDS.put(R.id.image_container, 2);
        VIEW_IDS.put(R.id.sleep_screen_img, 3);
        VIEW_IDS.put(R.id.sleep_screen_description_text, 4);
        VIEW_IDS.put(R.id.app_container, 5);
        VIEW_IDS.put(R.id.left_badge_app_view, 6);
        VIEW_IDS.put(R.id.right_badge_app_view, 7);
    }

    public long mDirtyFlags;

    @Override
    public final void executeBindings() {
        synchronized(this) {
                // With nothing to evaluate, a pass only marks the binding clean.
                this.mDirtyFlags = 0L;
        }
    }

    @Override
    public final boolean hasPendingBindings() {

        synchronized(this) {
                if (this.mDirtyFlags != 0L) {
                    return true;
                }
        }

        return false;

    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
                // Bit 1 is the only dirty flag; it keeps hasPendingBindings true until the next
                // pass.
                this.mDirtyFlags = 1L;
        }
        super.requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are watched, so a field change never triggers a rebind.
        return false;
    }

    @Override
    public final boolean setVariable(int variableId, Object variable) {
        return true;
    }

    public PlayTimeLimitBinding(DataBindingComponent root, View view, ConstraintLayout imageContainer,
                                ConstraintLayout appContainer, BadgeAppView leftBadgeApp, BadgeAppView rightBadgeApp,
                                LimitScreenImageView bedTimeImg) {
        super(root, view, imageContainer, appContainer, leftBadgeApp, rightBadgeApp, bedTimeImg);
    }

    /**
     * Builds this binding on its layout's root view (moved here from DataBinderMapperImpl, which
     * can't reach ViewDataBinding's protected members).
     */
    public static PlayTimeLimitBinding create(DataBindingComponent component, View view) {
        // Eight slots cover the root and the seven VIEW_IDS entries.
        Object[] bindings = ViewDataBinding.mapBindings(component, view, 8, null, PlayTimeLimitBinding.VIEW_IDS);
        androidx.constraintlayout.widget.ConstraintLayout constraintLayout = ((androidx.constraintlayout.widget.ConstraintLayout) bindings[5]);
        androidx.constraintlayout.widget.ConstraintLayout contentLayout = ((androidx.constraintlayout.widget.ConstraintLayout) bindings[2]);
        com.sec.android.app.torverel.playtime.ui.BadgeAppView imageView5 = ((com.sec.android.app.torverel.playtime.ui.BadgeAppView) bindings[6]);
        com.sec.android.app.torverel.playtime.ui.BadgeAppView imageView6 = ((com.sec.android.app.torverel.playtime.ui.BadgeAppView) bindings[7]);
        android.widget.TextView sleepScreenMessage = ((android.widget.TextView) bindings[4]);
        com.sec.android.app.torverel.playtime.ui.LimitScreenImageView sleepScreenSparkle = ((com.sec.android.app.torverel.playtime.ui.LimitScreenImageView) bindings[3]);
        androidx.appcompat.widget.Toolbar toolbar = ((androidx.appcompat.widget.Toolbar) bindings[1]);
        // The constructor arguments take slots 5, 2, 6, 7 and 3, in that order.
        PlayTimeLimitBinding binding = new PlayTimeLimitBinding(component, view, constraintLayout, contentLayout, imageView5, imageView6, sleepScreenSparkle);
        // The -1 is replaced by 1 in invalidateAll, which also schedules the first binding pass.
        binding.mDirtyFlags = -1L;
        ((androidx.constraintlayout.widget.ConstraintLayout) bindings[0]).setTag(null);
        binding.setRootTag(view);
        binding.invalidateAll();
        return binding;
    }
}
