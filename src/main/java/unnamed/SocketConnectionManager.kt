/*
 * Manages one socket connection through SocketManager and reports its lifecycle to a single
 * ConnectionListener. connect runs lambdas that obtain the refresh token, pair it with a stored or
 * looked-up JWT, build the URL and open the socket on connectionScheduler; disconnect tears the
 * socket down on the same scheduler. SocketManager callbacks update connectionState and are
 * forwarded to the listener, and onOpen also passes the server time to trueDateRepository. Every
 * call into socketManager from connect, disconnect and send is serialized on one lock.
 */
package unnamed

import app.error.EmptyExternalIdException
import app.error.EmptyUrlException
import java.text.SimpleDateFormat
import java.util.Locale
import okhttp3.Response

internal class SocketConnectionManager(
    private val socketManager: SocketManager,
    private val urlProvider: UrlProvider,
    private val connectionOptionsProvider: ConnectionOptionsProvider,
    private val trueDateRepository: TrueDateRepository,
    private val jwtTokenRepository: JwtTokenRepository,
    private val connectionScheduler: ConnectionScheduler
) : SocketManager.Listener {
    private var listener: ConnectionListener? = null
    private var disposable: j43? = null
    /**
     * Volatile, so writes from callbacks and handler lambdas are visible to state() callers on
     * other threads.
     */
    @Volatile
    private var connectionState: ConnectionState = ConnectionState.DISCONNECTED

    /**
     * Guards the socketManager calls in connect, disconnect and send so they never interleave.
     */
    private val lock = Any()

    interface ConnectionListener {
        fun onDisconnected()

        fun onConnected()

        fun onData(data: SocketData)

        fun onError(
            cause: Throwable,
            response: Response?
        )
    }

    init {
        // Registered at construction, so callbacks can arrive before setListener is called; until
        // then they only update connectionState.
        socketManager.setListener(this)
    }

    override fun onFailure(
        throwable: Throwable,
        response: Response?
    ) {
        connectionState = ConnectionState.DISCONNECTED
        listener?.onError(throwable, response)
    }

    override fun onMessage(socketData: SocketData) {
        listener?.onData(socketData)
    }

    override fun onOpen(response: Response) {
        connectionState = ConnectionState.CONNECTED

        // Server time from the handshake "Date" header, local time if it is missing or unparsable
        val date = try {
            val spf = SimpleDateFormat("EEE, d MMM yyyy HH:mm:ss z", Locale.ENGLISH)
            spf.parse(response.headers().get("Date")!!)!!.time
        } catch (e: Throwable) {
            System.currentTimeMillis()
        }

        // Runs even when the local-time fallback was used.
        trueDateRepository.updateCorrectionDelta(date)
        listener?.onConnected()
    }

    override fun onClosed() {
        connectionState = ConnectionState.DISCONNECTED
        listener?.onDisconnected()
    }

    fun setListener(listener: ConnectionListener) {
        this.listener = listener
    }

    fun connect(lastError: Throwable?) {
        Logger.tag("ConnectionManager")
            .log("Connecting from $connectionState")
        connectionState = ConnectionState.CONNECTING
        // Drops any pending connect or disconnect chain before starting a new one.
        disposable?.dispose()

        // Fails with EmptyExternalIdException when no refresh token exists; otherwise that value
        // becomes the external id for the lookup and the URL.
        disposable = qjb.v { connectionOptionsProvider.getRefreshToken() ?: throw EmptyExternalIdException() }
            .r {
                val token = jwtTokenRepository.getStoredToken()
                // A stored JWT is reused; otherwise one is found by the refresh token value.
                if (null == token) {
                    jwtTokenRepository.findByExternalId(it).y { tok -> Pair(tok, it) }
                } else {
                    qjb.x(Pair(token, it))
                }
            }
            .y {
                // lastError goes into the URL, and a null URL fails the chain with
                // EmptyUrlException.
                val url = urlProvider.buildUrl(
                    it.second!!,
                    connectionOptionsProvider.getAuthState(),
                    trueDateRepository.getCorrectedTime(),
                    lastError
                ) ?: throw EmptyUrlException()
                Triple(url, it.first, it.second)
            }
            .J(connectionScheduler)
            .z(connectionScheduler)
            .H({
                // Marks the sync time immediately before connecting, under the same lock.
                synchronized(lock) {
                    trueDateRepository.markSyncTime()
                    socketManager.connect(it.first, it.second!!, it.third!!)
                }
                // Clearing the handle means a later dispose call is skipped.
                disposable = null
            }, {
                // Failures here, including both exceptions above, reset the state and reach the
                // listener with a null response.
                Logger.tag("ConnectionManager").error(it)
                connectionState = ConnectionState.DISCONNECTED
                listener?.onError(it!!, null)
                disposable = null
            })
    }

    fun disconnect() {
        Logger.tag("ConnectionManager")
            .log("Disconnecting from $connectionState")
        // DISCONNECTING remains until a callback such as onClosed or onFailure sets DISCONNECTED.
        connectionState = ConnectionState.DISCONNECTING
        disposable?.dispose()
        disposable = en1.t { synchronized(lock) { socketManager.disconnect() } }
            .H(connectionScheduler)
            .w(connectionScheduler)
            .F({
                disposable = null
            }, {
                Logger.tag("ConnectionManager").error(it)
                disposable = null
            })
    }

    fun send(socketData: SocketData): Boolean {
        Logger.tag("ConnectionManager")
            .log("Send ${socketData.getCommandId()}")
        // Returns whatever socketManager.send reports for this data.
        return synchronized(lock) {
            socketManager.send(socketData)
        }
    }

    /**
     * Reads the volatile field without taking the lock.
     */
    fun state() = connectionState

    companion object
}
