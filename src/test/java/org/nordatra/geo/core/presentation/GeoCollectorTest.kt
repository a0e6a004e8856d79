package org.nordatra.geo.core.presentation

import android.app.job.JobParameters
import android.content.ComponentName
import android.content.Intent
import android.location.Location
import android.os.Binder
import android.os.Looper
import android.os.PersistableBundle
import androidx.work.Data
import androidx.work.impl.WorkManagerImpl
import com.google.android.gms.common.internal.safeparcel.SafeParcelableSerializer
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.SleepClassifyEvent
import geo.common.ILocationListener
import geo.common.MonitoringCommand
import geo.common.MonitoringCommandMapper
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.concurrent.thread
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.nordatra.app.directWorkerParameters
import org.nordatra.app.stopTestKoin
import org.nordatra.app.waitFor
import org.nordatra.geo.core.presentation.receiver.PassiveFusedReceiver
import org.nordatra.geo.core.presentation.receiver.PassiveReceiver
import org.nordatra.geo.core.presentation.receiver.SleepEventReceiver
import org.nordatra.geo.core.presentation.receiver.StationReceiver
import org.nordatra.geo.core.presentation.service.ActivityEventJobSchedulerService
import org.nordatra.geo.core.presentation.service.BootJobSchedulerService
import org.nordatra.geo.core.presentation.service.GeoRemoteWorkerService
import org.nordatra.geo.core.presentation.service.IListeningService
import org.nordatra.geo.core.presentation.service.ListeningService
import org.nordatra.geo.core.presentation.service.MonitoringService
import org.nordatra.geo.core.presentation.worker.MonitoringWorker
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import unnamed.Geo
import unnamed.GeoScope

/**
 * The location collector's receivers and services, each entered the way Android enters it (nothing in the app
 * schedules or binds them): a receiver queues its location for MonitoringWorker, which starts MonitoringService,
 * whose command the collector writes to its databases.
 */
@RunWith(RobolectricTestRunner::class)
class GeoCollectorTest {
    private val app = RuntimeEnvironment.getApplication()
    private val monitoringServices = mutableListOf<ServiceController<MonitoringService>>()

    /** The test holds the collector while it reads its databases (else the collector closes them when its work ends). */
    @Before
    fun hold() {
        Geo.component().acquire("test")
    }

    /** The services the test started are destroyed, so the collector's holds go back and it closes its databases. */
    @After
    fun stop() {
        monitoringServices.forEach { it.destroy() }
        Geo.component().release("test")
        stopTestKoin()
    }

    private fun location(latitude: Double, longitude: Double, accuracy: Float) =
        Location("test").apply { this.latitude = latitude; this.longitude = longitude; this.accuracy = accuracy; time = 1 }

    /** The inputs of MonitoringWorker's queued runs (read off the main thread, as WorkManager's store asks). */
    private fun queuedActions(): List<Data> {
        val workManager = WorkManagerImpl.getInstance(app)
        var inputs = emptyList<Data>()
        thread {
            inputs = workManager.getWorkInfosByTag(MonitoringWorker.TAG).get()
                .mapNotNull { workManager.workDatabase.workSpecDao().getWorkSpec(it.id.toString())?.input }
        }.join()
        return inputs
    }

    private fun clearStartedServices() {
        while (shadowOf(app).nextStartedService != null) Unit
    }

    /** What [receive] queued for MonitoringWorker (WorkManager stores it on its own thread). */
    private fun newQueuedAction(receive: () -> Unit): Data {
        val before = queuedActions()
        receive()
        var added = emptyList<Data>()
        waitFor("the action queued") { added = queuedActions().filter { it !in before }; added.isNotEmpty() }
        return added.single()
    }

    /** Runs MonitoringWorker on [input] by hand and hands the service it starts the intent it was given. */
    private fun runWorkerAndService(input: Data): MonitoringService {
        val params = directWorkerParameters()
        val worker = MonitoringWorker(app, androidx.work.WorkerParameters(
            params.id, input, params.tags, params.runtimeExtras, 0, 0, params.backgroundExecutor,
            params.taskExecutor, params.workerFactory, params.progressUpdater, params.foregroundUpdater,
        ))
        clearStartedServices()
        assertTrue(worker.doWork() is androidx.work.ListenableWorker.Result.Success)
        val intent = shadowOf(app).nextStartedService
        return startMonitoring(intent)
    }

    private fun startMonitoring(intent: Intent): MonitoringService =
        Robolectric.buildService(MonitoringService::class.java, intent).create().startCommand(0, 1)
            .also { monitoringServices += it }.get()

