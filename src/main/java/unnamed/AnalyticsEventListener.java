/*
 * Callback receiving an event's origin, name, Bundle parameters and millisecond timestamp.
 */
package unnamed;

import android.os.Bundle;

public interface AnalyticsEventListener {
  void logEvent(String origin, String eventName, Bundle eventParams, long timestampMillis);
}
