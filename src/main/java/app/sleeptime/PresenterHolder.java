/*
 * Holds a reference to an EditBedTimeFragment.
 */
package app.sleeptime;

public final class PresenterHolder {
    public final EditBedTimeFragment presenter;

    public PresenterHolder(EditBedTimeFragment editBedTimeFragment) {
        this.presenter = editBedTimeFragment;
    }
}
