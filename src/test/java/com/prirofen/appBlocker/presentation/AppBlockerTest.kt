package com.prirofen.appBlocker.presentation

import android.app.usage.UsageEvents
import android.app.usage.UsageStatsManager
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.widget.TextView
import androidx.work.WorkManager
import com.prirofen.appBlocker.presentation.activity.GuardActivity
import com.prirofen.appBlocker.presentation.service.DeviceMonitorService
import com.prirofen.appBlocker.presentation.worker.StarterDeviceMonitorServiceWorker
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent
import org.nordatra.app.AppWithBackend
import org.nordatra.app.directWorkerParameters
import org.nordatra.app.newarch.service.todo.TodoRepositoryTest
import org.nordatra.app.waitFor
import org.nordatra.appusage.superparentchild.R
import org.nordatra.backendstub.AppusageEndpoints
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowUsageStatsManager
import unnamed.AppBlockMonitor
import unnamed.AppUsageMonitor
import unnamed.LockStatusUseCase
import unnamed.MonitorMode

/** The app blocker on this phone: WorkManager and the boot wake the monitor service, which guards a locked app. */
@RunWith(RobolectricTestRunner::class)
class AppBlockerTest {

    @get:Rule
    val backend = AppWithBackend()
    private val app = backend.app
    private var service: DeviceMonitorService? = null

    @After
    fun tearDown() {
        service?.setMode(MonitorMode.OFF)
        WorkManager.getInstance(app).cancelAllWork().result.get()
    }

    private fun startedMonitor(): Intent {
        var started: Intent? = null
        waitFor("the monitor service's start") {
            started = generateSequence { shadowOf(app).nextStartedService }
                .firstOrNull { it.component?.className == DeviceMonitorService::class.java.name }
            started != null
        }
        return started!!
    }

    /** The worker wakes the service; with a game locked by the parent in the foreground, the guard opens over it. */
    @Test
    fun theWorkersMonitorGuardsALockedApp() {
        val token = TodoRepositoryTest.signIn(backend.server)
        backend.server.part(AppusageEndpoints::class.java)
            .setLockStatus(token, AppusageEndpoints.LockStatus(false, null, listOf("com.space.game"), emptyList()))
        runBlocking { KoinJavaComponent.get<LockStatusUseCase>(LockStatusUseCase::class.java).updateLockStatus() }
        shadowOf(app.packageManager).installPackage(PackageInfo().apply {
            packageName = "com.space.game"
            applicationInfo = ApplicationInfo().apply { packageName = "com.space.game"; nonLocalizedLabel = "Space Game" }
        })

        StarterDeviceMonitorServiceWorker.schedule(app)
        assertEquals(1, WorkManager.getInstance(app).getWorkInfosForUniqueWork("StarterDeviceMonitorServiceWorker").get().size)
        // WorkManager keeps the first test's application for the whole JVM: the test runs the queued worker itself.
        runBlocking {
            StarterDeviceMonitorServiceWorker(
                app,
                directWorkerParameters(),
            ).doWork()
        }
        val started = startedMonitor()
        service = Robolectric.buildService(DeviceMonitorService::class.java, started).create().startCommand(0, 1).get()
        shadowOf(app.getSystemService(UsageStatsManager::class.java)).addEvent(
            ShadowUsageStatsManager.EventBuilder.buildEvent()
                .setPackage("com.space.game")
                .setTimeStamp(System.currentTimeMillis() - 1_000)
                .setEventType(UsageEvents.Event.ACTIVITY_RESUMED)
                .build()
        )

        var guard: Intent? = null
        waitFor("the guard") {
            guard = shadowOf(app).nextStartedActivity?.takeIf { it.component?.className == GuardActivity::class.java.name }
            guard != null
        }
        val activity = Robolectric.buildActivity(GuardActivity::class.java, guard).setup().get()
        assertEquals("Space Game is blocked", activity.findViewById<TextView>(R.id.guard_title).text.toString())
    }

    /** Back from the guard (this app) to the locked game, the guard opens again. */
    @Test
    fun theGuardOpensAgainWhenTheLockedAppComesBack() {
        val token = TodoRepositoryTest.signIn(backend.server)
        backend.server.part(AppusageEndpoints::class.java)
            .setLockStatus(token, AppusageEndpoints.LockStatus(false, null, listOf("com.space.game"), emptyList()))
        runBlocking { KoinJavaComponent.get<LockStatusUseCase>(LockStatusUseCase::class.java).updateLockStatus() }
        val monitor = AppBlockMonitor()
        fun guardsOver(foreground: String): Boolean {
            AppUsageMonitor.foregroundPackage = foreground
            runBlocking { monitor.check(app) }
            return generateSequence { shadowOf(app).nextStartedActivity }.toList()
                .any { it.component?.className == GuardActivity::class.java.name }
        }
        try {
            assertTrue(guardsOver("com.space.game"))
            assertFalse(guardsOver(app.packageName))
            assertTrue(guardsOver("com.space.game"))
        } finally {
            AppUsageMonitor.foregroundPackage = null
        }
    }

    /** A guard started without its state has nothing to show and closes at once. */
    @Test
    fun aGuardWithoutItsStateCloses() {
        val activity = Robolectric.buildActivity(GuardActivity::class.java, Intent(app, GuardActivity::class.java)).setup().get()
        assertTrue(activity.isFinishing)
    }

    /** After a boot, the wake-up receiver (declared for BOOT_COMPLETED) starts the monitor service. */
    @Test
    fun theBootWakesTheMonitor() {
        app.sendBroadcast(Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(app.packageName))
        assertEquals("WakeUpDeviceMonitorReceiver.onReceive", startedMonitor().getStringExtra("referer"))
    }
}
