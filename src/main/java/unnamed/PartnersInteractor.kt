/*
 * Loads partner groups from PartnersRepository and narrows them for the map. getPoints picks an
 * area near the child and keeps only groups inside the camera's bounds, while getPartner searches
 * every group for one partner id. Both go through updatePoints, which suspends and keeps retrying
 * until a repository call succeeds.
 */
package unnamed

import kotlinx.coroutines.delay

internal class PartnersInteractor(
    private val partnersRepository: PartnersRepository
) {
    companion object

    /**
     * Loops until a request succeeds. Failures retry after 5 s; an empty success is returned
     * as it is.
     */
    private suspend fun updatePoints(availableArea: AvailableArea?): List<PartnerGroup> {
        val pointsResult =  mutableListOf<PartnerGroup>()

        while(true) {
            val result = partnersRepository.getPoints(availableArea)

            if(result.isFailure) {
                delay(5000)
            }

            if(result.isSuccess) {
                pointsResult.addAll(result.getOrThrow())
                break
            }

            if(pointsResult.isNotEmpty()) {
                break
            }
        }

        return pointsResult
    }

    suspend fun getPoints(
        cameraPos: CameraPosition,
        topLeftLocation: GeoPoint,
        childLocation: GeoPoint
    ): List<PartnerGroup> {
        // Takes the first AvailableArea entry, in declaration order, whose radius point is within
        // 300000 of the child location by the first value of GeoCalculator.distance; with no such
        // entry it returns an empty list and makes no request.
        val area = AvailableArea.entries
            .firstOrNull { GeoCalculator.distance(it.radius, childLocation).first <= 300_000f }
            ?: return listOf()

        val points = updatePoints(area)

        // Mirror the top-left corner around the camera target to get the remaining corners.
        val bounds = GeoBoundsUtils.cameraBounds(cameraPos, topLeftLocation)

        // Keeps only groups whose location falls inside the camera bounds; groups outside the view
        // are dropped.
        return points.filter {
            GeoBoundsUtils.contains(bounds, it.location)
        }
    }

    suspend fun getPartner(partnerId: Long): Result<Partner> {
        // Requests with a null area and returns the first partner whose id matches. Because
        // updatePoints retries, this waits until a request succeeds.
        updatePoints(null).forEach { point ->
            point.partners.forEach {
                if (it.id == partnerId) {
                    return Result.success(it)
                }
            }
        }

        // Also reached when the loaded list is empty.
        return Result.failure(NullPointerException("No partner with id $partnerId"))
    }

    fun isZoomEnough(cameraPos: CameraPosition): Boolean {
        // The comparison is strict, so a zoom of exactly 13 returns false.
        return cameraPos.zoom > 13f
    }
}
