/*
 * Receives each analytics event and discards its name and bundle, only writing a fixed debug
 * message to the logger.
 */
package unnamed;

import android.os.Bundle;

import androidx.annotation.NonNull;

public class CrashlyticsEventSkipper implements AnalyticsEventListener {
    @Override
    public void onAnalyticsEvent(@NonNull String str, Bundle bundle) {
        Logger.getLogger().d("Skipping logging Crashlytics event to Firebase, no Firebase Analytics");
    }
}
