package org.nordatra.geo.network.data.source.remote.manager

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import okhttp3.Response

import org.nordatra.geo.network.data.source.remote.model.SocketData

import timber.log.Timber

/**
 * Keeps the socket open while its frames are observed: connects when observed, reconnects after the
 * retry manager's wait when the socket fails (or no network or address is there), disconnects when
 * no longer observed.
 */
class ConnectionManager(
    private val urlManager: UrlManager,
    private val networkManager: NetworkManager,
    private val retryManager: RetryManager
) {

    fun observe(): Observable<SocketData> = Observable.create { emitter ->
        val lock = Any()
        var retryCount = 0
        var pending: Disposable? = null

        fun connect(lastError: Throwable?): Unit = synchronized(lock) {
            if (emitter.isDisposed) return@synchronized
            pending?.dispose()
            pending = retryManager.waitTime(retryCount)
                .andThen(Completable.fromAction {
                    if (!networkManager.isConnected()) throw IllegalStateException("No network")
                    if (!urlManager.connect(lastError)) throw IllegalStateException("No geo server url")
                })
                .subscribeOn(Schedulers.io())
                .subscribe({}, { error ->
                    Timber.tag(TAG).e(error)
                    synchronized(lock) { retryCount++ }
                    connect(error)
                })
        }

        urlManager.setListener(object : SocketManager.Listener {
            override fun onConnected(response: Response) {
                synchronized(lock) { retryCount = 0 }
            }

            override fun onDisconnected() {
                emitter.onComplete()
            }

            override fun onMessage(socketData: SocketData) {
                emitter.onNext(socketData)
            }

            override fun onError(throwable: Throwable, response: Response?) {
                synchronized(lock) { retryCount++ }
                connect(throwable)
            }
        })
        emitter.setCancellable {
            synchronized(lock) { pending?.dispose() }
            urlManager.disconnect()
        }
        connect(null)
    }

    fun send(socketData: SocketData): Boolean = urlManager.send(socketData)

    companion object {
        private const val TAG = "ConnectionManager"
    }
}
