package unnamed

import android.app.Activity

/**
 * Opens the child's geo sharing: the share sheet, a location's share screen (its legacy form too), a link through
 * the deeplinks, and the geo card's paywall once the free openings are spent. GeoSharingNavigator implements it;
 * the timeline's view model calls it.
 */
interface GeoSharingNavigatorApi {
    fun showShareGeoSheet(referrer: String)

    fun showLocationShare(activity: Activity, childId: String, location: GeoPoint2)

    fun showLocationShareLegacy(activity: Activity, childId: String, location: GeoPoint2)

    fun navigateByDeepLink(url: String, reffer: String?)

    fun openGeoCardPaywall()
}
