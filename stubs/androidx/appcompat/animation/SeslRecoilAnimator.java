// Stand-in for the vendor's androidx "recoil" press animation (a view shrinks a little while
// pressed): only the release hook that the code calls, which brings the view back to full size.
package androidx.appcompat.animation;

import android.view.View;

public class SeslRecoilAnimator {
    private final View target;

    public SeslRecoilAnimator(View target) {
        this.target = target;
    }

    public static class Holder {
        public static void a(SeslRecoilAnimator animator) {
            if (animator != null) {
                animator.target.animate().scaleX(1f).scaleY(1f);
            }
        }
    }
}
