/*
 * Declares a recording controller contract: Observable streams for segments, state, timer and
 * countdown, synchronous snapshots of that state, and lifecycle calls from prepare through
 * release.
 */
package unnamed

interface RecordingController {
    val segmentFlow: Observable<ErrorType>
    val stateFlow: Observable<LiveState>
    val timerFlow: Observable<Int>
    val countdownFlow: Observable<Int>
    val settings: LiveMode
    val isSupported: Boolean
    val isRecording: Boolean
    val elapsedSeconds: Int

    val segments: List<ErrorType>

    suspend fun collectSegments(): List<ErrorType>

    fun prepare()
    fun start(isFromSos: Boolean = false, isFromBackground: Boolean = false)
    /**
     * Both flags have defaults, so a plain stop() call works; the meaning of the returned Int is
     * left to implementations.
     */
    fun stop(isTimeOut: Boolean = false, error: String? = null): Int
    fun pause()
    fun resume()
    fun release()
    fun reset()
    fun cancel()

    fun getState(): LiveState

    fun isStarted(): Boolean

    fun isPaused(): Boolean

    fun isMuted(): Boolean

    fun setMuted(value: Boolean)
    fun setPrivate(value: Boolean)

    fun permissionRequest(): Completable
}
