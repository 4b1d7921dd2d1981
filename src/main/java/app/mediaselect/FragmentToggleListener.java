/*
 * Forwards a check-state change for an adapter position to MusicSearchFragment.toggleSelection.
 * Kind 0 and every other kind end in the same call, so kind does not change the behavior.
 */
package app.mediaselect;

import app.kids.ui.CheckListener;
import app.kids.ui.SelectionListener;

public final class FragmentToggleListener implements SelectionListener, CheckListener {
    public final int kind;
    public final MusicSearchFragment target;

    public FragmentToggleListener(MusicSearchFragment musicSearchFragment, int kind) {
        this.kind = kind;
        this.target = musicSearchFragment;
    }

    @Override
    public final void onItemChecked(int position, boolean checked) {
        int kind = this.kind;
        switch (kind) {
            default: {
                break;
            }
            case 0: {
                MusicSearchFragment musicSearchFragment = this.target;
                // position and checked are passed on unchanged, with no range check in this class.
                musicSearchFragment.toggleSelection(position, checked);
                return;
            }
        }
        MusicSearchFragment musicSearchFragment = this.target;
        musicSearchFragment.toggleSelection(position, checked);
    }
}
