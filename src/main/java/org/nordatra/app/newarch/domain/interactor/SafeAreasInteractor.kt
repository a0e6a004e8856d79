/*
 * Sits between callers and SafeAreaRepository: most methods pass their arguments straight to the
 * repository and return its Single or Observable unchanged. createSafeArea and updateSafeArea
 * unpack a SafeAreaModel into the separate fields the repository takes, and updateSafeArea picks
 * one of two repository calls by the model's type. The class also holds one SafeAreaModel in
 * memory between a set call and a later get call, and forwards location change events to
 * LocationUpdater.
 */
package org.nordatra.app.newarch.domain.interactor

import io.reactivex.Observable
import io.reactivex.Single

import org.nordatra.app.activityes.parent.LocationUpdater
import org.nordatra.app.newarch.data.repository.SafeAreaRepository
import org.nordatra.app.newarch.domain.model.SafeAreaCategoryModel
import org.nordatra.app.newarch.domain.model.SafeAreaModel
import org.nordatra.app.newarch.service.RepositoryResult
import org.nordatra.maps.common.model.MapLocation

internal class SafeAreasInteractor(
    private val safeAreaRepository: SafeAreaRepository,
    private val locationsUpdater: LocationUpdater
) {

    /**
     * Held only in this instance: it is null until setPrepareSafeArea is first called, and each
     * later set replaces the previous model.
     */
    private var preparedSafeArea: SafeAreaModel? = null

    fun changeSafeAreaNotification(
        areaId: Long,
        areaType: Int,
        enabled: Boolean,
        address: String? = null
    ): Single<RepositoryResult<Boolean>> =
        safeAreaRepository.changeSafeAreaNotification(areaId, areaType, enabled, address)

    fun deleteSafeArea(safeAreaId: Long): Single<RepositoryResult<Boolean>> =
        safeAreaRepository.deleteSafeArea(safeAreaId)

    fun notifyLocationsUpdated() {
        locationsUpdater.locationsUpdated()
    }

    fun notifyPlaceCreated() {
        locationsUpdater.locationCreated()
    }

    fun setPrepareSafeArea(safeArea: SafeAreaModel) {
        preparedSafeArea = safeArea
    }

    /**
     * Returns null if setPrepareSafeArea has not yet been called on this instance.
     */
    fun getPrepareSafeArea(): SafeAreaModel? = preparedSafeArea

    fun getAddress(location: MapLocation): Single<RepositoryResult<String?>> =
        safeAreaRepository.getAddress(location)

    fun getCategories(): Single<RepositoryResult<List<SafeAreaCategoryModel>>> =
        safeAreaRepository.getCategories()

    fun getSafeAreas(childId: String): Observable<RepositoryResult<List<SafeAreaModel>>> =
        safeAreaRepository.getSafeAreas(childId)

    /**
     * The model's id and type are not passed, so the repository call never sees them.
     */
    fun createSafeArea(safeArea: SafeAreaModel): Single<RepositoryResult<Boolean>> {
        return safeAreaRepository.createSafeArea(
            safeArea.childId,
            safeArea.name,
            safeArea.address,
            safeArea.latitude,
            safeArea.longitude,
            safeArea.radius,
            safeArea.category
        )
    }

    fun updateSafeArea(safeArea: SafeAreaModel): Single<RepositoryResult<Boolean>> {
        // Type 1 is updated with its coordinates and address, any other type as a place
        if (safeArea.type == 1) {
            return safeAreaRepository.updateSafeArea(
                safeArea.id,
                safeArea.childId,
                safeArea.name,
                safeArea.address,
                safeArea.latitude,
                safeArea.longitude,
                safeArea.radius,
                safeArea.category
            )
        } else {
            // Only the id, name, radius and category are sent here; the model's coordinates,
            // address and childId are left out.
            return safeAreaRepository.updatePlace(
                safeArea.id,
                safeArea.name,
                safeArea.radius,
                safeArea.category
            )
        }
    }
}
