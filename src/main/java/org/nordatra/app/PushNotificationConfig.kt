/*
 * Supplies push-notification codes taken from resource ids and builds an explicit intent aimed at
 * PushStatusReceiver.
 */
package org.nordatra.app

import android.content.Intent
import org.nordatra.app.fcm.PushStatusReceiver
import org.nordatra.skin.parent.R
import unnamed.IntentFactory

class PushNotificationConfig internal constructor(private val app: App) : IntentFactory {

    /**
     * The drawable resource id serves as the request code.
     */
    override val requestCode: Int
        get() = R.drawable.ic_push_notification_fmk_small_icon

    override val resultCode: Int
        get() = org.nordatra.appconfig.common.R.string.parent_app_title

    override fun createIntent(): Intent {
        // The app is the context, and the intent is aimed at PushStatusReceiver by class.
        return Intent(app, PushStatusReceiver::class.java)
    }
}
