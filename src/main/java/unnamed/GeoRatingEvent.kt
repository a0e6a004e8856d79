/*
 * Closed set of geo rating UI events: closing the popup, or clicking a given partner.
 */
package unnamed

sealed class GeoRatingEvent {
    data object OnClose : GeoRatingEvent()
    data class OnPartnerClick(val partner: Partner) : GeoRatingEvent()
}
