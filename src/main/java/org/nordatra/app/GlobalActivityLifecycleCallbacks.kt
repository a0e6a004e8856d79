/*
 * Watches every activity to run one-time startup work and app-level analytics. The first
 * onActivityCreated initializes crash reports and remote config, tracks the open, the install
 * referrer, the installation id and the sensors, and refreshes billing when a user exists. A flag
 * keeps this to once per instance. Resumed activities are counted, and each pause schedules a
 * check five seconds later that tracks "app_was_closed" if nothing has resumed since.
 */
package org.nordatra.app

import android.app.Activity
import android.app.Application
import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorManager
import android.os.Bundle
import android.text.TextUtils
import java.util.HashMap
import java.util.concurrent.atomic.AtomicInteger
import org.nordatra.analytics.domain.AnalyticsTracker
import org.nordatra.analytics.domain.VendorCrashReports
import org.nordatra.analytics.domain.VendorRemoteConfig
import org.nordatra.analytics.domain.model.AnalyticsEvent
import org.nordatra.app.activityes.addchild.FirstSessionProgressCleaner
import org.nordatra.app.activityes.parent.ParentActivity
import org.nordatra.app.analytics.Analytics
import org.nordatra.app.classes.price_group.preliminary.PreliminaryPriceGroupManager
import org.nordatra.app.experiments.DiscountReceiverRegistrator
import org.nordatra.app.inappbilling.SubscriptionScreenSlides
import org.nordatra.app.newarch.service.Preferences
import org.nordatra.app.services.LogActivityService
import org.nordatra.auth.UserManager
import org.nordatra.base.navigation.task.OldTasksKiller
import org.nordatra.base.utils.CrashUtils
import org.nordatra.billing.domain.BillingInteractor
import org.nordatra.migrate_to_ru_gmd.MigrateToRuGmd
import org.nordatra.referrer.InstallReferrer
import org.koin.java.KoinJavaComponent

internal class GlobalActivityLifecycleCallbacks(
    private val preferences: Lazy<Preferences>,
    private val installReferrer: InstallReferrer,
    private val firstSessionProgressCleaner: Lazy<FirstSessionProgressCleaner>,
    private val installationTracker: Lazy<FirebaseInstallationTracker>,
    private val discountReceiverRegistrator: Lazy<DiscountReceiverRegistrator>,
    private val userManager: UserManager,
    private val vendorRemoteConfig: VendorRemoteConfig,
    private val vendorCrashReports: VendorCrashReports,
    private val billingInteractor: BillingInteractor,
    private val migrateToRuGmd: MigrateToRuGmd,
    private val oldTasksKiller: OldTasksKiller,
) : Application.ActivityLifecycleCallbacks {

    companion object {

        private const val SENSORS = "sensors"
    }

    /**
     * Kept only in memory, so the startup work runs again whenever a new instance of this class is
     * created.
     */
    private var openWasTracked: Boolean = false
    /**
     * Goes up in onActivityResumed and down in onActivityPaused, so zero means no activity is
     * resumed. When switching from A to B, A pauses first (count 0) and B then resumes (count 1),
     * so the delayed check sees 1 and tracks nothing.
     */
    private val resumedActivityCounter = AtomicInteger()
    private val createdActivityCounter = AtomicInteger()
    /**
     * Reads the counter when it runs, not when it is posted, so any resume within the delay stops
     * the event.
     */
    var checkAppWasClosed = Runnable {
        if (resumedActivityCounter.get() == 0) {
            KoinJavaComponent.get<AnalyticsTracker>(AnalyticsTracker::class.java)
                .track(AnalyticsEvent.Empty("app_was_closed", false, false))
        }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        oldTasksKiller.onNewActivityCreated(activity)
        val user = userManager.user
        // The user read just above also decides whether billing is refreshed during this one-time
        // block.
        if (!openWasTracked) {
            vendorCrashReports.initialize()
            vendorRemoteConfig.initialize()

            trackInstallReferrerInitIfNotYet()
            Analytics.trackOpen(activity, preferences.value.isFirstLaunch)
            installationTracker.value.trackIfNotTracked()
            trackSensorsIfNotYet()
            firstSessionProgressCleaner.value.cleanIfLongTimeNoSee()

            if (user != null) {
                billingInteractor.updateAsync()
            }
            openWasTracked = true
        }

        // Runs on every created activity, so the crash reports pick up a user who appears after
        // startup.
        if (user != null && !TextUtils.isEmpty(user.id)) {
            CrashUtils.updateUserId(user.id)
        }
        // Rewritten on every activity creation with the current session number.
        App.SP_EDITOR.putInt("server_analytics_session_number", App.getSessionNumber()).apply()
        SubscriptionScreenSlides.loadImagesForThisDevice()
        // With no user, the preliminary price group is loaded again on each activity creation.
        if (user == null) {
            PreliminaryPriceGroupManager.load()
        }
        createdActivityCounter.incrementAndGet()
    }

    override fun onActivityStarted(activity: Activity) {
        blockGlobalAppIfNeeded(activity)
    }

    override fun onActivityResumed(activity: Activity) {
        resumedActivityCounter.incrementAndGet()
        if (activity is ParentActivity) {
            LogActivityService.log()
        }
        discountReceiverRegistrator.value.registerWith(activity)
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {

    }

    override fun onActivityPaused(activity: Activity) {
        resumedActivityCounter.decrementAndGet()
        // Removing the callback first keeps a single pending check: quick successive pauses
        // restart the five-second delay rather than queuing several events.
        App.HANDLER.removeCallbacks(checkAppWasClosed)
        App.HANDLER.postDelayed(checkAppWasClosed, 5000)
        // Pairs with registerWith in onActivityResumed, so registration spans from resume to
        // pause.
        discountReceiverRegistrator.value.unregister()

    }

    override fun onActivityStopped(activity: Activity) {

    }

    override fun onActivityDestroyed(activity: Activity) {
        createdActivityCounter.decrementAndGet()

    }

    private fun trackSensorsIfNotYet() {
        if (preferences.value.isNeedSendSensors) {
            val sensorsMap = HashMap<String, String>()
            val sensorManager = App.CONTEXT.getSystemService(Context.SENSOR_SERVICE) as SensorManager
            val sensors = sensorManager.getSensorList(Sensor.TYPE_ALL)
            for (sensor in sensors) {
                // Keys are the numeric type as text, so when several sensors share a type, only
                // the last one's string is kept.
                sensorsMap[sensor.type.toString()] = sensor.stringType
            }
            KoinJavaComponent.get<AnalyticsTracker>(AnalyticsTracker::class.java).track(
                AnalyticsEvent.Map(
                    SENSORS,
                    sensorsMap,
                    true,
                    false,
                )
            )
        }
    }

    private fun trackInstallReferrerInitIfNotYet() {
        if (preferences.value.isFirstLaunch) {
            installReferrer.init()
        }
    }

    private fun blockGlobalAppIfNeeded(currentActivity: Activity) {
    }
}
