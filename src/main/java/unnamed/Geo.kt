package unnamed

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.app.job.JobParameters
import android.app.job.JobService
import android.content.Context
import android.content.Intent
import android.location.Location
import android.os.Build
import android.os.Process
import androidx.core.app.NotificationCompat
import androidx.room.Room
import com.google.android.gms.location.GeofencingEvent
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.SleepClassifyEvent
import geo.common.GeoLog
import geo.common.LogCategory
import geo.common.MonitoringCommand
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch
import org.nordatra.app.App
import org.nordatra.app.R
import org.nordatra.geo.core.data.source.local.db.DatabaseMonitoring
import org.nordatra.geo.core.data.source.local.db.DatabaseProvider
import org.nordatra.geo.core.data.source.local.model.monitoring.ActivityEventEntity
import org.nordatra.geo.core.data.source.local.model.monitoring.LocationEntity
import org.nordatra.geo.core.data.source.local.model.monitoring.SessionEntity
import org.nordatra.geo.core.data.source.local.model.monitoring.SleepEventEntity
import org.nordatra.geo.core.data.source.local.model.monitoring.provider.FusedCoordinateEntity
import org.nordatra.geo.core.data.source.local.model.monitoring.provider.NetworkCoordinateEntity

/** The location collector that the geo core's receivers and services run on: one component for the process. */
object Geo {
    @Volatile
    private var component: GeoComponent? = null

    fun component(): GeoComponent =
        component ?: synchronized(this) { component ?: GeoComponent { App.CONTEXT }.also { component = it } }
}

/**
 * The collector: it is held (acquire/release) by the receivers, jobs and services that use it, and closes its
 * databases once nothing holds it; each command MonitoringService gets is written as a session of the monitoring
 * database (its locations with their coordinates in the provider database), and the locations that pass the
 * accuracy filter go to [locationSource]'s listeners.
 */
class GeoComponent(private val appContext: () -> Context) {
    private val context get() = appContext()
    private val lock = Any()
    private var holds = 0
    private var monitoring: DatabaseMonitoring? = null
    private var provider: DatabaseProvider? = null
    private val jobs = mutableListOf<Pair<JobService, JobParameters>>()
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private val latestLocations = MutableSharedFlow<Location>(replay = 1, extraBufferCapacity = 16)
    private val mappers = GeoMappers()
    private val notifications = GeoNotificationProvider(appContext)

    @Volatile
    var isListening = false
        private set

    fun acquire(holder: String) {
        synchronized(lock) { holds++ }
        GeoLog.d(LogCategory.GENERAL, "Acquired by $holder")
    }

    fun release(holder: String) {
        synchronized(lock) {
            if (holds > 0) holds--
            if (holds == 0) {
                monitoring?.close()
                provider?.close()
                monitoring = null
                provider = null
            }
        }
        GeoLog.d(LogCategory.GENERAL, "Released by $holder")
    }

    fun mappers(): GeoMappers = mappers

    fun notificationProvider(): GeoNotificationProvider = notifications

    fun locationSource(): GeoLocationSource = GeoLocationSource { latestLocations.asSharedFlow() }

    fun setListening(listening: Boolean) {
        isListening = listening
    }

    /** The job stays running until the command it started is handled; then it is finished and its hold released. */
    fun attachJob(job: JobService, params: JobParameters) {
        synchronized(lock) { jobs += job to params }
    }

    /** Runs [block] on the collector's scope while holding the collector. */
    fun launchWithScope(block: suspend (GeoScope, CoroutineScope) -> Unit) {
        acquire("scope")
        scope.launch {
            try {
                block(GeoScope(this@GeoComponent), this)
            } finally {
                release("scope")
            }
        }
    }

    fun handleCommand(command: MonitoringCommand, service: Service, startId: Int) {
        launchWithScope { geoScope, _ ->
            try {
                geoScope.handle(command)
            } catch (e: Exception) {
                GeoLog.e(LogCategory.TRIGGER, "Command $command failed: ${e.message}")
            }
            val finished = synchronized(lock) { jobs.toList().also { jobs.clear() } }
            finished.forEach { (job, params) ->
                job.jobFinished(params, false)
                release("job")
            }
            service.stopSelf(startId)
        }
    }

    fun monitoringDatabase(): DatabaseMonitoring = synchronized(lock) {
        monitoring ?: Room.databaseBuilder(context, DatabaseMonitoring::class.java, "geo_monitoring.db").build()
            .also { monitoring = it }
    }

    fun providerDatabase(): DatabaseProvider = synchronized(lock) {
        provider ?: Room.databaseBuilder(context, DatabaseProvider::class.java, "geo_provider.db").build()
            .also { provider = it }
    }

    internal fun publish(location: Location) {
        latestLocations.tryEmit(location)
    }
}

/** The work the collector does on its scope. */
class GeoScope internal constructor(private val component: GeoComponent) {
    private val processId get() = Process.myPid().toLong()

    fun sleepEventHandler(): SleepEventHandler = SleepEventHandler { events ->
        val dao = component.monitoringDatabase().getSleepEventDao()
        events.forEach { dao.insert(SleepEventEntity(processId = processId, date = it.timestampMillis, confidence = it.confidence, motion = it.motion, light = it.light)) }
    }

