package unnamed

import org.nordatra.family.parent.Child

/**
 * Maps a MovementStatus to a ChildState, looking up safe zones by id in the repository.
 */
class ChildStateMapper(private val safeZoneProvider: ChildPlacesRepository) {

    private fun createIdleState(child: Child, state: MovementStatus.Moving): ChildState = ChildState.Moving(
        child,
        state.createDate,
        state.isShowSpeed,
        state.movementType
    )

    private suspend fun createMovingToSafeZone(child: Child, state: MovementStatus.MovingToSafeZone): ChildState {
        // An unknown safe zone id falls back to a plain Moving state with the same date and speed
        // flag.
        val safeZone = safeZoneProvider.getPlaceById(state.safeZoneId) ?: return ChildState.Moving(
            child,
            state.createDate,
            state.isShowSpeed,
            state.movementType
        )
        return ChildState.MovingToSafeZone(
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
    ): ChildState {
        val safeZone = safeZoneProvider.getPlaceById(state.safeZoneId) ?: return ChildState.Moving(
            child,
            state.createDate,
            state.isShowSpeed,
            state.movementType
        )
        return ChildState.MovingToSafeZoneByRoute(
            child,
            state.createDate,
            state.isShowSpeed,
            safeZone,
            state.movementType,
            state.routeId,
            state.onTime,
            state.route.map { GeoPoint(it.latitude, it.longitude) } + listOf(safeZone.places),
        )
    }

    private fun createTimedState(child: Child, state: MovementStatus.Stay): ChildState = ChildState.Stay(
        child,
        state.createDate,
        state.isShowSpeed,
        state.latitude,
        state.longitude
    )

    private suspend fun createStayInSafeZone(child: Child, state: MovementStatus.StayInSafeZone): ChildState {
        // Unlike the moving cases, an unknown safe zone here gives Unknown, not Stay.
        val safeZone = safeZoneProvider.getPlaceById(state.safeZoneId) ?: return ChildState.Unknown(
            child,
            state.createDate,
            state.isShowSpeed
        )
        return ChildState.StayInSafeZone(
                child,
                state.createDate,
                state.isShowSpeed,
                safeZone
        )
    }

    /**
     * Unknown status carries no date and turns speed display off.
     */
    private fun createNoSafeZone(child: Child): ChildState = ChildState.Unknown(
            child,
            null,
            false
    )
    private fun createOutOfSafeZone(child: Child, state: MovementStatus.Was): ChildState = ChildState.Was(child, state.createDate, enterInNight = false)


    private suspend fun createWasInSafeZone(child: Child, state: MovementStatus.WasInSafeZone): ChildState {
        // An unknown safe zone gives Was with the same date, and enterInNight is false in both Was
        // mappings.
        val safeZone = safeZoneProvider.getPlaceById(state.safeZoneId) ?: return ChildState.Was(child, state.createDate, enterInNight = false)
        return ChildState.WasInSafeZone(
                child,
                state.createDate,
                enterInNight = false,
                safeZone
        )
    }

    /**
     * When branches match in order, and the safe-zone variants come before Moving, Stay and Was.
     * Keep that order if one type extends another.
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
