/*
 * Immutable state for a safe zone edit: the chosen point, its optional address, an error flag and
 * an optional sameSafeZoneName.
 */
package unnamed

data class SafeZoneUpdateState(
    val location: GeoPoint,
    val address: String?,
    val isError: Boolean,
    val sameSafeZoneName: String?,
) {
    override fun toString(): String {
        return "SafeZoneUpdateZoneState(location=$location, address=$address, isError=$isError, sameSafeZoneName=$sameSafeZoneName)"
    }
}
