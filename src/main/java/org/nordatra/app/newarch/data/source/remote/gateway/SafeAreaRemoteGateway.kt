package org.nordatra.app.newarch.data.source.remote.gateway

import io.reactivex.Observable
import io.reactivex.Single
import org.nordatra.app.newarch.data.source.remote.adapter.SafeAreaAdapter
import org.nordatra.app.newarch.domain.model.SafeAreaCategoryModel
import org.nordatra.app.newarch.domain.model.SafeAreaModel
import org.nordatra.app.newarch.service.RepositoryResult
import org.nordatra.app.newarch.service.rest.api.ApiErrorTextProvider
import org.nordatra.maps.common.model.MapLocation
import org.nordatra.network.BooleanResponse
import org.nordatra.places.data.source.remote.model.GetSafeAreasResponse
import org.nordatra.routes.AddressResolver
import unnamed.ApiResponse5

/**
 * The safe areas as the server keeps them. Every answer is a RepositoryResult: a refused call
 * carries the server's error text, a failed one the generic error text, never an exception.
 */
class SafeAreaRemoteGateway(
    private val addressResolver: AddressResolver,
    private val localizedApiAdapter: SafeAreaAdapter,
    private val errorTextProvider: ApiErrorTextProvider,
) {

    fun changeSafeAreaNotification(
        areaId: Long,
        areaType: Int,
        enabled: Boolean,
        address: String?
    ): Single<RepositoryResult<Boolean>> =
        localizedApiAdapter.setPlaceNotifyState(areaId, areaType, if (enabled) 1 else 0, address)
            .map { booleanResult(it) }
            .onErrorReturn { failed() }

    fun getAddress(location: MapLocation): Single<RepositoryResult<String?>> =
        Single.fromCallable { RepositoryResult<String?>(addressResolver.resolveSync(location).address) }
            .onErrorReturn { failed() }

    /**
     * The server answers every area of the account; only this child's are kept.
     */
    fun getSafeAreas(childId: String): Observable<RepositoryResult<List<SafeAreaModel>>> =
        localizedApiAdapter.getGeneratedSafeZones()
            .map { response ->
                if (response.error != ApiResponse5.RESULT_SUCCESS) {
                    RepositoryResult(errorText = errorText(response.error, response.errorText))
                } else {
                    RepositoryResult(
                        response.result?.zones.orEmpty()
                            .filter { it.child == childId }
                            .map { it.toModel() }
                    )
                }
            }
            .onErrorReturn { failed() }

    fun getCategories(): Single<RepositoryResult<List<SafeAreaCategoryModel>>> =
        localizedApiAdapter.getSafeZoneCategories()
            .map { response ->
                if (response.error != ApiResponse5.RESULT_SUCCESS) {
                    RepositoryResult(errorText = errorText(response.error, response.errorText))
                } else {
                    RepositoryResult(
                        response.result?.zones.orEmpty().map { SafeAreaCategoryModel(it.name, it.id) }
                    )
                }
            }
            .onErrorReturn { failed() }

    fun createSafeArea(
        childId: String,
        zoneName: String,
        address: String,
        latitude: Double,
        longitude: Double,
        radius: Int,
        category: Int
    ): Single<RepositoryResult<Boolean>> =
        localizedApiAdapter.createSafeArea(childId, zoneName, address, latitude, longitude, radius, category)
            .map { envelopeResult(it) }
            .onErrorReturn { failed() }

    fun updateSafeArea(
        areaId: Long,
        childId: String,
        name: String,
        address: String,
        latitude: Double,
        longitude: Double,
        radius: Int,
        category: Int
    ): Single<RepositoryResult<Boolean>> =
        localizedApiAdapter.updateSafeArea(areaId, childId, name, address, latitude, longitude, radius, category)
            .map { envelopeResult(it) }
            .onErrorReturn { failed() }

    fun updatePlace(
        areaId: Long,
        name: String,
        radius: Int,
        category: Int
    ): Single<RepositoryResult<Boolean>> =
        localizedApiAdapter.updatePlace(areaId, name, radius, category)
            .map { envelopeResult(it) }
            .onErrorReturn { failed() }

    fun deleteSafeArea(areaId: Long): Single<RepositoryResult<Boolean>> =
        localizedApiAdapter.deleteSafeArea(areaId)
            .map { booleanResult(it) }
            .onErrorReturn { failed() }

    private fun GetSafeAreasResponse.Zone.toModel() = SafeAreaModel(
        id = id,
        childId = child,
        latitude = latitude,
        longitude = longitude,
        radius = radius,
        name = name,
        address = address ?: "",
        isNotify = isNotify != 0,
        category = category,
        nameCategory = nameCategory,
        iconCategory = iconCategory,
        type = type
    )

    private fun booleanResult(response: BooleanResponse): RepositoryResult<Boolean> =
        if (response.error == ApiResponse5.RESULT_SUCCESS) RepositoryResult(response.result)
        else RepositoryResult(errorText = errorTextProvider.getTextForCode(response.error))

    private fun envelopeResult(response: ApiResponse5<*>): RepositoryResult<Boolean> =
        if (response.error == ApiResponse5.RESULT_SUCCESS) RepositoryResult(true)
        else RepositoryResult(errorText = errorText(response.error, response.errorText))

    private fun errorText(code: Int, text: String): String =
        text.ifEmpty { errorTextProvider.getTextForCode(code) }

    private fun <T> failed(): RepositoryResult<T> = RepositoryResult(errorText = errorTextProvider.getErrorText())
}
