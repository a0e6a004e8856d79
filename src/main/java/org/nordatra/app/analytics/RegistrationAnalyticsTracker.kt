/*
 * Reports child-registration analytics whenever the family's child list changes. start subscribes
 * to the children stream, keeps only approved children and passes them to sendRegisterAnalytics.
 * That method fires per-platform events for each child and records the first child-creation time
 * in key-value storage. Platform flags gathered over the loop then feed one marketing setup event.
 */
package org.nordatra.app.analytics

import org.nordatra.app.classes.UserSettings
import org.nordatra.db.KeyValue
import org.nordatra.family.parent.Child
import org.nordatra.family.parent.ChildrenInteractor
import org.nordatra.marketingAnalytics.MarketingAnalytics
import org.nordatra.marketingAnalytics.MarketingEvent
import org.nordatra.utils.Const
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

object RegistrationAnalyticsTracker : KoinComponent {

    private val childrenInteractor: ChildrenInteractor by inject()
    private val marketingAnalytics: MarketingAnalytics by inject()

    /**
     * Each emission resends events for all currently approved children, not only newly added ones.
     */
    fun start() {
        childrenInteractor.observe().subscribe { children ->
            sendRegisterAnalytics(children.filter { child -> child.isApproved() })
        }
    }

    fun sendRegisterAnalytics(approvedChildren: List<Child>) {
        var isAndroid = false
        var isIOS = false
        var isWatch = false

        approvedChildren
            .forEach { child ->

                child.apply {
                    val details = mapOf(
                        "id" to childId,
                        "deviceType" to deviceType,
                        "uid" to deviceUid,
                        "appVersion" to appVersion
                    )

                    // A child counts under at most one platform, and a watch counts only while its
                    // state is connected.
                    if (isIOS()) {
                        Analytics.trackFullChildCreateIOS(childId, details)
                        isIOS = true
                    } else if (isAndroid()) {
                        Analytics.trackFullChildCreateAndroid(childId, details)
                        isAndroid = true
                    } else if (isWatch() && isWStateConnected) {
                        Analytics.trackFullChildCreateWatch(childId, details)
                        Analytics.trackFullChildCreateWatchID(deviceId, willSwitchToSeTracker)
                        isWatch = true
                    }

                    if (isAndroid() || isIOS()) {
                        Analytics.trackFullChildCreatePhone(childId, details)
                    }

                    // The flags persist across iterations, so once an earlier child matched, this
                    // fires for every later child too.
                    if (isIOS || isAndroid || isWatch) {
                        Analytics.trackFullChildCreate()
                    }

                    // Parsed as isWatch || (isAndroid && hasNotFMKApp(this)), using the flags
                    // accumulated so far.
                    if (isWatch || isAndroid && UserSettings.hasNotFMKApp(this)) {
                        Analytics.trackFullChildCreateTRUE(childId, details)
                    }

                    // A stored 0 means unset, so only the first child processed while no time is
                    // stored records one.
                    if (KeyValue.instance().getLong(Const.CHILD_CREATION_TIME, 0) == 0L) {
                        KeyValue.instance().put(Const.CHILD_CREATION_TIME, System.currentTimeMillis())
                    }
                }
            }

        // Sent once per call, even for an empty list, which reports size 0 and all flags false.
        marketingAnalytics.track(
            MarketingEvent.SetupProfileUser(
                approvedChildren.size,
                isAndroid,
                isIOS,
                isWatch
            )
        )
    }
}
