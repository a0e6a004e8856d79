package org.nordatra.geo.network.data.source.remote.manager

import io.reactivex.Observable

import org.nordatra.geo.network.data.source.remote.model.SocketData

/** One shared stream of the socket's frames: the socket stays open while anyone observes it. */
class QueueManager(private val connectionManager: ConnectionManager) {

    private val frames: Observable<SocketData> = connectionManager.observe().share()

    fun observe(): Observable<SocketData> = frames

    fun send(socketData: SocketData): Boolean = connectionManager.send(socketData)
}
