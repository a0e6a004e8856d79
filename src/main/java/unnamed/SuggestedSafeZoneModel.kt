/*
 * Data holder that pairs a suggested safe zone with its place type.
 */
package unnamed

data class SuggestedSafeZoneModel(val placeType: PlaceType)
