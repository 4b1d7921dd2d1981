/*
 * When the toast is hidden, tells the fragment's selection view model that the item at the stored
 * position has changed.
 */
package app.sleeptime;

import android.widget.Toast;

public final class ToastHiddenCallback extends Toast.Callback {
    public final BedtimeFragment owner;
    public final int position;

    public ToastHiddenCallback(BedtimeFragment selectableListFragment, int i) {
        this.owner = selectableListFragment;
        this.position = i;
    }

    @Override
    public final void onToastHidden() {
        super.onToastHidden();
        this.owner.getSelectionViewModel().notifyItemChanged(this.position);
    }
}
