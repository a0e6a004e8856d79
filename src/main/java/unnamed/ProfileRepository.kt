package unnamed

import android.app.Application
import android.content.Context
import io.intercom.android.sdk.Intercom
import io.intercom.android.sdk.push.IntercomPushClient

/**
 * Intercom's side of the push messages: its push token, its messages (shown by Intercom, not by the
 * app's notifier) and the conversation of an Intercom push the app is opened from.
 */
internal class ProfileRepository(context: Context) : TokenDataHandler {

    private val application = context.applicationContext as Application
    private val pushClient = IntercomPushClient()

    override fun storeToken(token: String?) {
        if (token != null) pushClient.sendTokenToIntercom(application, token)
    }

    override fun tryRestore(data: Map<String, String>): Boolean = pushClient.isIntercomPush(data)

    override fun persist(data: Map<String, String>) = pushClient.handlePush(application, data)

    /** Called when the launcher gets a new intent: opens Intercom's conversation if the intent came from its push. */
    override fun reset() = Intercom.client().handlePushMessage()
}
