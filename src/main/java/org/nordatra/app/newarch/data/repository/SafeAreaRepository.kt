/*
 * Fronts safe-area operations for a child. Reads and changes go to the remote gateway and come
 * back wrapped in RepositoryResult, while the local gateway keeps a copy that getSafeArea reads.
 * loadSafeAreas is the only path that fills this copy: it fetches the remote list and stores it.
 * Create, update and delete calls don't refresh the local copy, so callers must run loadSafeAreas
 * again to see those changes through getSafeArea.
 */
package org.nordatra.app.newarch.data.repository

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import org.nordatra.app.newarch.data.source.local.gateway.SafeAreaLocalGateway
import org.nordatra.app.newarch.data.source.remote.gateway.SafeAreaRemoteGateway
import org.nordatra.app.newarch.domain.model.SafeAreaCategoryModel
import org.nordatra.app.newarch.domain.model.SafeAreaModel
import org.nordatra.app.newarch.service.RepositoryResult
import org.nordatra.maps.common.model.MapLocation

internal class SafeAreaRepository(
    private val safeAreaRemoteGateway: SafeAreaRemoteGateway,
    private val safeAreaLocalGateway: SafeAreaLocalGateway
) {

    /**
     * The address defaults to null, so callers that only switch notifications on or off can leave
     * it out.
     */
    fun changeSafeAreaNotification(
        areaId: Long,
        areaType: Int,
        enabled: Boolean,
        address: String? = null
    ): Single<RepositoryResult<Boolean>> =
        safeAreaRemoteGateway.changeSafeAreaNotification(areaId, areaType, enabled, address)

    fun getAddress(location: MapLocation): Single<RepositoryResult<String?>> =
        safeAreaRemoteGateway.getAddress(location)

    fun getSafeAreas(childId: String): Observable<RepositoryResult<List<SafeAreaModel>>> =
        safeAreaRemoteGateway.getSafeAreas(childId)

    /**
     * Sees only areas stored by a previous loadSafeAreas; an unknown id gives the local gateway's
     * placeholder with id -1.
     */
    fun getSafeArea(safeAreaId: Long): Single<SafeAreaModel> =
        safeAreaLocalGateway.get(safeAreaId)

    /**
     * Each remote emission that carries data is written to local storage; a result with null data
     * adds nothing instead of failing, so an error result leaves the stored areas unchanged.
     */
    fun loadSafeAreas(childId: String): Completable = getSafeAreas(childId)
        .flatMapCompletable { result -> result.data?.let { data -> safeAreaLocalGateway.set(data) } ?: Completable.complete() }

    fun getCategories(): Single<RepositoryResult<List<SafeAreaCategoryModel>>> =
        safeAreaRemoteGateway.getCategories()

    fun createSafeArea(
        childId: String,
        zoneName: String,
        address: String,
        latitude: Double,
        longitude: Double,
        radius: Int,
        category: Int
    ): Single<RepositoryResult<Boolean>> = safeAreaRemoteGateway.createSafeArea(
        childId,
        zoneName,
        address,
        latitude,
        longitude,
        radius,
        category
    )

    fun updateSafeArea(
        areaId: Long,
        childId: String,
        name: String,
        address: String,
        latitude: Double,
        longitude: Double,
        radius: Int,
        category: Int
    ): Single<RepositoryResult<Boolean>> = safeAreaRemoteGateway.updateSafeArea(
        areaId,
        childId,
        name,
        address,
        latitude,
        longitude,
        radius,
        category
    )

    /**
     * Sends only the name, radius and category, unlike updateSafeArea, which also resends the
     * child id, address and coordinates.
     */
    fun updatePlace(
        areaId: Long,
        name: String,
        radius: Int,
        category: Int
    ): Single<RepositoryResult<Boolean>> = safeAreaRemoteGateway.updatePlace(
        areaId,
        name,
        radius,
        category
    )

    fun deleteSafeArea(areaId: Long): Single<RepositoryResult<Boolean>> =
        safeAreaRemoteGateway.deleteSafeArea(areaId)
}