    private fun monitoringSessions(trigger: String) = runBlocking {
        Geo.component().monitoringDatabase().getSessionDao().getByProcess(android.os.Process.myPid().toLong())
            .filter { it.triggerType == trigger }
    }

    private fun jobParameters(extras: PersistableBundle): JobParameters {
        val constructor = JobParameters::class.java.declaredConstructors.maxBy { it.parameterCount }
        constructor.isAccessible = true
        val args = constructor.parameterTypes.map { type ->
            when (type) {
                PersistableBundle::class.java -> extras
                Int::class.javaPrimitiveType -> 1
                Boolean::class.javaPrimitiveType -> false
                else -> null
            }
        }
        return constructor.newInstance(*args.toTypedArray()) as JobParameters
    }

    /** A fused location reaches the collector: its session, its location (passed) and its coordinate are stored, and the foreground notification shows. */
    @Test
    fun passiveFusedLocationIsStored() {
        val fused = location(55.751, 37.617, 15f)
        val input = newQueuedAction {
            PassiveFusedReceiver().onReceive(app, Intent().putExtra("com.google.android.gms.location.EXTRA_LOCATION_RESULT", LocationResult.create(listOf(fused))))
        }
        assertEquals("ActionPassiveFused", input.getString("KeyAction"))
        assertEquals(15.0, input.getDouble("KeyAccuracy", 0.0), 0.0)

        val service = runWorkerAndService(input)
        assertNotNull(shadowOf(service).lastForegroundNotification)
        // The coordinate is written last: its session and location are stored by then.
        waitFor("the fused location stored") {
            monitoringSessions("PassiveFused").any { runBlocking { Geo.component().providerDatabase().getEventDao().getBySession(it.sessionId) }.isNotEmpty() }
        }
        val session = monitoringSessions("PassiveFused").last()
        runBlocking {
            assertEquals("Passed", Geo.component().monitoringDatabase().getLocationDao().getBySession(session.sessionId).single().filterStatus)
            assertEquals(55.751, Geo.component().providerDatabase().getEventDao().getBySession(session.sessionId).single().latitude, 0.0)
        }
        waitFor("the service stopped") { shadowOf(service).isStoppedBySelf }
    }

    /** The passive provider's location comes in the "location" extra; an inaccurate one is kept but filtered. */
    @Test
    fun passiveLocationIsStoredAsLowAccuracy() {
        val input = newQueuedAction { PassiveReceiver().onReceive(app, Intent().putExtra("location", location(10.0, 20.0, 500f))) }
        assertEquals("ActionPassive", input.getString("KeyAction"))
        runWorkerAndService(input)
        waitFor("the passive location stored") {
            monitoringSessions("Passive").any { runBlocking { Geo.component().providerDatabase().getBatteryDao().getBySession(it.sessionId) }.isNotEmpty() }
        }
        val session = monitoringSessions("Passive").last()
        runBlocking {
            assertEquals("LowAccuracy", Geo.component().monitoringDatabase().getLocationDao().getBySession(session.sessionId).single().filterStatus)
            assertEquals(20.0, Geo.component().providerDatabase().getBatteryDao().getBySession(session.sessionId).single().longitude, 0.0)
        }
    }

    /** A geofence event's triggering location is queued without an accuracy; an intent without one queues nothing. */
    @Test
    fun stationLocationIsQueuedWithoutAccuracy() {
        val input = newQueuedAction {
            StationReceiver().onReceive(app, Intent())
            // As Play services sends a geofence exit: the transition, the geofences (none here) and the location.
            StationReceiver().onReceive(
                app,
                Intent().putExtra("com.google.android.location.intent.extra.transition", 2)
                    .putExtra("com.google.android.location.intent.extra.geofence_list", ArrayList<ByteArray>())
                    .putExtra("com.google.android.location.intent.extra.triggering_location", location(1.5, 2.5, 30f)),
            )
        }
        assertEquals("ActionStation", input.getString("KeyAction"))
        assertEquals(1.5, input.getDouble("KeyLatitude", 0.0), 0.0)
        assertTrue("KeyAccuracy" !in input.keyValueMap)
    }

