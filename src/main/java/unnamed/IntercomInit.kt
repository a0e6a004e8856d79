package unnamed

import android.app.Application
import io.intercom.android.sdk.Intercom
import org.nordatra.app.R

/**
 * The support chat's start work, run off the main thread by App: Intercom set up with the
 * project's keys (the first step of AppStartHook's doOnAppStart; its live-seconds refresh joins
 * once LiveInteractor is in the build).
 */
class IntercomInit(private val application: Application) : Runnable {
    override fun run() {
        Intercom.initialize(
            application,
            application.getString(R.string.intercom_api_key),
            application.getString(R.string.intercom_app_id)
        )
    }
}
