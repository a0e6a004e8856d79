/*
 * Opens an OkHttp WebSocket with identifying headers, sends binary frames, and maps incoming
 * binary frames to SocketData for a single registered Listener. connect, disconnect, send and the
 * close and failure callbacks all read or replace the current socket reference under
 * connectionLock. Call setListener before connect, because events that arrive with no listener are
 * only logged. A close with code 1000 reports onDisconnected, while any other close code or a
 * failure reports onError.
 */
package org.nordatra.geo.network.data.source.remote.manager

import android.content.Context
import android.os.Build

import java.util.TimeZone
import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener

import okio.ByteString

import org.nordatra.geo.network.R
import org.nordatra.geo.network.data.source.remote.mapper.SocketDataMapper
import org.nordatra.geo.network.data.source.remote.model.SocketData

import timber.log.Timber

/**
 * Control socket connection.
 */
class SocketManager(
    private val context: Context,
    private val id: String,
    private val uid: String,
    private val apiKey: String,
    private val token: String,
    private val appVersion: Int,
    private val userType: String
) : WebSocketListener() {

    interface Listener {
        fun onConnected(response: Response)
        fun onDisconnected()
        fun onMessage(socketData: SocketData)
        fun onError(throwable: Throwable, response: Response?)
    }

    /**
     * Guards webSocket, because OkHttp callbacks run on its own threads while connect, disconnect
     * and send are called by the app.
     */
    private val connectionLock = Any()
    private var webSocket: WebSocket? = null
    private var listener: Listener? = null

    private val okHttpClient: OkHttpClient = OkHttpClient()
    private val socketDataMapper: SocketDataMapper = SocketDataMapper()

    fun setListener(listener: Listener) {
        this.listener = listener
    }

    fun connect(url: String) {
        Timber.tag(TAG).i("Connect to $url")
        synchronized(connectionLock) {
            // The id is appended as the child_id query parameter. Spaces in the manufacturer
            // become underscores. The timezone header is the raw offset in minutes without
            // daylight saving, so UTC+3 gives 180.
            val requestBuilder: Request.Builder = Request.Builder()
                .url("$url?child_id=$id")
                .addHeader("Geo-Version", "2.5")
                .addHeader(
                    "Geo-Device",
                    "android/${Build.MANUFACTURER.replace(" ", "_")}/${Build.VERSION.SDK_INT}"
                )
                .addHeader("Geo-AccessToken", apiKey)
                .addHeader("Geo-UserToken", token)
                .addHeader("Geo-AppVersion", appVersion.toString())
                .addHeader("Geo-Session", "")
                .addHeader("Geo-UserUid", uid)
                .addHeader("Geo-Locale", context.getString(R.string.lang))
                .addHeader(
                    "Geo-Timezone",
                    TimeUnit.MILLISECONDS.toMinutes(TimeZone.getDefault().rawOffset.toLong())
                        .toString()
                )
            // The user type header is added only when a non-empty value was given.
            if (userType.isNotEmpty()) {
                requestBuilder.addHeader("Geo-UserType", userType)
            }
            val request = requestBuilder.build()
            // Returns at once; the handshake result arrives later in onOpen or onFailure.
            webSocket = okHttpClient.newWebSocket(request, this)
        }
    }

    fun disconnect() {
        Timber.tag(TAG).i("Disconnect")
        synchronized(connectionLock) {
            // Clearing the reference makes any later send return false until connect runs again.
            webSocket?.close(NORMAL_CLOSURE_STATUS, STOP_WORD)
            webSocket = null
        }
    }

    /**
     * Returns true only when a socket exists and OkHttp accepts the frame. It returns false when
     * disconnected, when OkHttp refuses the frame, or when encoding or sending throws.
     */
    fun send(socketData: SocketData): Boolean {
        synchronized(connectionLock) {
            try {
                if (webSocket != null) {
                    return webSocket!!.send(ByteString.of(*socketData.toByteArray()))
                }
            } catch (exception: Exception) {
                Timber.tag(TAG).e(exception)
            }
        }
        return false
    }

    override fun onOpen(webSocket: WebSocket, response: Response) {
        Timber.tag(TAG)
            .d("onOpen:\n${response.request}\n${response}\n${response.headers}")
        listener?.onConnected(response)
    }

    override fun onMessage(webSocket: WebSocket, text: String) {
        Timber.tag(TAG).d("onMessage: $text")
        // A text frame equal to the stop word closes the connection from this side; any other text
        // is only logged.
        if (text == STOP_WORD) {
            disconnect()
        }
    }

    override fun onMessage(webSocket: WebSocket, bytes: ByteString) {
        Timber.tag(TAG).d("onMessage: ${bytes.size}")
        // Bytes the mapper cannot parse are logged and dropped, so the listener only ever sees
        // mapped data.
        val socketData: SocketData? = try {
            socketDataMapper.map(bytes.toByteArray())
        } catch (error: Exception) {
            Timber.tag(TAG).e(error)
            null
        }
        if (socketData != null) {
            listener?.onMessage(socketData)
        }
    }

    override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
        Timber.tag(TAG).d("onClosing: $reason")
    }

    override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
        Timber.tag(TAG).d("onClosed: $code $reason")
        synchronized(connectionLock) {
            // Identity check: the reference is cleared only if the closed socket is still the
            // current one, so a late callback from an earlier socket leaves a newer connection
            // intact.
            if (this.webSocket === webSocket) {
                this.webSocket = null
            }
        }
        // Only code 1000 counts as a normal disconnect; for example, 1001 reaches the listener as
        // onError with a null response.
        if (code != 1000) {
            listener?.onError(Exception("Socket closed by status $code and message $reason"), null)
        } else {
            listener?.onDisconnected()
        }
    }

    override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
        Timber.tag(TAG).e(
            t,
            "onFailure:\n${response?.request}\n$response\n${response?.headers}"
        )
        synchronized(connectionLock) {
            if (this.webSocket === webSocket) {
                this.webSocket = null
            }
        }
        // Passes the HTTP response, which is null when no handshake response was received.
        listener?.onError(t, response)
    }

    companion object {
        private const val TAG = "SocketManager"
        /**
         * 1000 is the standard WebSocket code for a normal closure.
         */
        private const val NORMAL_CLOSURE_STATUS = 1000
        private const val STOP_WORD = "goodbye"
    }
}
