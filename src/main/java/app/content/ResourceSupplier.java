/*
 * Builds a content-page resource picked by kind: the card adapter, one of three edit-home touch
 * animations, or whether the app may draw overlays.
 */
package app.content;

import android.content.Context;
import android.provider.Settings;
import android.view.animation.AnimationUtils;

import com.sec.android.app.torverel.R;
import com.sec.android.app.torverel.contentpage.ContentCardRecyclerView;

import functions.ZeroArgFunction;

public final class ResourceSupplier implements ZeroArgFunction {

    public final int       kind;
    public final Context context;

    public            ResourceSupplier(final Context context, final int kind) {

        this.kind = kind;
        this.context = context;
    }

    @Override
    public Object     invoke() {

        final Context ctx;
        // Kind 0 makes a new ContentCardAdapter on each call; kinds 1, 2 and 3 load the up-down,
        // down and up animations fresh from resources.
        switch            (this.kind) {
            case 0: ctx = this.context;
                final int index = ContentCardRecyclerView.DEFAULT_MODE;
                return new ContentCardAdapter(ctx);
            case 1: return AnimationUtils.loadAnimation(this.context, R.anim.edit_home_touch_up_down_animation);
            case 2: return AnimationUtils.loadAnimation(this.context, R.anim.edit_home_touch_down_animation);
            case 3: return AnimationUtils.loadAnimation(this.context, R.anim.edit_home_touch_up_animation);
            // Any other kind returns the overlay permission as a boxed Boolean.
            default: return Settings.canDrawOverlays(this.context);
        }
    }
}
