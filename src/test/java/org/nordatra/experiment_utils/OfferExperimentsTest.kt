package org.nordatra.experiment_utils

import android.app.NotificationManager
import android.content.Context
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.nordatra.analytics.domain.AnalyticsTracker
import org.nordatra.analytics.domain.model.AnalyticsEvent
import org.nordatra.analytics.domain.model.AnalyticsSystem
import org.nordatra.CommonRemoteConfig
import org.nordatra.app.App
import org.nordatra.app.RemoteConfig
import org.nordatra.app.RemoteConfigFireBaseImpl
import org.nordatra.app.experiments.LuckyExperiment
import org.nordatra.app.experiments.returnUsersOnFirstPaywall.ReturnUserBroadcastReceiver
import org.nordatra.app.experiments.returnUsersOnFirstPaywall.ReturnUsersOnFirstPaywallExperiment
import org.nordatra.paywalls.experiments.FirstPaywallPredictExperiment
import org.nordatra.paywalls.experiments.MonthInFirstDayAnalyticsFacade
import org.nordatra.paywalls.experiments.PaywallBeforePersonalizationExperiment
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class OfferExperimentsTest {

    private class RecordingTracker : AnalyticsTracker {
        val events = mutableListOf<AnalyticsEvent>()
        @Deprecated("Use track(event: AnalyticsEvent) instead")
        override fun track(event: AnalyticsEvent, analyticsSystems: List<AnalyticsSystem>) {
            events += event
        }
        override fun trackSync(event: AnalyticsEvent): Boolean = true
    }

    private fun uid(vararg chars: Pair<Int, Char>): String =
        CharArray(10) { '0' }.also { array -> chars.forEach { (i, c) -> array[i] = c } }.concatToString()

    /** Lucky over App's own billing and marketing analytics, with the install and uid given. */
    private fun lucky(uid: String, firstLaunch: String, tracker: RecordingTracker): LuckyExperiment {
        val koin = GlobalContext.get()
        val appPreferences = koin.get<AppPreferencesProvider>()
        val preferences = object : AppPreferencesProvider by appPreferences {
            override fun getFirstLaunchVersion(): String = firstLaunch
        }
        val shared = RuntimeEnvironment.getApplication()
            .getSharedPreferences("experiments_test_$uid$firstLaunch", Context.MODE_PRIVATE)
        return LuckyExperiment(BaseExperimentDependency(uid, tracker, shared, preferences), koin.get(), koin.get())
    }

    @Test
    fun offerExperimentsComeFromAppsGraphAndCountAFirstLaunchAsNew() {
        val koin = GlobalContext.get()
        val dependency = koin.get<BaseExperimentDependency>()
        assertEquals(App.getUid(), dependency.uid)

        assertFalse(koin.get<PaywallBeforePersonalizationExperiment>().isShowTariffPaywallNeeded())
        val monthInFirstDay = koin.get<MonthInFirstDayAnalyticsFacade>()
        // A first launch stores its version in Preferences: the parent is a new user of the
        // first-day offer, whose tariff paywall still waits for an active first day.
        assertTrue(monthInFirstDay.isNewUser())
        assertFalse(monthInFirstDay.isShowTariffPaywallNeeded())

        // The first-paywall prediction is built at Koin start and keeps every user out.
        val predict = koin.get<FirstPaywallPredictExperiment>()
        assertEquals(BaseGroupNoExperiment, predict.determineGroup())
        assertFalse(predict.isAllowed())
    }

    @Test
    fun remoteSettingsComeFromTheAppsDefaultsUntilAFetchActivatesOthers() {
        val koin = GlobalContext.get()
        val remoteConfig = koin.get<RemoteConfig>()
        assertTrue(remoteConfig === RemoteConfigFireBaseImpl.instance())
        // The fetch is posted on the main thread; once it completes the prediction reads the values.
        ShadowLooper.idleMainLooper()
        // The app's defaults set no key: no OSM tile servers, no first-day reminder hours.
        assertEquals(emptyList<String>(), remoteConfig.getMapOsmTilesServers())
        assertEquals(0, remoteConfig.getFirstDayDiscountHoursLeft())
        val common = koin.get<CommonRemoteConfig>()
        assertFalse(common.getBoolean("growth_team_audience_payed"))
        assertEquals("", common.getString("growth_personalization"))
    }

    @Test
    fun luckyGroupFollowsTheUidAndIsTrackedOnce() {
        // Characters 2, 4 and 8 read in base 36: "0", "1", "e" give 50, the first target percent.
        val tracker = RecordingTracker()
        val target = lucky(uid(4 to '1', 8 to 'e'), "2.5.30", tracker)
        assertEquals(BaseTargetGroup, target.determineGroup())
        assertTrue(target.isAllowed())
        target.trackGroupExperiment()
        target.trackGroupExperiment()
        assertEquals(listOf("lucky"), tracker.events.map { it.action })

        // 49 is the last control percent: no offer, no event.
        val control = lucky(uid(4 to '1', 8 to 'd'), "2.5.30", RecordingTracker())
        assertEquals(BaseControlGroup, control.determineGroup())
        assertFalse(control.isAllowed())

        // A uid too short for the positions read is left out of the experiment.
        assertEquals(BaseGroupNoExperiment, lucky("00000", "2.5.30", RecordingTracker()).determineGroup())
    }

    @Test
    fun newInstallComparesTheVersionNumberByNumber() {
        val target = uid(4 to '1', 8 to 'e')
        assertTrue(lucky(target, "2.10.0", RecordingTracker()).isAllowed())
        assertFalse(lucky(target, "2.5.29", RecordingTracker()).isAllowed())
        assertFalse(lucky(target, "2.5.x", RecordingTracker()).isAllowed())
    }

    @Test
    fun returnPushReachesItsReceiverButIsNotSentOutsideTheExperiment() {
        val app = RuntimeEnvironment.getApplication()
        val experiment = GlobalContext.get().get<ReturnUsersOnFirstPaywallExperiment>()
        experiment.setWasWatchFirstPaywall()

        ReturnUserBroadcastReceiver.maybeSendPush(app)
        ShadowLooper.idleMainLooper()

        val sent = shadowOf(app).broadcastIntents.single()
        assertEquals(ReturnUserBroadcastReceiver::class.java.name, sent.component?.className)
        // Declared in the manifest, so Android delivers the broadcast to it.
        assertEquals(false, app.packageManager.getReceiverInfo(sent.component!!, 0).exported)
        // The experiment lets nobody in, so the receiver posts no notification.
        assertFalse(experiment.isSendPushNeeded())
        val notifications = app.getSystemService(NotificationManager::class.java)
        assertEquals(0, shadowOf(notifications).allNotifications.size)
    }
}
