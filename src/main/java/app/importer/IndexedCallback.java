/*
 * Forwards the position, not the checked flag, to ImportAppFragment, so the fragment's own
 * selection record decides whether the item ends up selected; both branches make the same call.
 */
package app.importer;

import app.kids.ui.CheckListener;
import app.kids.ui.SelectionListener;

// Forwards item check events to the fragment's app selection toggle.
public final class IndexedCallback implements SelectionListener, CheckListener {
    public final int label;
    public final ImportAppFragment state;

    public IndexedCallback(ImportAppFragment s, int index) {
        this.label = index;
        this.state = s;
    }

    @Override
    public void onItemChecked(int index, boolean isChecked) {
        switch (label) {
            case 0:
                state.toggleAppSelection(index);
                break;
            default:
                state.toggleAppSelection(index);
                break;
        }
    }
}
