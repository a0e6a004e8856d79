package unnamed

import android.content.Intent
import io.intercom.android.sdk.IntercomError
import io.intercom.android.sdk.push.IntercomPushClient

/**
 * Intercom's side of an intent: whether it was opened from an Intercom push (its data are the
 * intent's extras).
 */
object IntercomErrorMapper {

    fun isIntercomIntent(intent: Intent): Boolean {
        val extras = intent.extras ?: return false
        val data = extras.keySet().associateWith { extras.get(it)?.toString() ?: "" }
        return IntercomPushClient().isIntercomPush(data)
    }

    /** A failed Intercom call as the exception the chat's starter reports (its code and message). */
    fun toException(error: IntercomError): Exception =
        IllegalStateException("Intercom error ${error.errorCode}: ${error.errorMessage}")
}
