/*
 * Scroll listener that calls the container's b method on every scroll change, however small; the
 * view and the scroll offsets are not used.
 */
package app.torverel.ui;

import android.view.View;

import com.google.android.material.chip.SeslExpandableContainer;

public final class ScrollExpandListener implements View.OnScrollChangeListener {
    public final SeslExpandableContainer container;

    public ScrollExpandListener(SeslExpandableContainer container) {
        this.container = container;
    }

    @Override
    public final void onScrollChange(View view, int i, int i2, int i3, int i4) {
        
        int flagToTest = SeslExpandableContainer.o;

        SeslExpandableContainer container = this.container;
        container.b();
    }
}
