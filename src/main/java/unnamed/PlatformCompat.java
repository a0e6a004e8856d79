/*
 * Keeps a static volatile trace sink, set to a new DefaultTraceSink when the class loads.
 */
package unnamed;

import android.annotation.TargetApi;

public final class PlatformCompat {

    private static volatile TraceSink instance = new DefaultTraceSink();

    public static void setLogLevel(int level) {
    }

    @TargetApi(28)
    public static void initPlatform() {
    }

}
