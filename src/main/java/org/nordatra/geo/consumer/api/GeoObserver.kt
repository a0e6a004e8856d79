/*
 * Gives a per-supplier, per-user view of locations, user state and realtime status. Each method
 * forwards to one interactor. The observe methods pass both supplierId and uid, the get and
 * isRealtime methods pass only supplierId, and the setters pass just the model. The constructor is
 * private, so instances come only from Builder. Builder takes the interactors from GeoConsumer's
 * root component, so GeoConsumer.init must precede build.
 */
package org.nordatra.geo.consumer.api

import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single

import org.nordatra.geo.consumer.common.NotInitialisedException as NoneInitialisedException
import org.nordatra.geo.consumer.domain.LocationsInteractor
import org.nordatra.geo.consumer.domain.RealtimeInteractor
import org.nordatra.geo.consumer.domain.UserStateInteractor
import org.nordatra.geo.consumer.domain.model.LocationsModel
import org.nordatra.geo.consumer.domain.model.UserStateModel

class GeoObserver private constructor(
    private val supplierId: String,
    private val uid: String,
    private val locationsInteractor: LocationsInteractor,
    private val userStateInteractor: UserStateInteractor,
    private val realtimeInteractor: RealtimeInteractor
) {

    fun observeLocations(): Observable<LocationsModel> = locationsInteractor.observe(supplierId, uid)

    /**
     * Uses only supplierId, unlike observeLocations, and returns a Maybe, so it may complete with
     * no value.
     */
    fun getLastKnownLocation(): Maybe<LocationsModel> = locationsInteractor.get(supplierId)

    /**
     * The model is passed as-is; this observer's supplierId and uid are not applied to it.
     */
    fun setLocation(locationsModel: LocationsModel): Completable = locationsInteractor.set(locationsModel)

    fun observeUserState(): Observable<UserStateModel> = userStateInteractor.observe(supplierId, uid)

    /**
     * Returns a Single rather than the Maybe used for locations.
     */
    fun getLastKnownUserState(): Single<UserStateModel> = userStateInteractor.get(supplierId)

    fun setUserState(userStateModel: UserStateModel): Completable = userStateInteractor.set(userStateModel)

    fun observeRealtime(): Observable<Boolean> = realtimeInteractor.observe(supplierId, uid)

    fun isRealtime(): Single<Boolean> = realtimeInteractor.isRealtime(supplierId)

    class Builder(
        private val supplierId: String,
        private val uid: String
    ) {

        // Throws if GeoConsumer.init has not run. The interactors are component singletons, so
        // observers built from the same component share them.
        fun build(): GeoObserver {
            val rootComponent = GeoConsumer.rootComponent ?: throw NoneInitialisedException()
            return GeoObserver(
                supplierId,
                uid,
                rootComponent.locationsInteractor(),
                rootComponent.userStateInteractor(),
                rootComponent.realtimeInteractor()
            )
        }
    }
}
