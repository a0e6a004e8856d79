/*
 * Describes one tile host whose subdomain is the prefix, building tile URLs from zoom, x and y
 * query parameters and supplying the app's User-Agent header.
 */
package org.nordatra.app.maps.tile_loader.gis2

import org.nordatra.app.maps.tile_loader.TileServer
import unnamed.UserAgentProvider

class Gis2TileServer(val prefix: String): TileServer() {
    override fun getTileUrl(x: Int, y: Int, zoom: Int): String {
        return "https://$prefix.maps.2gis.com/tiles?z=$zoom&x=$x&y=$y&ts=online_hd"
    }

    override fun getBaseUrl(): String {
        return "https://$prefix.maps.2gis.com"
    }

    override fun getAdditionalHeaders(): Map<String, String> {
        return mapOf("User-Agent" to UserAgentProvider.userAgent())
    }
}
