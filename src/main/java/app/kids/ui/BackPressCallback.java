/*
 * Back-press callback that acts on the owning fragment according to kind. Kind 0 casts the owner
 * to UnsavedChangesFragment and calls handleBack. Any other kind runs the owner's AppsFragment
 * backPressedAction, if one is set.
 */
package app.kids.ui;

import androidx.activity.OnBackPressedCallback;
import androidx.fragment.app.Fragment;

import account.sa.ActionRunnable;
import apps.ui.AppsFragment;

public final class BackPressCallback extends OnBackPressedCallback {

    public final int kind;
    public final Fragment owner;

    public BackPressCallback(Fragment owner, int kind)
    {
        // true makes the callback enabled as soon as it is created.
        super(true);
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void handleOnBackPressed() {
        kind();
    }

    private void kind() {
        switch (kind) {

            default:
                // For any kind other than 0 the owner must be an AppsFragment, or this cast throws
                // ClassCastException.
                ActionRunnable action = ((AppsFragment) owner).backPressedAction;
                if (action != null) {
                    action.run();
                }
                break;
            case 0:
                ((UnsavedChangesFragment) owner).handleBack();
        }
    }
}
