/*
 * Converts places data from network responses, database entities and feed cards into FeatureSource
 * values. A list response yields visited-place records first and then safe zones, each group in
 * the response's order; create responses, entities and feed cards each give a single SafeZone.
 * Category text from the network goes through NotificationSoundType.fromTitle, while entities
 * already hold typed categories. The class keeps no state, so one instance can serve any number of
 * calls.
 */
package unnamed

import org.nordatra.places.data.source.local.entity.SafeZoneEntity

class SafeZoneMapper {

    fun mapResponseToSafeZones(response: PlacesGetResponse): List<FeatureSource> {
        val featureSources = mutableListOf<FeatureSource>()
        response.result.stopPlaces.forEach {
            // A missing poi name falls back to DEFAULT's title and a missing poi category to
            // DEFAULT itself; a present category still goes through fromTitle.
            featureSources.add(
                FeatureSource.FeatureRecord(
                    id = it.id,
                    point = GeoPoint2(
                        latitude = it.latitude,
                        longitude = it.longitude
                    ),
                    visitCount = it.visitCount,
                    lastVisitTimestamp = it.lastVisitTs,
                    poiName = it.poiName ?: NotificationSoundType.DEFAULT.title,
                    poiCategory = it.poiCategory?.let { category -> NotificationSoundType.fromTitle(category) }
                        ?: NotificationSoundType.DEFAULT
                )
            )
        }

        // Safe zones are appended only after every record, so the result lists records first.
        response.result.safeZones.forEach {
            featureSources.add(
                FeatureSource.SafeZone(
                    id = it.id,
                    name = it.name,
                    radius = it.radius,
                    nameCategory = NotificationSoundType.fromTitle(it.nameCategory),
                    iconCategory = NotificationSoundType.fromTitle(it.iconCategory),
                    latitude = it.latitude,
                    longitude = it.longitude,
                    address = it.address,
                    notify = it.isNotify
                )
            )
        }

        return featureSources
    }

    /**
     * A freshly created zone is returned with notify off, while every other field is copied one
     * for one from the response.
     */
    fun mapResponseToSafeZone(response: SafeZonesCreateResponse) = FeatureSource.SafeZone(
        id = response.result.id,
        latitude = response.result.latitude,
        longitude = response.result.longitude,
        radius = response.result.radius,
        name = response.result.name,
        nameCategory = NotificationSoundType.fromTitle(response.result.nameCategory),
        iconCategory = NotificationSoundType.fromTitle(response.result.iconCategory),
        address = response.result.address,
        notify = false
    )

    /**
     * Keeps the entity order and returns an empty list for empty input.
     */
    fun mapEntitiesToSafeZones(places: List<SafeZoneEntity>): List<FeatureSource.SafeZone> {
        val featureSources = mutableListOf<FeatureSource.SafeZone>()
        places.forEach {
            featureSources.add(mapEntityToSafeZone(it))
        }
        return featureSources
    }

    /**
     * Entity categories are stored already typed, so they are copied as they are without
     * fromTitle.
     */
    fun mapEntityToSafeZone(entity: SafeZoneEntity) = FeatureSource.SafeZone(
        id = entity.id,
        name = entity.name,
        radius = entity.radius,
        nameCategory = entity.nameCategory,
        iconCategory = entity.iconCategory,
        latitude = entity.latitude,
        longitude = entity.longitude,
        address = entity.address,
        notify = entity.isNotify
    )

    /**
     * Available without an instance, unlike the other mappers.
     */
    companion object {
        /**
         * A safe zone as a feed card names it: the card carries no centre, address or notify
         * flag, so these stay empty; unknown or missing categories fall back to DEFAULT.
         */
        fun toFeatureSource(safeZone: SafeZone) = FeatureSource.SafeZone(
            id = safeZone.id,
            name = safeZone.name,
            radius = safeZone.radius,
            nameCategory = safeZone.type?.let { NotificationSoundType.fromTitle(it) } ?: NotificationSoundType.DEFAULT,
            iconCategory = safeZone.subtype?.let { NotificationSoundType.fromTitle(it) } ?: NotificationSoundType.DEFAULT,
            latitude = 0.0,
            longitude = 0.0,
            address = "",
            notify = false
        )
    }
}
