package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

import com.sec.android.app.torverel.R;
import com.sec.android.app.torverel.playtime.ui.BadgeAppView;
import com.sec.android.app.torverel.playtime.ui.LimitScreenImageView;

/**
 * A binding with no variables for the play-time limit layout. VIEW_IDS maps seven view ids to
 * slots 1 to 7.
 */
public final class PlayTimeLimitBinding extends BadgeLayoutBinding {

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

    /**
     * invalidateAll sets this to 1 and executeBindings clears it. hasPendingBindings depends only
     * on whether it is nonzero.
     */
    public long mDirtyFlags;

    @Override
    public final void executeBindings() {
        synchronized(this) {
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
                this.mDirtyFlags = 1L;
        }
        super.requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public final boolean setVariable(int variableId, Object variable) {
        // Returns true for any id, although no variable is kept.
        return true;
    }

    public PlayTimeLimitBinding(DataBindingComponent root, View view, ConstraintLayout imageContainer,
                                ConstraintLayout appContainer, BadgeAppView leftBadgeApp, BadgeAppView rightBadgeApp,
                                LimitScreenImageView bedTimeImg) {
        // The views are passed in the order the base class declares them.
        super(root, view, imageContainer, appContainer, leftBadgeApp, rightBadgeApp, bedTimeImg);
    }
}
