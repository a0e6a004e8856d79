package unnamed

/**
 * The pin menu's geo info (support/geoinfo), as the map's presenters (a tap on the child's pin) and the protection
 * level's router start it: the geo info sheet of the selected child, whose latest app and movement [start] is given
 * ([onClosed] hears the sheet close; the presenters' `GeoInfo(...)` is [GeoInfoParams], the same five fields in
 * order), the location's sharing, and a route to the child in a maps app.
 * GeoInfoRouter is it.
 */
interface PaywallLauncher2 {
    fun start(params: GeoInfoParams, onClosed: () -> Unit)

    fun startGeoInfo()

    fun sendChildLocation(latitude: Double, longitude: Double, childName: String)
}
