/*
 * Sends socket messages through keepManager and tells each message's callback whether the send
 * counts as delivered. Incoming COORDINATES_ACCEPTED and OFFLINE_COORDINATES_ACCEPTED messages
 * seen by observeMessages become ONLINE and OFFLINE values on stateSubject, which the send
 * pipeline waits on after a successful send. That pipeline is shared state. It is started by the
 * first observeMessages subscriber and disposed when the last one finishes, with the count kept
 * under lock. Accept replies therefore only reach the pipeline while someone observes messages.
 */
package unnamed

import java.util.concurrent.TimeUnit

class QueueManager(
    private val keepManager: KeepManager,
    private val timeoutScheduler: Scheduler,
    private val queueScheduler: Scheduler,
) {

    private val lock = Any()
    private val stateSubject = yx9.create<ConnectionState>()
    private val acceptSubject = yx9.create<Pair<SocketData, ckb<Boolean>>>()

    /**
     * Number of live observeMessages subscriptions, read and written only inside lock.
     */
    private var queueCount = 0

    private var acceptDisposable: Disposable? = null

    private fun subscribeAccepts(): Disposable {
        return acceptSubject.U { (msg, callback) ->
            keepManager.send(msg)
                .s { result ->
                    krc.i(TAG).a("Sent with result $result")
                    if (result) {
                        // The predicate pairs ONLINE with SET_COORDINATES and OFFLINE with
                        // SET_OFFLINE_COORDINATES, and any other combination does not match.
                        stateSubject
                            .N { state ->
                                (state == ConnectionState.ONLINE && msg.commandId == LocationCommand.SET_COORDINATES) ||
                                        (state == ConnectionState.OFFLINE && msg.commandId == LocationCommand.SET_OFFLINE_COORDINATES)
                            }
                            .P()
                            .w()
                            .J(2L, TimeUnit.SECONDS, timeoutScheduler)
                            .m {
                                krc.i(TAG).a("Server sent accept command")
                                callback.onSuccess(true)
                            }
                            .o {
                                krc.i(TAG).a("Server sent accept timeout")
                                // The branch that logs an accept timeout still reports true, so a
                                // sent message counts as delivered even without an accept reply.
                                callback.onSuccess(true)
                            }
                            .x()
                            .n { callback.onSuccess(false) }
                    } else {
                        // A failed send reports false at once.
                        callback.onSuccess(false)
                        // Returns a Completable so both branches give the same type.
                        Completable.g()
                    }
                }
        }.H(queueScheduler).subscribe()
    }

    fun observeMessages(): Observable<SocketData> = keepManager.observeSocketData()
        .G { msg ->
            krc.i(TAG).a("Message received ${msg.commandId}")
            when (msg.commandId) {
                LocationCommand.COORDINATES_ACCEPTED -> stateSubject.onNext(ConnectionState.ONLINE)
                LocationCommand.OFFLINE_COORDINATES_ACCEPTED -> stateSubject.onNext(ConnectionState.OFFLINE)
                else -> {}
            }
        }
        .doOnSubscribe {
            synchronized(lock) {
                queueCount += 1
                // Only the first subscriber starts the pipeline, and later ones share it.
                if (queueCount == 1) {
                    acceptDisposable = subscribeAccepts()
                }
            }
        }.doFinally {
            synchronized(lock) {
                queueCount--
                if (queueCount == 0) {
                    // Clearing the field lets the next first subscriber start a fresh pipeline.
                    acceptDisposable?.dispose()
                    acceptDisposable = null
                }
            }
        }

    companion object {
        private const val TAG = "QueueManager"
    }

    private enum class ConnectionState {
        ONLINE, OFFLINE
    }
}
