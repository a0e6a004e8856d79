package unnamed

/**
 * The feed's places whose address is not known yet (the geocoder found none while the cards were
 * mapped): unknown places, lost-signal points outside every zone and the geo report's places.
 */
internal fun geoPointsOf(models: List<FeedItemModel>): List<GeoPoint2> = models.flatMap { item ->
    when (item) {
        is FeedItemModel.UnknownPlace -> listOfNotNull(item.location.takeIf { item.resolvedAddress == null })
        is FeedItemModel.NoGeo -> listOf(item.lostGeo, item.foundGeo)
            .filterIsInstance<FeedItemModel.NoGeo.Geo.UnknownGeo>()
            .filter { it.resolvedAddress == null }
            .map { it.point.location }
        is FeedItemModel.GeoReport -> listOfNotNull(item.places?.takeIf { it.address == null }?.location)
        else -> emptyList()
    }
}.distinct()

/** The address of a point, or the failure when the geocoder gives none. */
internal suspend fun AddressResolver.resolve(point: GeoPoint2): Result<String> =
    runCatching { resolveAddress(point).address }

/** Puts the addresses the resolver now knows into the feed's places that had none, in place. */
internal suspend fun attachAddresses(models: MutableList<FeedItemModel>, addressResolver: AddressResolver) {
    val addresses = geoPointsOf(models).associateWith { addressResolver.resolve(it).getOrNull() }
    fun GeoPoint2.address() = addresses[location]
    models.replaceAll { item ->
        when (item) {
            is FeedItemModel.UnknownPlace -> if (item.resolvedAddress == null) item.copy(resolvedAddress = item.location.address()) else item
            is FeedItemModel.NoGeo -> item.copy(lostGeo = item.lostGeo.withAddress(addresses), foundGeo = item.foundGeo.withAddress(addresses))
            is FeedItemModel.GeoReport -> item.places?.takeIf { it.address == null }
                ?.let { item.copy(places = it.copy(address = it.location.address())) } ?: item
            else -> item
        }
    }
}

private fun FeedItemModel.NoGeo.Geo.withAddress(addresses: Map<GeoPoint2, String?>): FeedItemModel.NoGeo.Geo =
    if (this is FeedItemModel.NoGeo.Geo.UnknownGeo && resolvedAddress == null) copy(resolvedAddress = addresses[point.location]) else this
