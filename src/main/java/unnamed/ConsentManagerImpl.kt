/*
 * Runs the ad consent flow and reports its outcome to analytics and attribution SDKs. bindActivity
 * must come first, because setRequestEndListener reads the weakly held activity. When that
 * activity is gone or the gate declines, the form is skipped and the request finishes with consent
 * denied. Otherwise the UMP consent information is refreshed and the form is shown if required.
 * Every path, success or error, ends in finishRequest, which sets the consents, marks the gate as
 * shown and then calls the listener once.
 */
package unnamed

import android.app.Activity
import com.google.android.ump.ConsentDebugSettings
import com.google.android.ump.ConsentInformation
import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.FormError
import com.google.android.ump.UserMessagingPlatform
import java.lang.ref.WeakReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.nordatra.analytics.domain.AnalyticsTracker
import org.nordatra.analytics.domain.model.AnalyticsEvent
import org.nordatra.analytics.domain.model.AnalyticsSystem
import org.nordatra.experiment_utils.AppPreferencesProvider

class ConsentManagerImpl(
    private val experiment: ConsentGate,
    private val analyticsTracker: AnalyticsTracker,
    private val appPreferencesProvider: AppPreferencesProvider,
    private val adIdProvider: AdIdProvider,
    private val appsFlyerAnalyticsFacade: AnalyticsTracker5,
    private val firebaseAnalyticsFacade: AnalyticsGateway,
    private val buildConfigProvider: BuildConfigProvider
) : ActivityBoundHandler {

    /**
     * trackAdId launches its work on this IO scope and returns at once; this class never cancels
     * the launched jobs.
     */
    private val scope = CoroutineScope(Dispatchers.IO)

    /**
     * Held weakly so the activity can be collected; a cleared reference sends
     * setRequestEndListener to the denied path.
     */
    private var currentActivity: WeakReference<Activity>? = null

    private companion object {
        private fun ConsentManagerImpl.requestConsentFlow(
            activity: Activity,
            info: ConsentInformation,
            onRequestEnded: () -> Unit
        ) {
            trackEvent("ad_id_consent")

            UserMessagingPlatform.loadAndShowConsentFormIfRequired(activity) { result ->
                handleConsentResult(info, result, onRequestEnded)
            }
        }

        private fun ConsentManagerImpl.handleConsentResult(
            info: ConsentInformation,
            result: FormError?,
            onRequestEnded: () -> Unit
        ) {
            // A form error still passes trackAdId = true, so AppsFlyer gets ad tracking allowed
            // and Firebase is updated, both with personalized ads denied.
            if (result != null) {
                trackEvent("ad_id_consent_error", error = result.message)
                finishRequest(trackAdId = true, isAllowed = false, onRequestEnded)
            } else {
                // canRequestAds decides the outcome; for example, false gives the result
                // "not_allowed" and no user_ad_id event, while true sends the ad ids first.
                val isAllowed = info.canRequestAds()

                if (isAllowed) trackAdId()

                val resultValue = if (isAllowed) "allowed" else "not_allowed"
                trackEvent("ad_id_consent_result", result = resultValue)
                finishRequest(trackAdId = true, isAllowed = isAllowed, onRequestEnded)
            }
        }

        private fun ConsentManagerImpl.handleConsentError(
            result: FormError,
            onRequestEnded: () -> Unit
        ) {
            trackEvent("ad_id_consent_error", error = result.message)
            finishRequest(trackAdId = true, isAllowed = false, onRequestEnded)
        }

        private fun ConsentManagerImpl.finishRequest(
            trackAdId: Boolean,
            isAllowed: Boolean,
            onRequestEnded: () -> Unit
        ) {
            // trackAdId is false only on the skipped path, where AppsFlyer receives both flags
            // false and Firebase consent is left untouched.
            appsFlyerAnalyticsFacade.setConsent(
                isAdTrackingAllowed = trackAdId,
                isPersonalizedAdsAllowed = isAllowed
            )
            if (trackAdId) {
                firebaseAnalyticsFacade.setConsent(isPersonalizedAdsAllowed = isAllowed)
            }
            // Marked before the callback on every path, including errors.
            experiment.markConsentShown()
            onRequestEnded()
        }
    }

    override fun bindActivity(activity: Activity) {
        currentActivity = WeakReference(activity)
    }

    override fun setRequestEndListener(onRequestEnded: () -> Unit) {
        val activity = currentActivity?.get()
        when {
            experiment.shouldShowNewConsent() && activity != null -> {
                val info = UserMessagingPlatform.getConsentInformation(activity)
                info.requestConsentInfoUpdate(
                    activity,
                    buildConsentForm(activity),
                    { requestConsentFlow(activity, info, onRequestEnded) },
                    { result -> handleConsentError(result, onRequestEnded) }
                )
            }
            else -> finishRequest(trackAdId = false, isAllowed = false, onRequestEnded)
        }
    }

    // Debug builds register a test device with a forced EEA geography
    private fun buildConsentForm(activity: Activity) = ConsentRequestParameters.Builder().apply {
        if (buildConfigProvider.isDebugBuild()) {
            val debugSettings = ConsentDebugSettings.Builder(activity)
                .setDebugGeography(ConsentDebugSettings.DebugGeography.DEBUG_GEOGRAPHY_EEA)
                .addTestDeviceHashedId("D47E872703A140862AB539B546C36E3F")
                .build()
            setConsentDebugSettings(debugSettings)
        }
    }.build()

    private fun trackAdId() {
        scope.launch {
            val adIds = adIdProvider.fetchAdIds()

            // Each id is added only when present; with no ids the event is still sent with an
            // empty map.
            val params = buildMap {
                adIds?.googleAdId?.let {
                    put("gaid", it)
                }
                adIds?.appGalleryAdId?.let {
                    put("appGalleryId", it)
                }
            }

            analyticsTracker.track(AnalyticsEvent.Map("user_ad_id", params), listOf(AnalyticsSystem.FIREBASE, AnalyticsSystem.FMK_ANALYTICS))
        }
    }

    private fun trackEvent(
        action: String,
        error: String? = null,
        result: String? = null
    ) {
        // mcc is always included; error and result are added only when non-null.
        val params = buildMap {
            put("mcc", appPreferencesProvider.getMcc())
            error?.let {
                put("error", it)
            }
            result?.let {
                put("result", it)
            }
        }
        analyticsTracker.track(AnalyticsEvent.Map(action, params), listOf(AnalyticsSystem.FIREBASE, AnalyticsSystem.FMK_ANALYTICS))
    }
}
