/*
 * Caches one GeoObserver per child id behind soft references. The garbage collector may clear idle
 * observers, and the next request then builds a fresh one with the current uid.
 */
package org.nordatra.app.newarch.data.provider

import java.lang.ref.SoftReference

import unnamed.UidProvider
import org.nordatra.geo.consumer.api.GeoObserver

class GeoObserverProvider(private val uidProvider: UidProvider) {
    private val buffer = mutableMapOf<String, SoftReference<GeoObserver>>()

    /**
     * Synchronized so concurrent callers for one child do not build two observers; a cleared
     * reference yields null and falls into the build branch.
     */
    @Synchronized
    fun getGeoObserverForChild(childId: String): GeoObserver = buffer[childId]?.get() ?: run {
        GeoObserver.Builder(childId, uidProvider.uid)
                .build()
                .also {
                    buffer[childId] = SoftReference(it)
                }
    }

}
