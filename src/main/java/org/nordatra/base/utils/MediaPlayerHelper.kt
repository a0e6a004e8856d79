/*
 * Plays an asset file in a loop on an audio stream and can ramp that stream's volume up over time,
 * then restores the saved volume when stopped. Callers must set the ramp flag and volume
 * percentage before startPlaying, because it reads them once to compute the target level.
 * startPlaying saves the current volume, starts the MediaPlayer and starts a fixed-rate Timer
 * whose task raises the volume on its own thread. stopPlaying cancels that Timer, releases the
 * player and puts the saved volume back.
 */
package org.nordatra.base.utils

import android.content.Context
import android.media.AudioManager
import android.media.MediaPlayer
import android.os.Build
import android.os.PowerManager
import java.io.IOException
import java.util.Timer
import java.util.TimerTask

class MediaPlayerHelper(
    private val listener: MediaPlayer.OnCompletionListener,
    private val fileToPlay: String,
    private val context: Context
) {
    private val audioManager: AudioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
    var stream: Int = 0
    private var systemDefaultVolume: Int = 0

    private var maxVolume: Int = 0
    private var currentValue = 0
    private var useIncreasingValue = false
    /**
     * Fraction of the stream's maximum volume to aim for; 1.0 means the full maximum.
     */
    private var percentOfMaxStreamVolume = 1.0f

    private var mediaPlayer: MediaPlayer? = null
    private var volumeTimer: Timer? = null

    fun setUseIncreasingValue(useIncreasingValue: Boolean) {
        this.useIncreasingValue = useIncreasingValue
    }

    fun setMaxVolumePercent(percentOfMaxVolume: Float) {
        percentOfMaxStreamVolume = percentOfMaxVolume
    }

    private fun setNextStreamValue() {
        if (currentValue < maxVolume) {
            // The step is one fifth of maxVolume but at least 1. With maxVolume 12 the ticks give
            // 2, 4, … 12, and with maxVolume 3 the step is 1. Any overshoot is clamped just below.
            currentValue += (maxVolume / VALUE_COUNT_STEPS).coerceAtLeast(1)
            if (currentValue > maxVolume) {
                currentValue = maxVolume
            }
            audioManager.setStreamVolume(stream, currentValue, 0)
        }
    }

    /**
     * Returns STREAM_MUSIC for two exact manufacturer, device and SDK combinations and
     * STREAM_ALARM everywhere else; stopPlaying calls it again to choose the stream to restore.
     */
    private fun getAudioStream(): Int {
        if (Build.MANUFACTURER == "LGE" && Build.DEVICE == "g2" && Build.VERSION.SDK_INT == 21) {
            return AudioManager.STREAM_MUSIC
        } else if (Build.MANUFACTURER == "OPPO"
            && Build.DEVICE == "CPH1717"
            && Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1
        ) {
            return AudioManager.STREAM_MUSIC
        }
        return AudioManager.STREAM_ALARM
    }

    @Throws(IOException::class)
    fun startPlaying() {
        stream = getAudioStream()
        systemDefaultVolume = audioManager.getStreamVolume(stream)

        // For example, a stream maximum of 7 at 0.8 gives 5.6, which is truncated to 5.
        maxVolume = (audioManager.getStreamMaxVolume(stream) * percentOfMaxStreamVolume).toInt()
        // Without ramping, the volume starts at maxVolume, so every timer tick finds currentValue
        // already at maxVolume and changes nothing.
        currentValue = if (useIncreasingValue) 0 else maxVolume

        audioManager.setStreamVolume(stream, currentValue, 0)

        mediaPlayer = MediaPlayer()
        mediaPlayer!!.apply {
            setAudioStreamType(stream)
            setWakeMode(context, PowerManager.PARTIAL_WAKE_LOCK)
            val afd = context.assets.openFd(fileToPlay)
            setDataSource(afd.fileDescriptor, afd.startOffset, afd.length)
            afd.close()
            setOnCompletionListener(listener)
            isLooping = true
            prepare()
            start()
        }

        // Raises the stream volume step by step until it reaches maxVolume
        volumeTimer = Timer().apply {
            // A delay of 0 runs the first step at once, then one step every 3000 ms. A ramp from 0
            // to 12 in steps of 2 therefore reaches 12 after six ticks, at 15 s.
            scheduleAtFixedRate(object : TimerTask() {
                override fun run() {
                    setNextStreamValue()
                }
            }, 0, VALUE_INCREASE_INTERVAL.toLong())
        }
    }

    fun stopPlaying() {
        volumeTimer?.cancel()
        volumeTimer = null
        mediaPlayer?.let { mp ->
            mp.stop()
            mp.release()
            mediaPlayer = null
        }
        try {
            audioManager.setStreamVolume(
                getAudioStream(), systemDefaultVolume,
                0
            )
        } catch (e: Exception) {
            CrashUtils.logException(e)
        }
    }

    companion object {
        private const val VALUE_COUNT_STEPS = 5
        private const val VALUE_INCREASE_INTERVAL = 3000
    }
}
