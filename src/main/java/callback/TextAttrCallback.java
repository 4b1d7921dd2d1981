package callback;

import androidx.databinding.InverseBindingListener;

import app.databinding2.SleepScreenAppsBinding;

/**
 * Rebinds the right app's description when its name text changes (dirty bit 0x8). [kind] is the
 * binding's listener number.
 */
public final class TextAttrCallback implements InverseBindingListener {
    public final int kind;
    public final SleepScreenAppsBinding owner;

    public TextAttrCallback(int kind, SleepScreenAppsBinding owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void onChange() {
        synchronized (owner) {
            owner.dirtyFlags |= 0x8L;
        }
        owner.executePendingBindings();
    }
}
