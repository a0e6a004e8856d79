/*
 * Suspends while the presenter's addressResolver resolves the point, then returns that result's
 * address, which may be null.
 */
package org.nordatra.app.newarch.screen.firstsession

import unnamed.GeoPoint

suspend fun FirstSessionPresenter.fetchAddress(mapLocation: GeoPoint): String? {
        val result = addressResolver.resolve(mapLocation)
        return result.getAddress()
    }
