/*
 * Callback for refreshing contents; implementers must supply onUpdate, while onReset does nothing
 * by default.
 */
package app.mediaselect;

public interface Updatable {

    default void onReset() {

    }

    void onUpdate();
}
