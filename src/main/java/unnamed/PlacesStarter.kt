/*
 * Declares how places-related screens for a child are started: the main places flow, safe zones,
 * frequently visited places, adding a place, and a pre-paywall step. Three nested enums pair each
 * origin, screen or entry point with a string value, and PlacesScreen also carries a
 * createNewActivity flag.
 */
package unnamed

import org.nordatra.deeplink.Deeplink

interface PlacesStarter {

    /**
     * Only GEO_CARD and FREQUENTLY_VISITED_HOME have values that differ from their constant names.
     */
    enum class PlaceOrigin(val value: String) {
        FEED("feed"),
        PINGO_SCHOOL("pingo_school"),
        PINGO_AFTER_DELETE("pingo_after_delete"),
        FIRST_HOME("first_home"),
        SUGGESTED_PLACE("suggested_place"),
        OTHER_PLACE("other_place"),
        POPULAR_PLACE("popular_place"),
        ROUTE_PLACE("route_place"),
        MAGIC_BLOCK("magic_block"),
        GEO_CARD("geo_status_block"),
        PUSH("push"),
        DEEPLINK("deeplink"),
        WEB("web"),
        FREQUENTLY_VISITED_HOME("recommended_place")
    }

    /**
     * Only OLD_EVENTS_TIMELINE sets createNewActivity to true.
     */
    enum class PlacesScreen(val createNewActivity: Boolean, val value: String) {
        PLACES(false, "places"),
        OLD_EVENTS_TIMELINE(true, "old_events_timeline"),
        PLACE_EVENTS(false, "place_history")
    }

    enum class EntryPoint(val value: String) {
        MENU("menu"),
        APP_STAT("app_stat"),
        PUSH("push"),
        FEED("feed"),
        DASHBOARD("subscription_dashboard"),
        DASHBOARD_UNUSED("child_dashboard_unused"),
        DASHBOARD_USED("child_dashboard_used"),
        MAP("map"),
        PLACE_HISTORY("place_history"),
        PLACES("places")
    }

    /**
     * Only childId and from are required; the other three parameters default to null or false.
     */
    fun startPlaces(
        childId: String,
        from: EntryPoint,
        deeplink: Deeplink.Child.NewPlace? = null,
        referrer: String? = null,
        isFromProtectionLevel: Boolean = false
    )

    fun startFromSafeZone(childId: String, safeZoneId: Long, from: EntryPoint)
    fun startFromSafeZoneSource(childId: String, from: PlacesScreen, safeZoneId: Long)
    fun startFrequentlyVisitedPlace(
        childId: String,
        from: PlaceOrigin,
        location: GeoPoint,
        frequentlyVisitedPlaceId: Long,
        visitCount: Int
    )

    /**
     * Each call that omits the animation builds a new default ScreenAnimation.
     */
    fun navigateToPrepaywall(
        params: ChildSafeZoneArgs,
        animationBuilder: ScreenAnimation = ScreenAnimation.Builder().build()
    )

    fun startAddPlace(
        childId: String,
        from: PlaceOrigin,
        location: GeoPoint,
        placeType: NotificationSoundType = NotificationSoundType.DEFAULT
    )
}
