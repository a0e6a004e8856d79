/*
 * A bound service that streams the latest location to a remote ILocationListener over the
 * IListeningService binder. While the service exists, the component is marked as listening and
 * holds an acquire under the "listening service" tag. onDestroy undoes both and cancels the
 * coroutine scope. Each observeLatestLocation call replaces the location-collecting job and starts
 * a ping loop if none is running. Bind and unbind cancel both jobs so that a new client starts
 * with neither.
 */
package org.nordatra.geo.core.presentation.service

import android.app.Service
import android.content.Intent
import android.os.DeadObjectException
import android.os.IBinder

import geo.common.GeoLog
import geo.common.ILocationListener
import geo.common.LogCategory

import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

import unnamed.Geo

class ListeningService : Service() {
    /**
     * One binder instance is created and returned on every bind.
     */
    private val binderLazy = lazy { ListeningBinder(this) }
    private val binder get() = binderLazy.value

    /**
     * Both jobs run in this scope, so cancelling it in onDestroy stops them even if onUnbind did
     * not.
     */
    private val scope = CoroutineScope(Dispatchers.Default + CoroutineName("Listening"))

    private var observeJob: Job? = null
    private var latestLocationJob: Job? = null

    override fun onBind(intent: Intent?): IBinder {
        GeoLog.d(LogCategory.LISTENING, "Listening service was bounded")
        // Jobs left from an earlier client are cancelled here, so a previous listener stops
        // receiving pings and locations.
        latestLocationJob?.cancel()
        latestLocationJob = null
        observeJob?.cancel()
        observeJob = null
        return binder
    }

    override fun onCreate() {
        super.onCreate()
        GeoLog.d(LogCategory.LISTENING, "Listening service created")
        Geo.component().setListening(true)
        Geo.component().acquire("listening service")
    }

    override fun onDestroy() {
        super.onDestroy()
        GeoLog.d(LogCategory.LISTENING, "Listening service destroyed")
        Geo.component().setListening(false)
        Geo.component().release("listening service")
        scope.cancel()
    }

    override fun onUnbind(intent: Intent?): Boolean {
        GeoLog.d(LogCategory.LISTENING, "Listening service was unbounded")
        latestLocationJob?.cancel()
        latestLocationJob = null
        observeJob?.cancel()
        observeJob = null
        return super.onUnbind(intent)
    }

    private class ListeningBinder(private val service: ListeningService) : IListeningService.Stub() {
        override fun observeLatestLocation(listener: ILocationListener) {
            // Only the location job is replaced on each call. An existing ping job is kept and
            // keeps pinging the listener it was started with.
            service.latestLocationJob?.cancel()

            GeoLog.d(LogCategory.LISTENING, "Start listening")

            if (service.observeJob == null) {
                // Pings the listener every 5 seconds while the scope is active
                service.observeJob = service.scope.launch {
                    if (!isActive) return@launch
                    // The first ping comes 5 seconds after launch. A call at t=0 pings at 5s, 10s,
                    // 15s and so on until the job is cancelled.
                    delay(5000L)
                    while (true) {
                        try {
                            // A dead client raises DeadObjectException, which is printed and
                            // ignored. The loop keeps running until onBind, onUnbind or onDestroy
                            // cancels it.
                            listener.ping()
                        } catch (e: DeadObjectException) {
                            e.printStackTrace()
                        }
                        if (!isActive) break
                        delay(5000L)
                    }
                }
            }

            // latest() is collected in the service scope and each emitted location is pushed to
            // the listener. A DeadObjectException is swallowed, so collection continues.
            service.latestLocationJob = Geo.component().locationSource().latest()
                .onEach { location ->
                    try {
                        listener.onLocation(location)
                    } catch (e: DeadObjectException) {
                        e.printStackTrace()
                    }
                }
                .launchIn(service.scope)
        }
    }

    companion object
}
