/*
 * Runs a foreground service whose coroutine loop repeatedly calls check on a usage monitor and a
 * block monitor. The loop pauses those checks while the screen is off. Callers outside the service
 * use wakeUp, which schedules a worker and starts the service only when it is not found running
 * and KoinState reports ready. onCreate promotes the service to the foreground first. If Koin is
 * not ready, it waits five seconds and then either stops or initializes. A screen receiver changes
 * the shared mode field that the loop reads on every pass, and onDestroy cancels the parent job to
 * end the loop.
 */
package com.prirofen.appBlocker.presentation.service

import android.annotation.SuppressLint
import android.app.ActivityManager
import android.app.KeyguardManager
import android.app.NotificationManager
import android.app.Service
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.IBinder
import androidx.core.content.ContextCompat
import com.prirofen.appBlocker.presentation.worker.StarterDeviceMonitorServiceWorker
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import timber.log.Timber
import unnamed.AppBlockMonitor
import unnamed.AppUsageMonitor
import unnamed.DeviceMonitor
import unnamed.KoinState
import unnamed.MonitorMode
import unnamed.ServiceNotification

class DeviceMonitorService : Service(), CoroutineScope {

    /**
     * Read by the monitoring loop on every pass to decide whether to run checks and how long to
     * sleep; changed only through setMode.
     */
    private var mode = MonitorMode.DEFAULT
    private var screenReceiver: BroadcastReceiver? = null
    private val job = Job()
    /**
     * Every coroutine launched through this scope is a child of job, so cancelling it in onDestroy
     * stops both the monitoring loop and the delayed Koin check.
     */
    override val coroutineContext: CoroutineContext = Dispatchers.Default + job
    /**
     * Maps a message text to the job that suppresses repeats of that message in logWithTTL.
     */
    private val activeJobs = mutableMapOf<String, Job>()

