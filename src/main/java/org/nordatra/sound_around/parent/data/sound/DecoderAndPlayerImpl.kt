package org.nordatra.sound_around.parent.data.sound

import android.media.AudioFormat
import android.media.AudioManager
import android.media.AudioTrack
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import kotlin.math.abs
import kotlin.math.min
import org.nordatra.sound_around.parent.LiveAnalytics
import org.nordatra.sound_around.parent.data.sound.transport.AudioPacket
import org.nordatra.sound_around.parent.domain.DecoderAndPlayer
import org.nordatra.sound_around.parent.domain.TransportPacket
import org.nordatra.sound_around.parent.tools.StopAfterStartReasonMetricMeter
import timber.log.Timber

/**
 * Plays the live connection's PCM packets through an AudioTrack (voice stream, so the proximity
 * switch and the earpiece apply) and measures each packet's peak as the volume.
 */
internal class DecoderAndPlayerImpl(
    private val liveAnalytics: LiveAnalytics,
    private val stopReasonMetricMeter: StopAfterStartReasonMetricMeter
) : DecoderAndPlayer {

    private val volumeSubject = PublishSubject.create<Int>()
    private var track: AudioTrack? = null
    private var packetsPlayed = 0

    @Synchronized
    override fun start() {
        if (track != null) return
        packetsPlayed = 0
        track = try {
            val minBuffer = AudioTrack.getMinBufferSize(
                AudioPacket.SAMPLE_RATE, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT
            )
            @Suppress("DEPRECATION")
            AudioTrack(
                AudioManager.STREAM_VOICE_CALL, AudioPacket.SAMPLE_RATE, AudioFormat.CHANNEL_OUT_MONO,
                AudioFormat.ENCODING_PCM_16BIT, maxOf(minBuffer, AudioPacket.SAMPLE_RATE), AudioTrack.MODE_STREAM
            ).apply {
                try {
                    play()
                } catch (e: Exception) {
                    release()
                    throw e
                }
            }
        } catch (e: Exception) {
            Timber.e(e, "Can't open the player")
            stopReasonMetricMeter.stop(StopAfterStartReasonMetricMeter.REASON_PLAYER_ERROR)
            null
        }
    }

    @Synchronized
    override fun play(packet: TransportPacket) {
        val data = (packet as? AudioPacket)?.data ?: return
        val player = track ?: return
        if (packetsPlayed == 0) liveAnalytics.trackFirstPacketDecoded()
        player.write(data, 0, data.size - data.size % 2)
        if (packetsPlayed == 0) liveAnalytics.trackFirstSoundPlayed()
        packetsPlayed++
        volumeSubject.onNext(volumeOf(data))
    }

    @Synchronized
    override fun stop() {
        track?.let {
            try {
                it.stop()
            } catch (e: IllegalStateException) {
                Timber.d(e)
            }
            it.release()
        }
        track = null
    }

    override fun observeVolume(): Observable<Int> = volumeSubject

    /** The peak of the 16-bit samples, as a share of full scale from 0 to 100. */
    private fun volumeOf(data: ByteArray): Int {
        var peak = 0
        var i = 0
        while (i + 1 < data.size) {
            val sample = (data[i].toInt() and 0xFF) or (data[i + 1].toInt() shl 8)
            peak = maxOf(peak, abs(sample.toShort().toInt()))
            i += 2
        }
        return min(100, peak * 100 / Short.MAX_VALUE)
    }
}