    @Test
    fun sleepEventsAreStored() {
        val timestampSec = 1_700_000_123
        val event = SleepClassifyEvent(timestampSec, 87, 2, 3, 0, 0, 0, false, 0)
        val intent = Intent().putExtra(
            "com.google.android.location.internal.EXTRA_SLEEP_CLASSIFY_RESULT",
            arrayListOf(SafeParcelableSerializer.serializeToBytes(event)),
        )
        SleepEventReceiver().onReceive(app, intent)
        val pid = android.os.Process.myPid().toLong()
        waitFor("the sleep event stored") {
            runBlocking { Geo.component().monitoringDatabase().getSleepEventDao().getByProcess(pid) }
                .any { it.date == timestampSec * 1000L && it.confidence == 87 && it.light == 3 }
        }
    }

    /** The boot job binds MonitoringService, starts it with the boot command and is finished once it is handled. */
    @Test
    fun bootJobStartsMonitoringAndFinishes() {
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, MonitoringService::class.java), Binder())
        clearStartedServices()
        val job = Robolectric.buildService(BootJobSchedulerService::class.java).create().get()
        assertTrue(job.onStartJob(jobParameters(PersistableBundle())))
        shadowOf(Looper.getMainLooper()).idle()
        val intent = shadowOf(app).nextStartedService
        assertEquals("ActionBoot", intent.action)

        val sessions = monitoringSessions("Boot").size
        startMonitoring(intent)
        waitFor("the boot job finished") { shadowOf(job).isJobFinished }
        assertEquals(sessions + 1, monitoringSessions("Boot").size)
    }

    @Test
    fun activityEventJobHandsOnItsActivity() {
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, MonitoringService::class.java), Binder())
        clearStartedServices()
        val job = Robolectric.buildService(ActivityEventJobSchedulerService::class.java).create().get()
        assertTrue(job.onStartJob(jobParameters(PersistableBundle().apply { putLong("KeyActivityId", 42) })))
        shadowOf(Looper.getMainLooper()).idle()
        val intent = shadowOf(app).nextStartedService
        assertEquals(42L, intent.getLongExtra("KeyActivityId", 0))

        startMonitoring(intent)
        waitFor("the activity event stored") {
            runBlocking { Geo.component().monitoringDatabase().getActivityEventDao().getByProcess(android.os.Process.myPid().toLong()) }
                .any { it.activitiesWithConfidences == "42" }
        }
        waitFor("the job finished") { shadowOf(job).isJobFinished }
    }

    /** A bound client gets the locations that pass the filter, through the binder's interface. */
    @Test
    fun listeningClientGetsTheLatestLocation() {
        val controller = Robolectric.buildService(ListeningService::class.java).create()
        assertTrue(Geo.component().isListening)
        val received = CopyOnWriteArrayList<Location>()
        val listener = object : ILocationListener.Stub() {
            override fun onLocation(location: Location) {
                received += location
            }

            override fun ping() {}
        }
        IListeningService.Stub.asInterface(controller.get().onBind(Intent())).observeLatestLocation(listener)

        startMonitoring(Intent(app, MonitoringService::class.java).setAction("ActionStation").putExtra("KeyLatitude", 3.25).putExtra("KeyLongitude", 4.5))
        waitFor("the location heard") { received.any { it.latitude == 3.25 && it.longitude == 4.5 } }
        controller.destroy()
        assertTrue(!Geo.component().isListening)
    }

    @Test
    fun remoteWorkerServiceBinds() {
        val controller = Robolectric.buildService(GeoRemoteWorkerService::class.java).create()
        assertNotNull(controller.get().onBind(Intent()))
        controller.destroy()
    }

    @Test
    fun commandsAreMappedFromTheStartIntent() {
        val mapper = MonitoringCommandMapper()
        assertEquals(MonitoringCommand.Unknown(null), mapper.map(null))
        assertEquals(MonitoringCommand.Boot, mapper.map(Intent("ActionBoot")))
        assertEquals(MonitoringCommand.ActivityEvent(7), mapper.map(Intent("ActionActivityEvent").putExtra("KeyActivityId", 7L)))
        assertEquals(
            MonitoringCommand.NewLocation("PassiveFused", 1.0, 2.0, 3.0),
            mapper.map(Intent("ActionPassiveFused").putExtra("KeyLatitude", 1.0).putExtra("KeyLongitude", 2.0).putExtra("KeyAccuracy", 3.0)),
        )
        // A location action without its coordinates is no location.
        assertEquals(MonitoringCommand.Unknown("ActionPassive"), mapper.map(Intent("ActionPassive").putExtra("KeyLatitude", 1.0)))
        assertEquals("Passed", GeoScope.filterStatus(null))
        assertEquals("Passed", GeoScope.filterStatus(200.0))
        assertEquals("LowAccuracy", GeoScope.filterStatus(200.5))
    }
}
