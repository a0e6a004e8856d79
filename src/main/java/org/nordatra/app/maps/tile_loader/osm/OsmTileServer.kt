/*
 * Builds OpenStreetMap-style tile servers. A server adds slash-separated zoom, x and y segments
 * plus .png to its base. getTileServerList prefers base URLs from remote config and falls back to
 * the a, b and c subdomains of tile.openstreetmap.org.
 */
package org.nordatra.app.maps.tile_loader.osm

import org.nordatra.app.RemoteConfigFireBaseImpl
import org.nordatra.app.maps.tile_loader.TileServer
import unnamed.UserAgentProvider

import timber.log.Timber

class OsmTileServer(val prefix: Char = ' ') : TileServer() {

    override fun getTileUrl(x: Int, y: Int, zoom: Int): String {
        return "https://$prefix.tile.openstreetmap.org/$zoom/$x/$y.png"
    }

    override fun getBaseUrl(): String {
        return "https://$prefix.tile.openstreetmap.org"
    }

    override fun getAdditionalHeaders(): Map<String, String> {
        return mapOf("User-Agent" to UserAgentProvider.userAgent())
    }

    companion object {
        fun getTileServerList(): List<TileServer> {
            val list = ArrayList<TileServer>()

            // Each configured entry becomes an anonymous server whose lambda captures that entry
            // as its base, so zoom 5, x 3, y 7 gives "<base>/5/3/7.png"; these servers also send a
            // Referer header.
            RemoteConfigFireBaseImpl.instance().getMapOsmTilesServers().forEach {
                list.add(object : TileServer() {
                    override fun getTileUrl(x: Int, y: Int, zoom: Int): String {
                        val url = "$it/$zoom/$x/$y.png"
                        Timber.tag("OsmTileServer").d("URL = %s", url)
                        return url
                    }

                    override fun getBaseUrl(): String {
                        return it
                    }

                    override fun getAdditionalHeaders(): Map<String, String> {
                        return mapOf(
                            "User-Agent" to UserAgentProvider.userAgent(),
                            "Referer" to "https://www.openstreetmap.org/"
                        )
                    }
                })
            }

            // The fallback is used only when remote config yields no entries.
            if (list.size > 0)
                return list

            return listOf('a', 'b', 'c').map {
                OsmTileServer(it)
            }
        }
    }
}
