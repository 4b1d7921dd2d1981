/*
 * Passes a check-state change for an adapter position to BaseMediaAdapter.toggleSelection. Type 0
 * and every other type end in the same call, with the arguments unchanged.
 */
package app.mediaselect;

import app.kids.ui.CheckListener;
import app.kids.ui.SelectionListener;

public final class ToggleListener implements SelectionListener, CheckListener {
    public final int type;
    /**
     * The constructor does not check this for null, so a null adapter fails only on the first
     * check event.
     */
    public final BaseMediaAdapter target;

    public ToggleListener(BaseMediaAdapter baseMediaAdapter, int type) {
        this.type = type;
        this.target = baseMediaAdapter;
    }

    @Override
    public final void onItemChecked(int position, boolean checked) {
        int type = this.type;
        switch (type) {
            default: {
                break;
            }
            case 0: {
                BaseMediaAdapter baseMediaAdapter = this.target;
                baseMediaAdapter.toggleSelection(position, checked);
                return;
            }
        }
        BaseMediaAdapter baseMediaAdapter = this.target;
        baseMediaAdapter.toggleSelection(position, checked);
    }
}
