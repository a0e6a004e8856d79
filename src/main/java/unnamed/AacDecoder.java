/*
 * Decodes a stream of AAC packets into 16-bit PCM on its own thread, plays it through an
 * AudioTrack, and publishes a loudness level for each decoded buffer. configure2 builds the codec
 * from the first packet and starts the thread; enqueue appends later packets to inputQueue, which
 * run drains in order under that list's lock. The track is shared between run and callers of
 * setPlaybackEnabled, so every access to it is synchronized on this object. It is built lazily
 * from the codec's output format and rebuilt whenever it is missing or a write fails. requestStop
 * only raises a flag that run polls, after which run releases the codec and the track.
 */
package unnamed;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.Build;
import android.os.Process;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public class AacDecoder extends Thread implements AudioDecoderInput {

    private MediaCodec codec;

    /**
     * Indexed by the AAC sampling-frequency index carried in a packet's getFlags(), so index 4
     * selects 44100 Hz; an index above 11 throws ArrayIndexOutOfBoundsException.
     */
    private static final int[] SAMPLE_RATES = {96000, 88200, 64000, 48000,
            44100, 32000, 24000, 22050,
            16000, 12000, 11025, 8000};
    private final CaseAnalyticsTracker listener;
    private final ArrayList<StreamBuffer> inputQueue = new ArrayList<>();

    private SessionTimer callback;
    /**
     * Set from other threads by requestStop and read by run between codec steps, as well as by
     * enqueue and setPlaybackEnabled.
     */
    private final AtomicBoolean stopped = new AtomicBoolean(false);
    private boolean initialized = false;
    private AudioTrack audioTrack;
    private boolean playbackEnabled = true;
    private final BehaviorSubject2<Integer> levelSubject = BehaviorSubject2.create();
    private AudioManager audioManager;
    /**
     * One-shot guards for analytics events; run resets all three at its start, so each event fires
     * at most once per run.
     */
    private boolean outputStarted = false;
    private boolean playbackStarted = false;
    private boolean stalled = false;
    /**
     * Set only on the first successful write, so the ten-second check measures from the start of
     * playback.
     */
    private long lastWriteTime = 0;

    public AacDecoder(CaseAnalyticsTracker listener, SessionTimer callback, Context context) {
        this.listener = listener;
        this.callback = callback;
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    /**
     * Rebuilds the track from the codec's current output format, so it can only run after the
     * codec has produced output or reported INFO_OUTPUT_FORMAT_CHANGED. Any existing track is
     * stopped first, and the buffer is twice the platform minimum for the rate and channel mask.
     * If construction throws IllegalArgumentException, or the track is not initialized, it is
     * released and left null, and run retries on the next output buffer.
     */
    private synchronized void startAudioTrack() {
        stopTrack();
        MediaFormat outputFormat = codec.getOutputFormat();
        int sample_rate = outputFormat.getInteger(MediaFormat.KEY_SAMPLE_RATE);
        int channel_count = outputFormat.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
        // Any channel count other than 1 is played as stereo.
        int channels = channel_count == 1
                ? AudioFormat.CHANNEL_OUT_MONO
                : AudioFormat.CHANNEL_OUT_STEREO;
        int bufferSize = AudioTrack.getMinBufferSize(sample_rate, channels, AudioFormat.ENCODING_PCM_16BIT) * 2;
        // Only the pre-Q constructor uses this; on Q and later, createAudioTrack picks a usage
        // from the same flag instead.
        int streamType = playbackEnabled ? AudioManager.STREAM_MUSIC : AudioManager.STREAM_VOICE_CALL;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                createAudioTrack(sample_rate, channels, bufferSize);
            } else {
                audioTrack = new AudioTrack(streamType, sample_rate, channels,
                        AudioFormat.ENCODING_PCM_16BIT, bufferSize,
                        AudioTrack.MODE_STREAM);
            }
            audioTrack.setVolume(AudioTrack.getMaxVolume());
        } catch (IllegalArgumentException e) {
            Logger.tag("sound_around").e(e, "Can't init audio track");
            audioTrack = null;
        }
        if (audioTrack != null && audioTrack.getState() == AudioTrack.STATE_INITIALIZED) {
            audioTrack.play();
        } else {
            releaseTrack();
        }
    }

    /**
     * Microseconds spanned by one 1024-sample frame at the rate for this index. Index 4 (44100 Hz)
     * gives 1024 / 44100 * 1e6, about 23219 after truncation; index 3 (48000 Hz) gives 21333.
     */
    private long frameDurationUs(int packetType) {
        return (long) (1024.0f / SAMPLE_RATES[packetType] * 1000000.0f);
    }

    @Override
    public Observable<Integer> getLevelStream() {
        return levelSubject;
    }

    @Override
    public synchronized void configure2(DataPacket buffer) {

        inputQueue.clear();
        StreamBuffer aacBuffer = (StreamBuffer) buffer;
        // AAC specific config
        ByteBuffer csd0 = ByteBuffer.allocate(2);
        int audioProfileValue = aacBuffer.getHeaderSize() << 3;
        audioProfileValue |= aacBuffer.getFlags() >> 1;
        csd0.put(0, (byte) audioProfileValue);

        int samplingFreqIndexValue = aacBuffer.getFlags() << 7 & 255;
        samplingFreqIndexValue |= aacBuffer.getPosition() << 3;

        csd0.put(1, (byte) samplingFreqIndexValue);
        // Codec creating
        String mime = "audio/mp4a-latm";
        int sampleRateIndex = aacBuffer.getFlags();
        int sampleRate = SAMPLE_RATES[sampleRateIndex];
        int channelCount = aacBuffer.getPosition();
        MediaFormat format = MediaFormat.createAudioFormat(mime, sampleRate, channelCount);
        format.setInteger(MediaFormat.KEY_AAC_PROFILE, aacBuffer.getHeaderSize());
        // Tells the decoder that each input packet carries its own ADTS header.
        format.setInteger(MediaFormat.KEY_IS_ADTS, 1);
        format.setByteBuffer("csd-0", csd0);
        try {
            codec = MediaCodec.createDecoderByType(mime);
            codec.configure(format, null, null, 0);
            codec.start();
        } catch (Exception e) {
            Logger.e(e);
        }

        // The thread starts only when a codec object was created; if createDecoderByType throws,
        // codec stays null and nothing runs.
        initialized = codec != null;

        if (initialized) {
            inputQueue.add(aacBuffer);
            start();
        }
    }

    @Override
    public void enqueue(DataPacket buffer) {
        StreamBuffer aacBuffer = (StreamBuffer) buffer;
        if (stopped.get()) {
            return;
        }
        synchronized (inputQueue) {
            inputQueue.add(aacBuffer);
            inputQueue.notify();
        }
    }

    @Override
    public void requestStop() {
        stopped.set(true);
    }

    @Override
    public synchronized void setPlaybackEnabled(boolean playbackEnabled) {
        this.playbackEnabled = playbackEnabled;
        if (stopped.get()) {
            return;
        }
        // make sure audio track is created with new type
        stopTrack();
    }

    private ByteBuffer getInputBuffer(int id) {
        return codec.getInputBuffer(id);
    }

    private void createAudioTrack(int sample_rate, int channels, int bufferSize) {
        // ALLOW_CAPTURE_BY_NONE keeps other apps from capturing this playback.
        int usage = playbackEnabled ? AudioAttributes.USAGE_MEDIA : AudioAttributes.USAGE_VOICE_COMMUNICATION;
        AudioAttributes audioAttributes = new AudioAttributes.Builder()
                .setAllowedCapturePolicy(AudioAttributes.ALLOW_CAPTURE_BY_NONE)
                .setUsage(usage)
                .build();
        AudioFormat format = new AudioFormat.Builder()
                .setSampleRate(sample_rate)
                .setChannelMask(channels)
                .setEncoding(AudioFormat.ENCODING_PCM_16BIT)
                .build();
        audioTrack = new AudioTrack.Builder()
                .setAudioAttributes(audioAttributes)
                .setAudioFormat(format)
                .setBufferSizeInBytes(bufferSize)
                .setTransferMode(AudioTrack.MODE_STREAM)
                .build();
    }

    @Override
    public void run() {

        if (!initialized) {
            return;
        }
        outputStarted = false;
        playbackStarted = false;
        stalled = false;

        // A negative value raises the scheduling priority of the decoding thread.
        Process.setThreadPriority(-19);

        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        byte[] rawAudio = null;
        StreamBuffer aacBuffer = null;
        boolean eos = false;
        long packetTimeStamp = 0;
        int outBufferIndex;
        int inputBufferId;
        while (!eos) {
            if (stopped.get()) {
                break;
            }

            // A packet that found no free input buffer stays in aacBuffer and is retried on the
            // next iteration before a new one is taken, which keeps packets in order.
            if (aacBuffer == null) {
                synchronized (inputQueue) {
                    aacBuffer = inputQueue.size() > 0 ? inputQueue.remove(0) : null;
                }
                if (stopped.get()) {
                    break;
                }
            }

            if (aacBuffer != null) {
                try {
                    inputBufferId = codec.dequeueInputBuffer(10000);
                } catch (IllegalStateException e) {
                    break;
                }
                if (stopped.get()) {
                    break;
                }
                if (inputBufferId >= 0) {
                    ByteBuffer inputBuffer = getInputBuffer(inputBufferId);
                    inputBuffer.clear();
                    inputBuffer.put(aacBuffer.getData(), 0, aacBuffer.getLength());
                    try {
                        // Timestamps are synthetic: they start at 0 and advance by one frame
                        // duration per queued packet, using that packet's own frequency index.
                        codec.queueInputBuffer(inputBufferId, 0, aacBuffer.getLength(), packetTimeStamp, 0);
                    } catch (IllegalStateException e) {
                        break;
                    }
                    packetTimeStamp += frameDurationUs(aacBuffer.getFlags());
                    aacBuffer = null;
                }
            }
            outBufferIndex = -1;
            try {
                outBufferIndex = codec.dequeueOutputBuffer(info, 10000);
            } catch (Exception e) {
                Logger.e(e);
                break;
            }
            if (stopped.get()) {
                break;
            }

            if (outBufferIndex >= 0) {
                // Codec-configuration output carries no PCM and is skipped.
                if ((info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                    codec.releaseOutputBuffer(outBufferIndex, false);
                    continue;
                }
                // If the end-of-stream buffer is empty, the continue below still ends the loop,
                // because the while condition tests eos.
                if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    eos = true;
                }
                int size = info.size;
                if (size <= 0) {
                    codec.releaseOutputBuffer(outBufferIndex, false);
                    continue;
                }
                // The array is reused and reallocated only when the buffer size changes.
                if (rawAudio == null || rawAudio.length != size) {
                    rawAudio = new byte[size];
                }
                ByteBuffer outputBuffer = codec.getOutputBuffer(outBufferIndex);
                outputBuffer.position(info.offset);
                outputBuffer.get(rawAudio, 0, info.size);
                outputBuffer.clear();

                computeLevel(rawAudio);
                codec.releaseOutputBuffer(outBufferIndex, false);
                if (!outputStarted) {
                    outputStarted = true;
                    listener.trackLiveFirstPacketDecoded();
                }
                // Synchronized with startAudioTrack, stopTrack and setPlaybackEnabled, so another
                // thread cannot release the track in the middle of a write.
                synchronized (this) {
                    if (audioTrack != null) {
                        try {
                            int written = audioTrack.write(rawAudio, 0, size);
                            if (written >= 0) {
                                if (!playbackStarted) {
                                    playbackStarted = true;
                                    listener.trackLiveSoundPlayed();
                                    callback.start();
                                    lastWriteTime = System.currentTimeMillis();
                                }
                                // Fires once, when more than 10 000 ms have passed since the first
                                // successful write; it is checked only when a later write
                                // succeeds.
                                if (!stalled && System.currentTimeMillis() - lastWriteTime > 10 * 1000) {
                                    stalled = true;
                                    listener.trackListeningTenSeconds();
                                }
                                // A successful write skips the track rebuild at the end of the
                                // loop. A null track, a negative write result or an exception
                                // falls through, so this buffer is not played and a new track is
                                // built instead.
                                continue;
                            }
                        } catch (Exception e) {
                            CrashReporter.report(e);
                        }
                    }
                }
                // a missing or failed audio track is recreated below
            } else if (outBufferIndex != MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                // Other negative indices, such as a try-again timeout, just loop;
                // INFO_OUTPUT_FORMAT_CHANGED falls through so the track is rebuilt for the new
                // rate and channels.
                continue;
            }

            startAudioTrack();
        }

        // Stop and release are guarded separately, so a failing stop still lets release run.
        try {
            codec.stop();
        } catch (Exception e) {
            Logger.e(e);
        }
        try {
            codec.release();
        } catch (Exception e) {
            Logger.e(e);
        }

        stopTrack();
    }

    /**
     * Maps a mean dBV to a non-negative level by truncating it toward zero, scaling by 5.2 and
     * adding 100. For -6.02 dBV, the cast gives -6, and -6 * 5.2 + 100 = 68.8, which is returned
     * as 68. A value of 0 dBV gives 100, and anything at or below -20 dBV is clamped to 0.
     */
    private int toLevel(double audioLevel) {
        int base = 100;
        double tuningFactor = 5.2;
        audioLevel = (int) audioLevel;
        audioLevel = audioLevel * tuningFactor + base;
        return Math.max((int) audioLevel, 0);
    }

    /**
     * Reads samples as 16-bit little-endian PCM pairs and averages 20*log10(|s|/32768) over them.
     * Zero samples give negative infinity, so they are left out of the sum but still counted in
     * the divisor. A buffer whose samples are all at ±16384 averages about -6.02 dBV and is
     * published as level 68.
     */
    private void computeLevel(byte[] samples) {
        double dbvSum = 0;

        double dbv;
        short buffer;
        int i = 0;
        while (i < samples.length) {
            buffer = (short) ((samples[i] & 0xFF) | (samples[i + 1] & 0xFF) << 8);
            dbv = 20 * Math.log10(Math.abs(buffer) / 32768.0);
            if (!Double.isInfinite(dbv)) {
                dbvSum += dbv;
            }
            i += 2;
        }
        int newLevel = toLevel(dbvSum / (samples.length / 2.0f));
        levelSubject.onNext(newLevel);
    }

    /**
     * Releases without stopping; stopTrack stops first and then calls this. The field is nulled
     * even if release throws, so the next output buffer builds a new track.
     */
    private synchronized void releaseTrack() {
        if (audioTrack == null) {
            return;
        }
        try {
            audioTrack.release();
        } catch (Exception e) {
            Logger.e(e);
        }
        audioTrack = null;
    }

    private synchronized void stopTrack() {
        if (audioTrack == null) {
            return;
        }
        try {
            audioTrack.stop();
        } catch (Exception e) {
            Logger.e(e);
        }
        releaseTrack();
    }
}
