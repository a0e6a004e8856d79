/*
 * Converts a child's MovementStatus into the LocationState shown for that child, resolving
 * safe-zone ids through ChildPlacesRepository. mapState is the single entry point and picks one
 * builder per status type. Builders that need a zone suspend on the repository lookup and fall
 * back to a zone-less state when it returns null. Only a MovementStatus.Unknown loses its date,
 * which is mapped to null.
 */
package unnamed

import org.nordatra.family.parent.Child

/**
 * Maps a MovementStatus to a LocationState, looking up safe zones by id in the repository.
 */
class ChildStateMapper(private val safeZoneProvider: ChildPlacesRepository) {

    /**
     * Builds Moving straight from the status, with no repository lookup.
     */
    private fun createIdleState(child: Child, state: MovementStatus.Moving): LocationState = LocationState.Moving(
        child,
        state.createDate,
        state.isShowSpeed,
        state.movementType
    )

    private suspend fun createMovingToSafeZone(child: Child, state: MovementStatus.MovingToSafeZone): LocationState {
        // A missing zone degrades to plain Moving with the same date, speed flag and movement
        // type, so the caller still gets a moving state.
        val safeZone = safeZoneProvider.getPlaceById(state.safeZoneId) ?: return LocationState.Moving(
            child,
            state.createDate,
            state.isShowSpeed,
            state.movementType
        )
        return LocationState.MovingToSafeZone(
            child,
            state.createDate,
            state.isShowSpeed,
            safeZone,
            state.movementType
        )
    }

    private suspend fun createMovingToSafeZoneByRoute(
        child: Child,
        state: MovementStatus.MovingToSafeZoneByRoute,
    ): LocationState {
        // A missing zone also drops the route id, on-time flag and path, and gives plain Moving.
        val safeZone = safeZoneProvider.getPlaceById(state.safeZoneId) ?: return LocationState.Moving(
            child,
            state.createDate,
            state.isShowSpeed,
            state.movementType
        )
        return LocationState.MovingToSafeZoneByRoute(
            child,
            state.createDate,
            state.isShowSpeed,
            safeZone,
            state.movementType,
            state.routeId,
            state.onTime,
            state.route.map { GeoPoint(it.latitude, it.longitude) } + listOf(GeoPoint(safeZone.latitude, safeZone.longitude)),
        )
    }

    /**
     * Stay takes its coordinates from the status's getLatitude and getLongitude and has no zone.
     */
    private fun createTimedState(child: Child, state: MovementStatus.Stay): LocationState = LocationState.Stay(
        child,
        state.createDate,
        state.isShowSpeed,
        state.getLatitude(),
        state.getLongitude()
    )

    private suspend fun createStayInSafeZone(child: Child, state: MovementStatus.StayInSafeZone): LocationState {
        // Unlike the moving cases, a missing zone here gives Unknown, though it keeps the status's
        // date and speed flag.
        val safeZone = safeZoneProvider.getPlaceById(state.safeZoneId) ?: return LocationState.Unknown(
            child,
            state.createDate,
            state.isShowSpeed
        )
        return LocationState.StayInSafeZone(
                child,
                state.createDate,
                state.isShowSpeed,
                safeZone
        )
    }

    /**
     * An Unknown status carries no date, so the state gets null and isShowSpeed is false.
     */
    private fun createNoSafeZone(child: Child): LocationState = LocationState.Unknown(
            child,
            null,
            false
    )
    /**
     * Was always hides speed, whatever the status says.
     */
    private fun createOutOfSafeZone(child: Child, state: MovementStatus.Was): LocationState = LocationState.Was(child, state.createDate, isShowSpeed = false)


    private suspend fun createWasInSafeZone(child: Child, state: MovementStatus.WasInSafeZone): LocationState {
        // An unknown safe zone gives Was with the same date, and isShowSpeed is false in both Was
        // mappings.
        val safeZone = safeZoneProvider.getPlaceById(state.safeZoneId) ?: return LocationState.Was(child, state.createDate, isShowSpeed = false)
        return LocationState.WasInSafeZone(
                child,
                state.createDate,
                isShowSpeed = false,
                safeZone
        )
    }

    /**
     * Each is-branch is tested in the order listed and the first match wins, so a more specific
     * status type must appear before any type it extends.
     */
    suspend fun mapState(child: Child, state: MovementStatus) =
            when (state) {
                is MovementStatus.MovingToSafeZoneByRoute -> createMovingToSafeZoneByRoute(child, state)
                is MovementStatus.MovingToSafeZone -> createMovingToSafeZone(child, state)
                is MovementStatus.Moving -> createIdleState(child, state)
                is MovementStatus.StayInSafeZone -> createStayInSafeZone(child, state)
                is MovementStatus.Stay -> createTimedState(child, state)
                is MovementStatus.WasInSafeZone -> createWasInSafeZone(child, state)
                is MovementStatus.Was -> createOutOfSafeZone(child, state)
                is MovementStatus.Unknown -> createNoSafeZone(child)
            }
}
