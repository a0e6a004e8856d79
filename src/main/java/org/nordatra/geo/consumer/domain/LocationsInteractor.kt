/*
 * Gives the domain layer access to locations by passing each call to LocationsRepository and using
 * LocationsModelMapper to convert between LocationsData and LocationsModel in both directions.
 */
package org.nordatra.geo.consumer.domain

import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Observable
import org.nordatra.geo.consumer.data.repository.LocationsRepository
import org.nordatra.geo.consumer.domain.mapper.LocationsModelMapper
import org.nordatra.geo.consumer.domain.model.LocationsModel

class LocationsInteractor(
    private val locationRepository: LocationsRepository
) {

    /**
     * Each value the repository emits for the supplier and uid is mapped on its own, while errors
     * and completion pass through unchanged.
     */
    fun observe(supplierId: String, uid: String): Observable<LocationsModel> {
        return locationRepository.observe(supplierId, uid)
            .map { LocationsModelMapper.map(it) }
    }

    /**
     * If the repository Maybe completes empty, the result stays empty, because map runs only on a
     * present value.
     */
    fun get(supplierId: String): Maybe<LocationsModel> {
        return locationRepository.get(supplierId)
            .map { LocationsModelMapper.map(it) }
    }

    /**
     * The model is converted as soon as set is called, before anyone subscribes, so a failure in
     * the mapper throws here and does not arrive as a Completable error.
     */
    fun set(locationsModel: LocationsModel): Completable {
        return locationRepository.set(LocationsModelMapper.map(locationsModel))
    }
}
