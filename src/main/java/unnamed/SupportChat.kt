package unnamed

import android.app.Application
import io.intercom.android.sdk.Intercom

/**
 * The in-app support chat (Intercom), set up with the project's api key and app id.
 */
class SupportChat(private val application: Application) {
    fun init(apiKey: String, appId: String) {
        Intercom.initialize(application, apiKey, appId)
    }
}
