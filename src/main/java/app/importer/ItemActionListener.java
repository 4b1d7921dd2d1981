/*
 * Callback for app grid items; implementers need only onItemSelected, and the other methods
 * default to doing nothing.
 */
package app.importer;

import config.options.AppInfo2;

public interface ItemActionListener {
    void onItemSelected(AppInfo2 item);

    default void onRefresh() {
    }

    default void onCancel() {
    }
}