    internal suspend fun handle(command: MonitoringCommand) {
        val now = System.currentTimeMillis()
        val monitoring = component.monitoringDatabase()
        val trigger = when (command) {
            is MonitoringCommand.Boot -> "Boot"
            is MonitoringCommand.ActivityEvent -> "ActivityEvent"
            is MonitoringCommand.NewLocation -> command.trigger
            is MonitoringCommand.Unknown -> "Unknown"
        }
        val sessionId = monitoring.getSessionDao().insert(
            SessionEntity(
                processId = processId, createDate = now, finishDate = now, triggerType = trigger,
                // The realtime states (1 while a client listens) and the process id are a guess.
                realtimeStates = if (component.isListening) 1 else null, finishReason = "Handled",
            )
        )
        when (command) {
            is MonitoringCommand.ActivityEvent -> monitoring.getActivityEventDao()
                // The event stored as its id is a guess.
                .insert(ActivityEventEntity(processId = processId, date = now, activitiesWithConfidences = "${command.activityId}"))
            is MonitoringCommand.NewLocation -> storeLocation(command, sessionId, now)
            else -> Unit
        }
    }

    private suspend fun storeLocation(command: MonitoringCommand.NewLocation, sessionId: Long, now: Long) {
        val status = filterStatus(command.accuracy)
        val locationId = component.monitoringDatabase().getLocationDao()
            .insert(LocationEntity(indexInSession = 0, sessionId = sessionId, date = now, filterStatus = status))
        val provider = component.providerDatabase()
        if (command.trigger == "PassiveFused") {
            provider.getEventDao().insert(
                FusedCoordinateEntity(
                    indexInSession = 0, locationId = locationId, sessionId = sessionId, configurationId = 0, date = now,
                    latitude = command.latitude, longitude = command.longitude, provider = command.trigger, time = now,
                    accuracy = command.accuracy, isMain = true,
                )
            )
        } else {
            provider.getBatteryDao().insert(
                NetworkCoordinateEntity(
                    indexInSession = 0, locationId = locationId, sessionId = sessionId, configurationId = 0, date = now,
                    latitude = command.latitude, longitude = command.longitude, provider = command.trigger, time = now,
                    accuracy = command.accuracy, isMain = true,
                )
            )
        }
        if (status == FILTER_PASSED) {
            component.publish(Location(command.trigger).apply {
                latitude = command.latitude
                longitude = command.longitude
                time = now
                command.accuracy?.let { accuracy = it.toFloat() }
            })
        }
    }

    companion object {
        const val FILTER_PASSED = "Passed"
        /** Locations less accurate than this (meters) are kept but not handed to listeners. */
        // The 200 m is a guess.
        const val MAX_ACCURACY_METERS = 200.0

        /** A location without an accuracy (a station's) passes; one less accurate than [MAX_ACCURACY_METERS] does not. */
        fun filterStatus(accuracy: Double?): String =
            if (accuracy != null && accuracy > MAX_ACCURACY_METERS) "LowAccuracy" else FILTER_PASSED
    }
}

fun interface SleepEventHandler {
    suspend fun handle(events: List<SleepClassifyEvent>)
}

fun interface GeoLocationSource {
    /** The latest locations that passed the filter, the last one first on subscribing. */
    fun latest(): Flow<Location>
}

fun interface GeoIntentMapper<T> {
    fun map(intent: Intent): T
}

/** Reads what the system's intents to the receivers carry. */
class GeoMappers {
    /** The fused provider's last location of a LocationResult (PassiveFusedReceiver). */
    fun passiveFusedLocationMapper(): GeoIntentMapper<Location?> = GeoIntentMapper { LocationResult.extractResult(it)?.lastLocation }

    // The station's location as the geofence event's is a guess.
    /** The location that triggered a geofence around the phone's station (StationReceiver). */
    fun stationLocationMapper(): GeoIntentMapper<Location?> = GeoIntentMapper { GeofencingEvent.fromIntent(it)?.triggeringLocation }

    /** The sleep classify events of a sleep API intent; none for any other intent (SleepEventReceiver). */
    fun sleepEventMapper(): GeoIntentMapper<List<SleepClassifyEvent>> =
        GeoIntentMapper { if (SleepClassifyEvent.hasEvents(it)) SleepClassifyEvent.extractEvents(it) else emptyList() }
}

/** MonitoringService's foreground notification, on a channel of its own. */
class GeoNotificationProvider(private val appContext: () -> Context) {
    val notificationId = 7301

    fun createNotification(): Notification {
        val context = appContext()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.getSystemService(NotificationManager::class.java).createNotificationChannel(
                NotificationChannel(CHANNEL_ID, context.getString(R.string.geo_monitoring_channel), NotificationManager.IMPORTANCE_LOW)
            )
        }
        return NotificationCompat.Builder(context, CHANNEL_ID)
            .setSmallIcon(android.R.drawable.ic_menu_mylocation)
            .setContentTitle(context.getString(R.string.geo_monitoring_title))
            .setPriority(NotificationCompat.PRIORITY_LOW)
            .setOngoing(true)
            .build()
    }

    private companion object {
        const val CHANNEL_ID = "geo_monitoring"
    }
}
