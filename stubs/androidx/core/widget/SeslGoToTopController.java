// Stand-in for the vendor's androidx "go to top" button controller of a scrolling view: its click
// listener type and its window-offset hook, which gives the offset of the view it controls.
package androidx.core.widget;

import android.view.View;

public class SeslGoToTopController {
    public interface OnGoToTopClickListener {
        boolean onGoToTopClick();
    }

    private final View view;

    public SeslGoToTopController(View view) {
        this.view = view;
    }

    public static void c(SeslGoToTopController controller, int[] outOffset) {
        controller.view.getLocationInWindow(outOffset);
    }
}
