package unnamed

import android.content.Intent
import org.nordatra.deeplink.Deeplink
import org.nordatra.deeplink.extractDeeplink as readDeeplink
import org.nordatra.deeplink.putDeeplink as writeDeeplink
import org.nordatra.deeplink.removeDeeplink as dropDeeplink

/**
 * Puts a deeplink into an intent and reads it back, under the app's deeplink extra.
 */
class DeeplinkCarrier {
    fun putDeeplink(intent: Intent, deeplink: Deeplink) {
        intent.writeDeeplink(deeplink)
    }

    fun attachDeeplink(intent: Intent, deeplink: Deeplink) = putDeeplink(intent, deeplink)

    fun extractDeeplink(intent: Intent): Deeplink? = intent.readDeeplink()

    fun extract(intent: Intent?): Deeplink? = intent.readDeeplink()

    /** Takes the deeplink out of the intent in place, so it cannot be routed twice. */
    fun removeDeeplink(intent: Intent?): Intent? = intent.dropDeeplink()
}
