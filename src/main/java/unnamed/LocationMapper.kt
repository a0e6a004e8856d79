package unnamed

/**
 * Turns a producer's location into the child's map model. An iPhone cannot report its ringer,
 * so an iOS child's ring mode is UNSUPPORTED.
 */
class LocationMapper {
    fun map(childId: String, location: LocationModel, ringMode: RingMode, isIOS: Boolean): ChildLocationModel.Geo =
        ChildLocationModel.Geo(
            childId,
            location.responseDate,
            location.accuracy,
            location.speed,
            location.battery,
            location.stepsDay,
            location.millisecondsToNextCoordinate,
            if (isIOS) RingMode.UNSUPPORTED else ringMode,
            location.wifi,
            location.activity,
            location.route
        )
}
