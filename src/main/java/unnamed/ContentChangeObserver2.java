/*
 * A content observer that sets its owner's change flag to true on any change notification. No
 * Handler is passed to the superclass.
 */
package unnamed;

import android.database.ContentObserver;
import android.os.Handler;

final class ContentChangeObserver2 extends ContentObserver {
    /**
     * Ссылка на объект
     */
    private final ContentDataProvider owner;

    ContentChangeObserver2(ContentDataProvider healthDataProvider, Handler handler) {
        super(null);
        owner = healthDataProvider;
    }

    @Override
    public final void onChange(boolean selfChange) {
        ContentDataProvider.changeFlag(owner).set(true);
    }
}
