/*
 * Passes check changes from a list to MediaImportFragment by calling its toggleItemSelection with
 * the same position and checked flag.
 */
package album.media;

import app.kids.ui.CheckListener;
import app.kids.ui.SelectionListener;

public final class SelectionChangeRelay implements SelectionListener, CheckListener {
    public final int mode;
    public final MediaImportFragment owner;

    public SelectionChangeRelay(MediaImportFragment importFragment, int i) {
        this.mode = i;
        this.owner = importFragment;
    }

    @Override
    public final void onItemChecked(int position, boolean checked) {
        int mode = this.mode;
        MediaImportFragment dialogFragment = owner;
        // Every mode value, 0 or any other, leads to the same call.
        switch (mode) {
            case 0:
                dialogFragment.toggleItemSelection(position, checked);
                return;
            default:
                dialogFragment.toggleItemSelection(position, checked);
                return;
        }
    }
}
