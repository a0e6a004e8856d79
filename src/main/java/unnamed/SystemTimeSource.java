/*
 * Provides one shared TimeSource whose three methods read the platform clocks directly.
 */
package unnamed;

import android.os.SystemClock;

import androidx.annotation.NonNull;

public class SystemTimeSource implements TimeSource {
    private static final SystemTimeSource INSTANCE = new SystemTimeSource();

    private SystemTimeSource() {
    }

    @NonNull
    public static TimeSource getInstance() {
        return INSTANCE;
    }

    @Override
    public final long elapsedRealtime() {
        return SystemClock.elapsedRealtime();
    }

    @Override
    public final long currentTimeMillis() {
        return System.currentTimeMillis();
    }

    @Override
    public final long nanoTime() {
        return System.nanoTime();
    }
}
