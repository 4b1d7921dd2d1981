/*
 * Runnable that, when run, passes the container's h value to setExpanded on its f member. Both are
 * read at run time, not at construction, so a posted runnable applies whatever h holds when it
 * executes.
 */
package app.torverel.ui;

import com.google.android.material.chip.SeslExpandableContainer;

public final class ExpandRunnable implements Runnable {
    public final int mode;
    public final SeslExpandableContainer container;


    public ExpandRunnable(SeslExpandableContainer container, int mode) {
        this.mode = mode;
        this.container = container;
    }

    @Override
    public final void run() {
        int i = mode;

        SeslExpandableContainer expandableContainer = this.container;
        switch (i) {
            case 0:
                expandableContainer.f.setExpanded(container.h);
                break;
            default:
                
                expandableContainer.f.setExpanded(container.h);
                break;
        }
    }
}
