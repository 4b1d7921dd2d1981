/*
 * Reacts to a content-page animation according to kind. With kind 0, the animation's start makes
 * the fragment's coordinator layout visible and launches an activity for the selected profile;
 * with any other kind, its end hides the splash view held by the fragment. Repeat and cancel
 * events are ignored.
 */
package app.content;

import android.animation.Animator;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import app.bitmap.ActivityHelper;
import app.databinding2.ContentPageBaseBinding;

import java.lang.ref.Reference;

public final class VisibilityAnimatorListener implements Animator.AnimatorListener {

   /**
    * 0 selects the start handling; every other value selects the end handling.
    */
   public final    int kind;

 public final   ContentPageFragment owner;


    public          VisibilityAnimatorListener(final ContentPageFragment owner, final int kind) {

        this.kind = kind;
        this.owner = owner;

    }

             private void handlePause(final Animator animator) {

    }


             private void handleResume(final Animator animator) {

    }


             private void handleStart(final Animator animator) {

    }


             private void handleFinish(final Animator animator) {

    }


             private void handleEnd(final Animator animator) {

    }


             private void handleCancelEvent(final Animator animator) {

    }


    @Override
    public   void onAnimationCancel(final Animator animator) {

    }


    @Override
    public   void onAnimationEnd(final Animator animator) {

        switch (this.kind) {
            case     0    :
                break;
            default:
                                    View view;
                                    // The splash view is held through a Reference, so it may
                                    // already be cleared; get then returns null and nothing is
                                    // hidden.
                                    if (owner.getSplashRef() != null) {
                                        Reference ref = owner.getSplashRef();
                                        view = (View) ref.get();
                                    } else {
                                        view = null;
                                    }
                                    if (view != null) {
                                        view.setVisibility(View.GONE);
            break;
                                    }
        }
    }


    @Override
    public   void onAnimationRepeat(final Animator animator) {

        switch (this.kind) {
            case        0        :
                break;
            default:
                                      break;
        }
    }


    @Override
    public    void onAnimationStart(final Animator animator) {

        switch (this.kind) {
            case   0   :
                final ContentPageFragment fragment =  owner;
                ContentPageBaseBinding binding = fragment.binding;
                // A null binding or layout skips the visibility change but the profile launch
                // below still runs.
                if (binding != null) {
                    CoordinatorLayout layout = binding.coordinatorLayout;
                    if (layout != null) {
                        layout.setVisibility(View.VISIBLE);
                    }
                }
                // Runs after the layout is shown, passing the fragment's activity and selected
                // profile id.
                ActivityHelper.startForProfile(fragment.getActivity(), fragment.getSelectedProfileId());
            break;
        }
    }
}
