package watcher;

import androidx.databinding.InverseBindingListener;

import app.databinding2.SleepScreenAppsBinding;

/**
 * Rebinds the left app's description when its name text changes (dirty bit 0x4). [kind] is the
 * binding's listener number.
 */
public final class NameWatcherCallback implements InverseBindingListener {
    public final int kind;
    public final SleepScreenAppsBinding owner;

    public NameWatcherCallback(int kind, SleepScreenAppsBinding owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void onChange() {
        synchronized (owner) {
            owner.dirtyFlags |= 0x4L;
        }
        owner.executePendingBindings();
    }
}
