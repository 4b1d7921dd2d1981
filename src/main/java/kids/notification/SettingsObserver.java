/*
 * Content observer that starts an album badge sync on every reported change, ignoring selfChange;
 * callbacks run on the given handler.
 */
package kids.notification;

import android.database.ContentObserver;
import android.os.Handler;

import app.album.AlbumStore;

public final class SettingsObserver extends ContentObserver {

    public SettingsObserver(Handler handler) {
        super(handler);
    }

    @Override
    public final void onChange(boolean selfChange) {
        AlbumStore.startBadgeSync();
    }
}
