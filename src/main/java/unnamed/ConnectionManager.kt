/*
 * Keeps one message queue per room id, builds it on first request and caches it afterwards. Each
 * new entry stacks a socket, a connection manager over it, a keep manager handling reconnect
 * timing, and a queue manager on top. All of them share the injected URL, auth, time, token and
 * gzip collaborators. One lock guards the cache, so callers observing the same room get the same
 * queue.
 */
package unnamed

import android.content.Context

class ConnectionManager(
    private val context: Context,
    private val trueDateRepository: SyncTimeCorrector,
    private val jwtTokenRepository: RemoteTokenProvider,
    private val urlProvider: UrlProvider,
    private val reconnectTimerValueProvider: RetryBackoff,
    private val connectionOptionsProvider: AuthSession,
    private val gzipResponseInterceptor: GzipResponseInterceptor,
    private val gzipRequestInterceptor: GzipRequestInterceptor
) {

    private val lock = Any()
    /**
     * Keys are nullable, so a null room id gets its own cached queue like any other id.
     */
    private val sockets = hashMapOf<Long?, QueueManager>()

    /**
     * Only called while holding lock. The queue is stored in the map before returning, so the next
     * lookup for this room finds it.
     */
    private fun createSocket(roomId: Long?): QueueManager {
        AppLog.tag("SocketHolder").log("Create socket for $roomId")

        val socketManager = SocketManager(
            roomId = roomId,
            context = context,
            authSession = connectionOptionsProvider,
            gzipResponseInterceptor = gzipResponseInterceptor,
            gzipRequestInterceptor = gzipRequestInterceptor
        )
        val connectionManager = SocketConnectionManager(
            socket = socketManager,
            urlProvider = urlProvider,
            authSession = connectionOptionsProvider,
            trueDateRepository = trueDateRepository,
            jwtTokenRepository = jwtTokenRepository,
            retryScheduler = pya.c()
        )
        val keepManager = KeepManager(
            connectionManager = connectionManager,
            reconnectTimerValueProvider = reconnectTimerValueProvider,
            networkScheduler = pya.d(),
            retryScheduler = pya.c()
        )
        val queueManager = QueueManager(
            keepManager = keepManager,
            operationsScheduler = pya.d(),
            heartbeatScheduler = pya.d()
        )

        sockets[roomId] = queueManager
        return queueManager
    }

    /**
     * The lookup and the insert happen under one lock, so two concurrent callers for the same room
     * never build two separate socket stacks.
     */
    private fun getOrCreateSocket(roomId: Long?): QueueManager = synchronized(lock) {
        val socket = sockets[roomId]

        if (socket != null) {
            AppLog.tag("SocketHolder").log("Cached socket for $roomId")
            socket
        } else {
            createSocket(roomId)
        }
    }

    /**
     * The socket is looked up or created inside the block passed to ed8.t, and the result is the
     * queue's message stream.
     */
    fun observeSocket(roomId: Long?) = ed8.t {
        val socket = getOrCreateSocket(roomId)
        socket.observeMessages()
    }
}
