/*
 * Initializes Intercom with the API key and app id from string resources. Then, only when
 * UserManager holds a user, it asks LiveInteractor to invalidate its live seconds.
 */
package org.nordatra.app

import android.app.Application
import io.intercom.android.sdk.Intercom
import org.nordatra.auth.UserManager
import org.nordatra.sound_around.parent.api.LiveInteractor
import org.koin.java.KoinJavaComponent

fun doOnAppStart(application: Application) {
    application.run {
        Intercom.initialize(
            this,
            getString(R.string.intercom_api_key),
            getString(R.string.intercom_app_id)
        )
        if (KoinJavaComponent.get<UserManager>(UserManager::class.java).user != null) {
            KoinJavaComponent.get<LiveInteractor>(LiveInteractor::class.java).invalidateLiveSeconds()
        }
    }
}
