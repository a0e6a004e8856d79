/*
 * Keeps a socket link open while observeSocketData has subscribers and reopens it after failures.
 * It registers as listener of connectionManager; its start and stop callbacks emit START and STOP
 * commands into socketDataSubject, and onFailure queues one delayed reconnect. connect and
 * disconnect act on the manager's current state and, when it is mid-transition, record the
 * opposite request in the pending flags so start or stop can carry it out once the transition
 * ends.
 */
package unnamed

import okhttp3.Response
import java.util.concurrent.TimeUnit

internal class KeepManager(
    private val connectionManager: SocketConnectionManager,
    private val reconnectTimerValueProvider: ReconnectTimerValueProvider,
    private val timerScheduler: hya,
    private val reconnectScheduler: hya,
) : SocketConnectionManager.Listener {

    // Set when a connect was requested while the previous connection was still closing
    @Volatile
    private var disconnectPending = false

    // Set when a disconnect was requested while a connection was still being opened
    @Volatile
    private var connectPending = false

    /**
     * Handle of the queued wait-then-reconnect chain; non-null means one is queued, and connect
     * and disconnect dispose it.
     */
    private var reconnectJob: j43? = null
    /**
     * Failures since the last start or first subscriber; fed to nextDelay to pick the wait.
     */
    private var reconnectAttempts = 0
    /**
     * Current subscribers of observeSocketData; a reconnect only reopens the link while this is
     * above zero.
     */
    private var activeCount = 0

    /**
     * Every emission into socketDataSubject is made under socketDataLock; connectionLock covers
     * state checks against connectionManager and the pending flags; counterLock covers
     * activeCount.
     */
    private val socketDataLock = Any()
    private val connectionLock = Any()
    private val counterLock = Any()

    private val socketDataSubject: yx9<SocketData> = yx9.j1()

    init {
        connectionManager.addListener(this)
    }

    /**
     * Emits STOP, then runs a connect that was deferred because it came while the link was
     * closing.
     */
    override fun stop() {
        synchronized(socketDataLock) {
            socketDataSubject.e(SocketData(LocationCommand.STOP))
        }
        synchronized(connectionLock) {
            if (disconnectPending) {
                disconnectPending = false
                connect(null)
            }
        }
    }

    override fun sendSocketData(socketData: SocketData) {
        synchronized(socketDataLock) {
            socketDataSubject.e(socketData)
        }
    }

    override fun onFailure(throwable: Throwable, response: Response?) {
        scheduleReconnect(throwable)
    }

    /**
     * If a disconnect came while the link was opening, the new link is closed at once and no START
     * is emitted; otherwise START is emitted after connectionLock is released.
     */
    override fun start() {
        var shouldSendStart = false
        reconnectAttempts = 0
        synchronized(connectionLock) {
            when {
                connectPending -> {
                    connectPending = false
                    disconnect()
                }
                else -> {
                    shouldSendStart = true
                }
            }
        }
        if (shouldSendStart) {
            synchronized(socketDataLock) {
                socketDataSubject.e(SocketData(LocationCommand.START))
            }
        }
    }

    fun sendSocketDataAsync(socketData: SocketData): qjb<Boolean> {
        return qjb.v {
            sendIfConnected(socketData)
        }
    }

    /**
     * The first hook connects and resets attempts when the count goes from 0 to 1; the second
     * disconnects when it falls back to 0. E.g. with two subscribers, one leaving leaves the count
     * at 1 and the link open.
     */
    fun observeSocketData(): ed8<SocketData> {
        return socketDataSubject
            .H {
                synchronized(counterLock) {
                    if (activeCount == 0) {
                        reconnectAttempts = 0
                        connect(null)
                    }
                    activeCount++
                }
            }
            .z {
                synchronized(counterLock) {
                    activeCount--
                    if (activeCount == 0) {
                        disconnect()
                    }
                }
            }
    }

    /**
     * Returns false without sending unless the state is CONNECTED; otherwise returns the result of
     * send.
     */
    private fun sendIfConnected(socketData: SocketData): Boolean {
        return synchronized(connectionLock) {
            if (connectionManager.connectionState() == ConnectionState.CONNECTED) {
                connectionManager.send(socketData)
            } else {
                false
            }
        }
    }

    /**
     * Disposes any queued reconnect first, so this call replaces it. A connect only opens from
     * DISCONNECTED. While CONNECTING it cancels a pending disconnect. While DISCONNECTING it sets
     * disconnectPending, which stop later acts on.
     */
    private fun connect(e: Throwable?) {
        krc.i(TAG).a("Connect")
        synchronized(connectionLock) {
            reconnectJob?.dispose()
            reconnectJob = null
            when (connectionManager.connectionState()) {
                ConnectionState.DISCONNECTED -> {
                    connectionManager.connect(e)
                }
                ConnectionState.CONNECTING -> {
                    connectPending = false
                    krc.i(TAG).a("Wait connect")
                }
                ConnectionState.CONNECTED -> {
                    krc.i(TAG).a("Already connected")
                }
                ConnectionState.DISCONNECTING -> {
                    disconnectPending = true
                    krc.i(TAG).a("Wait disconnect")
                }
            }
        }
    }

    /**
     * Mirror of connect. It closes only from CONNECTED. While CONNECTING it sets connectPending,
     * which start acts on. While DISCONNECTING it cancels a deferred connect.
     */
    private fun disconnect() {
        krc.i(TAG).a("Disconnect")
        synchronized(connectionLock) {
            reconnectJob?.dispose()
            reconnectJob = null
            when (connectionManager.connectionState()) {
                ConnectionState.DISCONNECTED -> {
                    krc.i(TAG).a("Already disconnected")
                }
                ConnectionState.CONNECTING -> {
                    connectPending = true
                    krc.i(TAG).a("Wait connect")
                }
                ConnectionState.CONNECTED -> {
                    connectionManager.disconnect()
                }
                ConnectionState.DISCONNECTING -> {
                    disconnectPending = false
                    krc.i(TAG).a("Wait disconnect")
                }
            }
        }
    }

    /**
     * At most one chain is queued; further failures meanwhile only raise the attempt count read by
     * the next delay lookup. On error the job is cleared so a later failure can queue again.
     */
    private fun scheduleReconnect(e: Throwable) {
        krc.i(TAG).a("Schedule reconnect")
        reconnectAttempts++
        synchronized(connectionLock) {
            if (reconnectJob == null) {
                reconnectJob = en1
                    .i {
                        startReconnectTimer(e)
                    }
                    .H(reconnectScheduler)
                    .F(
                        {
                            reconnect(e)
                        },
                        { e ->
                            reconnectJob = null
                            krc.i(TAG).e(e)
                        },
                    )
            }
        }
    }

    /**
     * Emits STOP carrying the failure, then builds the wait from nextDelay(reconnectAttempts)
     * taken as seconds; e.g. the third failure since start uses nextDelay(3).
     */
    private fun startReconnectTimer(e: Throwable): do1 {
        synchronized(socketDataLock) {
            socketDataSubject.e(SocketData(command = LocationCommand.STOP, throwable = e))
        }
        val delay = reconnectTimerValueProvider.nextDelay(reconnectAttempts)
        krc.i(TAG).a("Wait timer $delay")
        return en1.M(delay, TimeUnit.SECONDS, timerScheduler)
    }

    /**
     * If every subscriber left during the wait, the job is cleared and nothing reopens.
     */
    private fun reconnect(e: Throwable) {
        krc.i(TAG).a("Reconnect")
        synchronized(counterLock) {
            reconnectJob = null
            if (activeCount > 0) {
                connect(e)
            }
        }
    }

    companion object {
        private const val TAG = "KeepManager"
    }
}
