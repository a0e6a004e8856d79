/*
 * Decides whether 2GIS tiles can be used. check2GIS uses the SIM's mobile country code, or the
 * device locale when the code is -1, and accepts Russia, Kazakhstan and Ukraine. check2GisNew
 * probes the tile servers for the tile at a point and emits whether any of them answers with HTTP
 * 200.
 */
package org.nordatra.app.views.map.google

import android.content.Context
import android.graphics.Point

import io.reactivex.Single

import java.net.HttpURLConnection
import java.net.URL

import org.nordatra.app.maps.tile_loader.gis2.Gis2TileServer
import org.nordatra.app.maps.tile_loader.gis2.TileLoaderConstances
import org.nordatra.base.utils.MobileNetworksUtils
import org.nordatra.utils.LocaleUtils
import org.osmdroid.views.util.Mercator

import timber.log.Timber

object TwoGisChecker {
    const val ERROR_CANT_SHOW_2GIS =
        "Can't show 2gis overlay in coords: x = %d, y = %d, zoom = %d"
    fun check2GIS(context: Context): Boolean {
        val mcc = MobileNetworksUtils.getSimMCC(context)

        return if (mcc != -1) {
            MobileNetworksUtils.isRussiaMcc(mcc) || MobileNetworksUtils.isKazakhstanMcc(mcc) || MobileNetworksUtils.isUkraineMcc(mcc)
        } else {
            LocaleUtils.isRu() || LocaleUtils.isUa() || LocaleUtils.isKz()
        }
    }

    fun check2GisNew(
        latitude: Double,
        longitude: Double,
        zoom: Int
    ): Single<Boolean> {
        // The blocking HTTP calls run on whatever thread subscribes, so the subscriber has to
        // supply a background scheduler.
        return Single.create<Boolean> { emitter ->
            val projectGeoPoint = Mercator.projectGeoPoint(latitude, longitude, zoom, Point())
            val x = projectGeoPoint.x
            val y = projectGeoPoint.y

            var canShow = false
            // Servers are tried in order until one returns 200. For example, if the first throws
            // and the second answers 404, the third is still tried, and a 200 from it emits true.
            for (server in TileLoaderConstances.servers) {
                try {
                    val url = URL(Gis2TileServer(server).getTileUrl(x, y, zoom))
                    val connection = url.openConnection() as HttpURLConnection
                    // The finally closes the connection even when reading the response code
                    // throws.
                    val responseCode = try { connection.responseCode } finally { connection.disconnect() }
                    if (responseCode == HttpURLConnection.HTTP_OK) {
                        canShow = true
                        break
                    }
                } catch (t: Throwable) {
                    Timber.w(String.format(ERROR_CANT_SHOW_2GIS, x, y, zoom))
                }
            }
            emitter.onSuccess(canShow)
        }.onErrorReturn { false }
    }
}
