/*
 * Groups saved, suggested and frequently visited places with two flags, the child's name and
 * gender, and a location.
 */
package unnamed

data class PlacesScreenModel(

    val existingSafeZones: List<ExistingSafeZoneModel>,
    val suggestedSafeZones: List<SuggestedSafeZoneModel>,
    val frequentlyVisitedPlaces: List<FrequentlyVisitedPlace>,
    val noSchool: Boolean,
    val showAddHome: Boolean,
    val childName: String,
    val isBoy: Boolean,
    val location: GeoPoint
)
