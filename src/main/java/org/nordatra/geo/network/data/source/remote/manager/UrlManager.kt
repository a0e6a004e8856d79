package org.nordatra.geo.network.data.source.remote.manager

import java.text.SimpleDateFormat
import java.util.Locale

import okhttp3.Response

import org.nordatra.geo.network.data.repository.TrueDateRepository
import org.nordatra.geo.network.data.source.remote.UrlProvider
import org.nordatra.geo.network.data.source.remote.model.SocketData

/**
 * Opens the supplier's socket at the address the URL provider gives for the server's time, and
 * corrects that time from the handshake's Date header.
 */
class UrlManager(
    private val supplierId: String,
    private val socketManager: SocketManager,
    private val urlProvider: UrlProvider,
    private val trueDateRepository: TrueDateRepository
) {

    fun setListener(listener: SocketManager.Listener) {
        socketManager.setListener(object : SocketManager.Listener by listener {
            override fun onConnected(response: Response) {
                val serverTime = try {
                    SimpleDateFormat("EEE, d MMM yyyy HH:mm:ss z", Locale.ENGLISH).parse(response.header("Date")!!)!!.time
                } catch (error: Exception) {
                    System.currentTimeMillis()
                }
                trueDateRepository.updateCorrectionDelta(serverTime)
                listener.onConnected(response)
            }
        })
    }

    /** Returns false when the provider knows no address for the supplier. */
    fun connect(lastError: Throwable?): Boolean {
        val url = urlProvider.getUrl(supplierId, trueDateRepository.getTrueDate(), lastError) ?: return false
        trueDateRepository.markSyncTime()
        socketManager.connect(url)
        return true
    }

    fun disconnect() = socketManager.disconnect()

    fun send(socketData: SocketData): Boolean = socketManager.send(socketData)
}
