/*
 * Reacts to every content change notification, whatever selfChange is, by invalidating all
 * FlagValue entries; the constructor's arguments are not stored.
 */
package unnamed;

import android.database.ContentObserver;
import android.os.Handler;

final class ChangeObserver extends ContentObserver {
    ChangeObserver(ChangeSource source, Handler handler) {
        super(null);
    }

    @Override // android.database.ContentObserver
    public final void onChange(boolean selfChange) {
        FlagValue.invalidateAll();
    }
}
