package app.kids.ui;

/**
 * Callback told when the item at a position is checked or unchecked.
 */
public interface CheckListener {
    void onItemChecked(int position, boolean isChecked);
}
