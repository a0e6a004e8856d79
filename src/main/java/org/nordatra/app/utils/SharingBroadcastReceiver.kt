/*
 * Handles broadcasts fired after a share is completed through a PendingIntent built by
 * createPendingIntent. That intent carries the analytics event name, optional extra event data and
 * two flags marking location or route sharing. onReceive tracks an analytics event tagged with the
 * package of the chosen app. For location or route shares it then records the feature use and, if
 * the interactor allows it, opens the referral success screen once the navigator flow emits.
 */
package org.nordatra.app.utils

import android.annotation.SuppressLint
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.nordatra.analytics.domain.model.AnalyticsEvent
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import kotlinx.coroutines.Dispatchers
import org.nordatra.analytics.domain.AnalyticsTracker
import unnamed.Logger
import org.nordatra.base.navigation.NavigatorHolder
import unnamed.PaywallFeature
import unnamed.ReceiverMarker
import unnamed.ReferralStarter
import unnamed.SuccessCaseInteractor

@ReceiverMarker
class SharingBroadcastReceiver : BroadcastReceiver(), KoinComponent {

    private val analyticsTracker: AnalyticsTracker by inject()
	private val sharingRepository: SuccessCaseInteractor by inject()
    private val sharingManager: ReferralStarter by inject()
    private val sharingState: NavigatorHolder by inject()

    companion object {
		private const val ACTION_SHARE = "org.nordatra.app.ACTION_SHARE"
		private const val ANALYTICS_NAME = "ANALYTICS_NAME"
		private const val ANALYTICS_ADDITIONAL_DATA = "ANALYTICS_ADDITIONAL_DATA"
		private const val SHARING_LOCATION = "SHARING_LOCATION"
		private const val SHARING_ROUTE = "SHARING_ROUTE"

        // Request code 0 with FLAG_UPDATE_CURRENT means each call targets the same PendingIntent,
        // so the latest call's extras replace earlier ones. FLAG_MUTABLE lets the system add
        // Intent.EXTRA_CHOSEN_COMPONENT, which onReceive reads.
        fun createPendingIntent(
    	    analyticsAction: String,
    	    context: Context,
            additionalData: Map<String, String>? = null,
    	    isSharingLocation: Boolean = false,
    	    isSharingRoute: Boolean = false,
        ): PendingIntent = Intent(
    	    context,
    	    SharingBroadcastReceiver::class.java
        ).apply {
            action = ACTION_SHARE
            putExtra(ANALYTICS_NAME, analyticsAction)
            putExtra(SHARING_LOCATION, isSharingLocation)
            putExtra(SHARING_ROUTE, isSharingRoute)
            if (additionalData != null) {
                // Copied into a HashMap so the extra is Serializable and can be read back as a
                // HashMap in onReceive.
                putExtra(ANALYTICS_ADDITIONAL_DATA, HashMap<String, String>(additionalData))
            }
        }.let {
            PendingIntent.getBroadcast(context, 0, it, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE)
        }

    }
    @SuppressLint("TimberTagLength")
	override fun onReceive(context: Context?, intent: Intent?) {
        Logger.tag("SharingBroadcastReceiver").log("onReceive")
        if (intent == null || intent.action != ACTION_SHARE) return
		// Without an event name the broadcast is ignored entirely, including any sharing
		// follow-up.
		val analyticsAction = intent.getStringExtra(ANALYTICS_NAME) ?: return
		val eventData = intent.getSerializableExtra(ANALYTICS_ADDITIONAL_DATA) as? HashMap<String, String>
		val sharingLocation = intent.getBooleanExtra(SHARING_LOCATION, false)
		val sharingRoute = intent.getBooleanExtra(SHARING_ROUTE, false)
        val chosenComponent = intent.getParcelableExtra<ComponentName>(Intent.EXTRA_CHOSEN_COMPONENT)
        // Falls back to "unknown" when no chosen component is present.
        val targetApp = chosenComponent?.packageName ?: "unknown"
        val eventDataMap = mutableMapOf<String, String>("app" to targetApp)
        // putAll runs after "app" is set, so an "app" entry in the extra data overrides the chosen
        // package.
        if (eventData != null) eventDataMap.putAll(eventData)
        analyticsTracker.track(
            AnalyticsEvent.Map(analyticsAction, eventDataMap, true, true)
        )
        // Analytics is tracked for every valid share, but only location or route shares continue
        // past this point.
        if (!sharingLocation && !sharingRoute) return
        // When both flags are set, location wins and route sharing is not considered.
        val (feature, referralSource) = if (sharingLocation) {
            PaywallFeature.SHARING_ONE_DAY to "child_geo_share"
        } else {
            PaywallFeature.SHARING_ROUTES to "share_route"
        }
		// The share is recorded as a use even when shouldShowFunction then returns false.
		sharingRepository.recordFunctionUsed(feature)
        if (!sharingRepository.shouldShowFunction(feature, referralSource)) return
        // Starts sharing on the first emission, then cancels its own collection
        val flowJobHolder = Ref.ObjectRef<Job>()
        // The job is started only after it is stored, so the cancel inside the collector finds it.
        flowJobHolder.element = CoroutineScope(Dispatchers.IO).launch(start = CoroutineStart.LAZY) {
            sharingState.navigatorFlow.collect {
                // Runs inside an IO-dispatcher coroutine rather than on the receiver's thread.
                sharingManager.openReferralSuccess(feature, referralSource)
                flowJobHolder.element?.cancel()
            }
        }
        flowJobHolder.element.start()
	}
}
