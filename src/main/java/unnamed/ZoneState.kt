package unnamed

class ZoneState(zoneId: String) {

    var zoneId: String = zoneId
        private set
    private val unsetMarker: String = "0"
    var pendingZone: String? = null

    /** The zone's name, as the statistics give it with the zone ("zoneName"). */
    var name: String? = null

    /**
     * True only while zoneId equals the "0" marker.
     */
    val isDefaultZone: Boolean
        get() = unsetMarker == zoneId

}
