package unnamed

import android.content.Context
import android.media.AudioManager
import android.media.MediaPlayer
import android.os.Build
import android.os.PowerManager

import java.util.Timer
import java.util.TimerTask

/**
 * Plays an asset track in a loop, optionally raising the stream volume step by step.
 */
class FadingAudioPlayer(
    private val listener: MediaPlayer.OnCompletionListener,
    private val fileToPlay: String,
    private val context: Context,
) {
    private val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
    private var streamType: Int = 0
    private var originalVolume = 0
    private var targetVolume = 0
    private var currentVolume = 0

    private var player: MediaPlayer? = null
    private var volumeScale = 1f
    private var timer: Timer? = null

    private var fadeIn = false

    fun setVolumeScale(percentOfMaxVolume: Float) {
        this.volumeScale = percentOfMaxVolume
    }

    fun setFadeIn(useIncreasingValue: Boolean) {
        fadeIn = useIncreasingValue
    }

    /**
     * Picks the audio stream used for playback.
     */
    private fun getStreamForDevice(): Int {
        // Every branch returns the same stream. stop() calls this again to pick the stream it
        // restores, so the result must not change between calls.
        val stream = 4

        if (Build.MANUFACTURER == "LGE" && "g2" == Build.DEVICE) {
            return stream
        }

        if (Build.MANUFACTURER == "OPPO" && "CPH1717" == Build.DEVICE) {
            return stream
        }

        return stream
    }

    fun start() {
        streamType = getStreamForDevice()
        // Capture current system volumes so they can be restored when done
        originalVolume = audioManager.getStreamVolume(streamType)
        // The value is truncated toward zero. A maximum of 7 at scale 0.5 gives 3. The default
        // scale of 1 gives the full maximum.
        val maxVol = (audioManager.getStreamMaxVolume(streamType) * volumeScale).toInt()

        targetVolume = maxVol
        currentVolume = if (fadeIn) 0 else maxVol
        // Passing 0 as flags means no volume UI is shown.
        audioManager.setStreamVolume(streamType, currentVolume, 0)

        val mp = MediaPlayer()
        this.player = mp
        mp.setAudioStreamType(streamType)
        mp.setWakeMode(this.context, PowerManager.PARTIAL_WAKE_LOCK)

        val assetFileDescriptor = this.context.assets.openFd(fileToPlay)
        mp.setDataSource(
            assetFileDescriptor.getFileDescriptor(),
            assetFileDescriptor.getStartOffset(),
            assetFileDescriptor.getLength()
        )
        // The descriptor can be closed once setDataSource has returned.
        assetFileDescriptor.close()
        mp.setOnCompletionListener(listener)
        mp.setLooping(true)
        mp.prepare()
        mp.start()

        // Gradually nudge the volume toward the desired level every 3 seconds.
        val timer = Timer()
        this.timer = timer
        // The first tick runs immediately, then every 3000 ms on the Timer thread.
        timer.scheduleAtFixedRate(
            object : TimerTask() {
                override fun run() {
                    stepVolume()
                }
            }, 0, 3000
        )
    }

    /**
     * Gradually increases the stream volume once per timer tick to create a smooth fade.
     */
    @Synchronized
    private fun stepVolume() {
        if (timer == null) {
            return
        }
        // The step is targetVolume / 5 in integer division. A target of 15 moves 3, 6, 9, 12, 15
        // over ticks at 0 to 12 s. A target below 5 gives a step of 1, so the volume rises one
        // level per tick. Without fade-in, current already equals target and ticks do nothing.
        if (currentVolume < targetVolume) {
            currentVolume += (targetVolume / 5).coerceAtLeast(1)
            if (currentVolume > targetVolume) {
                currentVolume = targetVolume
            }
            audioManager.setStreamVolume(streamType, currentVolume, 0)
        }
    }

    /**
     * Stops playback and restores the original stream volume.
     */
    @Synchronized
    fun stop() {
        // The timer is cancelled before the volume is restored, so no later tick is scheduled that
        // could raise it again.
        timer?.cancel()
        timer = null

        player?.let { mp ->
            mp.stop()
            mp.release()
            this.player = null
        }

        try {
            // If start() never ran, originalVolume is still 0 and the stream is set to 0.
            audioManager.setStreamVolume(getStreamForDevice(), this.originalVolume, 0)
        } catch (e: Exception) {
            CrashReporter.recordNonFatal(e)
        }
    }

    companion object
}