    companion object {

        fun isInteractive(context: Context): Boolean {
            val runningAppProcessInfo = ActivityManager.RunningAppProcessInfo()
            ActivityManager.getMyMemoryState(runningAppProcessInfo)
            // True when this process is foreground or visible, or whenever the keyguard is locked,
            // whatever the process importance is.
            return runningAppProcessInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                    || runningAppProcessInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE ||
                    (context.getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager).isKeyguardLocked
        }

        @JvmStatic
        fun wakeUp(context: Context, ar: String) {
            log("DeviceMonitorService: wakeUp from $ar")
            // The worker is scheduled before the running check, so it is scheduled on every
            // wakeUp, even when the service is already up.
            StarterDeviceMonitorServiceWorker.schedule(context)
            if (!isServiceRunning(context)) {
                try {
                    if (!KoinState.isInitialized()) {
                        log("DeviceMonitorService: wakeUp, koin is not initialized")
                        Timber.w("Koin is not Initialize, service not started")
                        return
                    }
                    val intent = Intent(context, DeviceMonitorService::class.java)
                    intent.putExtra("referer", ar)
                    // startForegroundService obliges the service to call startForeground soon,
                    // which is why onCreate does that before anything else.
                    ContextCompat.startForegroundService(context, intent)
                } catch (e: Exception) {
                    Timber.e(e, "Impossible to start")
                }
            }
        }

        private fun isServiceRunning(context: Context): Boolean {
            val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            return try {
                val services = manager.getRunningServices(Int.MAX_VALUE)

                // An empty list means no matching service, so the answer is false.
                if (services.isEmpty()) {
                    return false
                }

                services.any { it.service.className == DeviceMonitorService::class.java.name }
            } catch (e: Exception) {
                // A failed lookup counts as running, so wakeUp does not try to start the service
                // in that case.
                true
            }
        }

        private fun log(message: String) {
            try {
                Timber.tag("DeviceMonitorService").i(message)
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }
    }

    private fun createScreenReceiver(): BroadcastReceiver {
        return object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                // A null intent or action makes equals return false, so such a broadcast leaves
                // the mode unchanged.
                if (intent?.action.equals("android.intent.action.SCREEN_OFF")) {
                    setMode(MonitorMode.OFF)
                    Timber.d("Display turn off, monitoring paused")
                } else if (intent?.action.equals("android.intent.action.SCREEN_ON")) {
                    setMode(MonitorMode.DEFAULT)
                    Timber.d("Display turn on, monitoring unpause")
                }
            }
        }
    }

    override fun onCreate() {
        super.onCreate()
        log("DeviceMonitorService: onCreate()")
        // first start as foreground service, then run monitors
        startForeground(ServiceNotification.notificationId(this), ServiceNotification.createNotification(this))
        if (!KoinState.isInitialized()) {
            // The foreground notification stays up during the wait; the service either stops or
            // initializes after it.
            maybeStopSelfAfterDelay()
            return
        }
        log("DeviceMonitorService: Service started")
        Timber.d("Service started")

        init()
    }

    private fun init() {
        registerScreenReceiver()
        // Both monitors run in the single loop in list order, so a slow check delays the other one
        // and the next pass.
        startMonitoring(listOf(AppUsageMonitor(), AppBlockMonitor()))
    }

    private fun registerScreenReceiver() {
        screenReceiver = createScreenReceiver()
        val filter = IntentFilter(Intent.ACTION_SCREEN_ON)
        filter.addAction(Intent.ACTION_SCREEN_OFF)
        registerReceiver(screenReceiver, filter)
    }

    private fun maybeStopSelfAfterDelay() {
        launch {
            delay(5_000)
            if (!KoinState.isInitialized()) {
                log("DeviceMonitorService: Koin is not initialized, make stopSelf()")
                stopSelf()
            } else {
                log("DeviceMonitorService: Koin initialized after delay, update notification() and init()")
                // koin is ready now, so show notification and start all monitors
                showNotification()
                init()
            }
        }
    }

    private fun startMonitoring(monitors: List<DeviceMonitor>) {
        launch {
            while (true) {
                // While the mode is not monitoring, the loop still wakes every mode.interval() and
                // simply skips the checks.
                if (mode.isMonitoring()) {
                    for (monitor in monitors) {
                        monitor.check(this@DeviceMonitorService)
                    }
                }

                delay(mode.interval())
            }
        }
    }


    @SuppressLint("NotificationPermission")
    private fun showNotification() {
        val notificationManager =
            getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.notify(
            ServiceNotification.notificationId(this),
            ServiceNotification.createNotification(this)
        )
    }

    override fun onBind(arg0: Intent?): IBinder? {
        return null
    }


    override fun onUnbind(intent: Intent?): Boolean {
        Timber.d("Service stopped")

        screenReceiver?.let { unregisterReceiver(it) }
        screenReceiver = null

        return super.onUnbind(intent)
    }

    override fun onDestroy() {
        // Setting the field to null after unregistering keeps a later onUnbind or onDestroy from
        // unregistering the same receiver twice.
        screenReceiver?.let { unregisterReceiver(it) }
        screenReceiver = null
        job.cancel()
        super.onDestroy()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        Timber.d("Service started from ${intent?.getStringExtra("referer")}")
        // The system does not recreate the service after killing it; it comes back only when
        // started again, for example through wakeUp.
        return START_NOT_STICKY
    }


    fun setMode(newMode: MonitorMode) {
        logWithTTL("DeviceMonitorService", "change mode from $mode to $newMode")
        mode = newMode
    }

    // Logs the message at most once while its previous 10 second job is still active
    fun logWithTTL(tag: String, message: String) {
        val previousJob = activeJobs[message]
        if (previousJob?.isActive == true) return

        // Launched in its own IO scope rather than this service's scope, so onDestroy does not
        // cancel it. For example, the same message sent at 0 s and 4 s is logged once, and sent
        // again at 11 s it is logged again.
        val currentJob = CoroutineScope(Dispatchers.IO).launch {
            Timber.tag(tag).d(message)
            delay(10_000)
        }
        activeJobs[message] = currentJob
    }
}
