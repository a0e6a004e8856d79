package org.nordatra.sound_around.parent.data.sound.transport

import com.google.gson.Gson
import com.google.gson.JsonObject
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.TimeUnit
import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okio.ByteString
import org.nordatra.auth.UserManager
import org.nordatra.child.api.ChildProvider
import org.nordatra.sound_around.LiveSessionProvider
import org.nordatra.sound_around.parent.LiveAnalytics
import org.nordatra.sound_around.parent.api.LiveError
import org.nordatra.sound_around.parent.api.LiveState
import org.nordatra.sound_around.parent.domain.LiveTransport
import org.nordatra.sound_around.parent.domain.TransportPacket
import org.nordatra.sound_around.parent.tools.StopAfterStartReasonMetricMeter
import org.nordatra.urls.domain.UrlsProvider
import timber.log.Timber

/** A piece of the child's sound as it came: 16-bit little-endian mono PCM at [SAMPLE_RATE]. */
internal class AudioPacket(val data: ByteArray) : TransportPacket {
    companion object {
        const val SAMPLE_RATE = 8000
    }
}

/**
 * The live connection to the audio monitoring server (its host and port from the settings): a web
 * socket for the selected child, signed with the user's token and the session id. The server sends
 * the sound as binary frames and its state and errors as JSON text frames ({"state": "playing"} or
 * {"error": "<LiveError name>"}). The session plays from the first sound that comes.
 */
internal class LiveTransportImpl(
    private val urlsProvider: UrlsProvider,
    private val childProvider: ChildProvider,
    private val gson: Gson,
    private val analytics: LiveAnalytics,
    private val lowSpeedDisconnector: LowSpeedDisconnector,
    private val speedCalculator: SpeedCalculator,
    private val userManager: UserManager,
    private val stopReasonMetricMeter: StopAfterStartReasonMetricMeter,
    private val liveSessionProvider: LiveSessionProvider
) : LiveTransport {

    private val client = OkHttpClient.Builder()
        .readTimeout(0, TimeUnit.MILLISECONDS)
        .build()

    private val stateSubject = BehaviorSubject.createDefault<LiveState>(LiveState.Stopped)
    private val errorSubject = PublishSubject.create<LiveError>()

    @Volatile
    private var session: Session? = null

    override fun start(consumer: (TransportPacket) -> Unit) {
        synchronized(this) {
            if (session != null) return
            val token = userManager.user?.token
            val childId = childProvider.current?.childId
            if (token == null || childId == null) {
                errorSubject.onNext(LiveError.IoError)
                return
            }
            speedCalculator.reset()
            stateSubject.onNext(LiveState.Connecting)
            analytics.trackTryConnect()
            val request = Request.Builder().url(liveUrl(token, childId)).build()
            session = Session(consumer).also { it.socket = client.newWebSocket(request, it) }
        }
    }

    override fun stop() {
        val current = synchronized(this) { session.also { session = null } } ?: return
        current.close()
        if (stateSubject.value == LiveState.Playing) {
            analytics.trackStoppedNormally(afterStart = true)
            stopReasonMetricMeter.stop(StopAfterStartReasonMetricMeter.REASON_NORMAL)
        } else {
            analytics.trackStoppedNormally(afterStart = false)
        }
        stateSubject.onNext(LiveState.Stopped)
    }

    override fun observeState(): Observable<LiveState> = stateSubject.distinctUntilChanged()

    override fun observeError(): Observable<LiveError> = errorSubject

    override fun getAverageInputDataSpeed(periodInSeconds: Int): Int =
        speedCalculator.getAverageSpeed(periodInSeconds)

    /** wss://<audio monitoring host>[:<port>]/sound/live: the host of the settings may carry its port. */
    private fun liveUrl(token: String, childId: String): HttpUrl {
        val host = urlsProvider.getAudioMonitoringHost()
        val authority = if (host.contains(':')) host else "$host:${urlsProvider.getAudioMonitoringPort()}"
        return HttpUrl.Builder()
            .scheme("https")
            .encodedAuthority(authority)
            .encodedPath(LIVE_PATH)
            .addQueryParameter("u", token)
            .addQueryParameter("childId", childId)
            .addQueryParameter("sessionId", liveSessionProvider.sessionId)
            .build()
    }

    /** Ends [session] from the server's or the network's side, with [error] when there is one. */
    private fun end(session: Session, error: LiveError?, reason: String) {
        val ended = synchronized(this) {
            if (this.session === session) {
                this.session = null
                true
            } else false
        }
        if (!ended) return
        session.close()
        stopReasonMetricMeter.stop(reason)
        error?.let(errorSubject::onNext)
        stateSubject.onNext(LiveState.Stopped)
    }

    private fun HttpUrl.Builder.encodedAuthority(authority: String): HttpUrl.Builder {
        val port = authority.substringAfterLast(':').toIntOrNull()
        host(authority.substringBeforeLast(':'))
        if (port != null) port(port)
        return this
    }

    private inner class Session(private val consumer: (TransportPacket) -> Unit) : WebSocketListener() {
        var socket: WebSocket? = null
        private var playing = false
        private val timeout: Disposable = Observable.timer(CONNECT_TIMEOUT_SECONDS, TimeUnit.SECONDS)
            .subscribe {
                if (!playing) {
                    analytics.trackConnectionTimeout()
                    end(this, LiveError.IoError, StopAfterStartReasonMetricMeter.REASON_IO_ERROR)
                }
            }
        private var lowSpeed: Disposable? = null

        fun close() {
            timeout.dispose()
            lowSpeed?.dispose()
            socket?.close(NORMAL_CLOSURE, null)
        }

        override fun onMessage(webSocket: WebSocket, bytes: ByteString) {
            speedCalculator.onReceived(bytes.size)
            if (!playing) {
                playing = true
                timeout.dispose()
                analytics.trackStarted()
                stopReasonMetricMeter.start()
                stateSubject.onNext(LiveState.Playing)
                lowSpeed = lowSpeedDisconnector.observeDisconnect(speedCalculator::getAverageSpeed)
                    .subscribe { end(this, LiveError.IoError, StopAfterStartReasonMetricMeter.REASON_LOW_SPEED) }
            }
            consumer(AudioPacket(bytes.toByteArray()))
        }

        override fun onMessage(webSocket: WebSocket, text: String) {
            val message = try {
                gson.fromJson(text, JsonObject::class.java)
            } catch (e: Exception) {
                Timber.e(e, "Unreadable live message")
                return
            }
            val error = message.get("error")?.asString
                ?.let { name -> LiveError.values().firstOrNull { it.name == name } ?: LiveError.IoError }
            if (error != null) {
                if (error == LiveError.StoppedByChild) analytics.trackDataStoppedFromChild()
                end(this, error, if (error == LiveError.StoppedByChild) {
                    StopAfterStartReasonMetricMeter.REASON_STOPPED_BY_CHILD
                } else {
                    StopAfterStartReasonMetricMeter.REASON_IO_ERROR
                })
            }
        }

        override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
            webSocket.close(NORMAL_CLOSURE, null)
            end(this, null, StopAfterStartReasonMetricMeter.REASON_NORMAL)
        }

        override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
            Timber.d(t, "Live connection failed")
            if (playing) analytics.trackIoErrorDuringPlaying() else analytics.trackIoErrorDuringConnection()
            end(this, LiveError.IoError, StopAfterStartReasonMetricMeter.REASON_IO_ERROR)
        }
    }

    private companion object {
        const val LIVE_PATH = "/sound/live"
        const val NORMAL_CLOSURE = 1000
        const val CONNECT_TIMEOUT_SECONDS = 30L
    }
}
