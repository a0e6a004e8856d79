/*
 * Passes realtime queries straight to RealtimeRepository with no conversion: one call returns a
 * stream of flags for a supplier and uid, the other a single check for a supplier.
 */
package org.nordatra.geo.consumer.domain

import io.reactivex.Observable
import io.reactivex.Single
import org.nordatra.geo.consumer.data.repository.RealtimeRepository

class RealtimeInteractor(
    private val realtimeRepository: RealtimeRepository
) {

    fun observe(supplierId: String, uid: String): Observable<Boolean> {
        return realtimeRepository.observe(supplierId, uid)
    }

    fun isRealtime(supplierId: String): Single<Boolean> {
        return realtimeRepository.isRealtime(supplierId)
    }
}
