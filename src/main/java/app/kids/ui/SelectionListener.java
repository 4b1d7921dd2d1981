/*
 * Callback told about a check change at a list position.
 */
package app.kids.ui;

public interface SelectionListener {
    void onItemChecked(int position, boolean view);
}
