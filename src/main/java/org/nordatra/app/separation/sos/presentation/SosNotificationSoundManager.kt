package org.nordatra.app.separation.sos.presentation

import android.content.Context
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.job
import kotlinx.coroutines.launch
import org.nordatra.base.utils.CrashUtils
import org.nordatra.base.utils.MediaPlayerHelper

/**
 * В этом классе описана логика того, как нужно запускать/останавливать звук
 * */
class SosNotificationSoundManager(context: Context) {

    /**
     * The first argument is a callback that calls stopPlaying on this same helper.
     */
    private val mediaPlayerHelper: MediaPlayerHelper? = MediaPlayerHelper(
        { mediaPlayerHelper?.stopPlaying() },
        "sounds/sos.m4a",
        context
    )
    private val coroutineScope: CoroutineScope = CoroutineScope(Dispatchers.Main)
    private var alertJob: Job? = null
    private val isSoundPlaying: AtomicBoolean = AtomicBoolean(false)

    /**
     * Запустить звук
     */
    fun startAlert() = coroutineScope.launch {
        // Only the latest alert is kept in alertJob, so stopAlert cancels that one.
        alertJob?.cancel()
        alertJob = coroutineContext.job

        try {
            try {
                isSoundPlaying.set(true)
                mediaPlayerHelper?.setUseIncreasingValue(true)
                mediaPlayerHelper?.startPlaying()

                // Sound lasts at most SOUND_CALL_TIMEOUT_MS (60 000 ms) unless stopAlert cancels
                // it sooner.
                delay(SOUND_CALL_TIMEOUT_MS)
            } catch (exception: Exception) {
                CrashUtils.logException(exception)
            }
        } finally {
            // Runs after the timeout, a cancel or a failure; the player is stopped and the flag
            // cleared unless a newer alert has taken over.
            if (alertJob === coroutineContext.job) {
                mediaPlayerHelper?.stopPlaying()
                isSoundPlaying.set(false)
            }
        }
    }

    /**
     * Launched on Main, the same thread where startAlert assigns alertJob.
     */
    fun stopAlert() = coroutineScope.launch {
        alertJob?.cancel()
    }

    fun isPlaying(): Boolean = isSoundPlaying.get()

    /**
     * Starts the time limit of an alert that is sounding (an SOS): it ends SOUND_CALL_TIMEOUT_MS
     * from now at the latest. With no alert sounding nothing plays.
     */
    fun startTimer() = coroutineScope.launch {
        val alert = alertJob?.takeIf { isSoundPlaying.get() } ?: return@launch
        delay(SOUND_CALL_TIMEOUT_MS)
        alert.cancel()
    }

    companion object {
        const val SOUND_CALL_TIMEOUT_MS = 60_000L // 1 минута
    }
}
