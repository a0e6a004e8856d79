/*
 * Listens for content changes and, on each one, has the loader drop its cached data and then
 * notify its listeners, in that order.
 */
package unnamed;

import android.database.ContentObserver;
import android.os.Handler;

final class ContentChangeObserver extends ContentObserver {
    private final ContentLoader callback;

    ContentChangeObserver(ContentLoader callback, Handler handler) {
        super(null);
        this.callback = callback;
    }

    @Override
    public final void onChange(boolean selfChange) {
        callback.invalidateCache();
        callback.notifyListeners();
    }
}
