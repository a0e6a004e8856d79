/*
 * Fetches map tile bytes from a rotating pool of tile servers and retries on failure. getTile
 * checks the zoom range, then downloads from the current server. Each failed download moves the
 * shared index on through switchToNextServer, so later calls start from the last server that
 * worked. The index is read and changed under the instance lock.
 */
package org.nordatra.app.maps.tile_loader

import java.util.Random

import org.nordatra.app.utils.ImageLoaderWrapper

import timber.log.Timber

class CommonTileLoader(
    val minZoom: Int,
    val maxZoom: Int,
    val tileSize: Int,
    private val servers: List<TileServer>
) {
    private val SERVERS_COUNT = servers.size
    private val currentServer
        get() = synchronized(this) { servers[currentServerPos] }

    //Count of tries before return null
    private val ATTEMPTS_COUNT = SERVERS_COUNT

    /**
     * Starts at a random server; an empty server list makes nextInt throw here.
     */
    private var currentServerPos = Random(System.currentTimeMillis()).nextInt(servers.size)

    fun getTile(x: Int, y: Int, zoom: Int): ByteArray? {
        if (zoom > maxZoom || zoom < minZoom) return null

        var tile: ByteArray? = null
        var i = 0
        // Gives up with null after one failed try per server.
        while (tile == null && i < ATTEMPTS_COUNT) {
            val pos = synchronized(this) { currentServerPos }
            tile = download(x, y, zoom, pos)
            if (tile == null) {
                i++
                switchToNextServer(pos)
            }
        }
        return tile
    }

    private fun download(x: Int, y: Int, zoom: Int, pos: Int): ByteArray? {
        return try {
            val server = servers[pos]
            val url = server.getTileUrl(x, y, zoom)
            ImageLoaderWrapper.getTileAsByteArray(url, server.getAdditionalHeaders())
        } catch (e: Exception) {
            Timber.e(e)
            null
        }
    }

    private fun switchToNextServer(from: Int) {
        synchronized(this@CommonTileLoader) {
            // Moves on only if no other thread has moved the index since this attempt; with 4
            // servers, from 3 wraps to 0.
            if (currentServerPos == from) currentServerPos = (from + 1) % SERVERS_COUNT
        }
    }

    fun generateUrl(x: Int, y: Int, zoom: Int): String {
        return currentServer.getTileUrl(x, y, zoom)
    }
}
