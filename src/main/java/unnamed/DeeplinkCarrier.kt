package unnamed

import android.content.Intent

/** Reads the deeplink an intent carries, and strips it once routed. */
interface DeeplinkCarrier {
    fun extract(intent: Intent?): Deeplink?

    fun removeDeeplink(intent: Intent): Intent
}
