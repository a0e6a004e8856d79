/*
 * Turns a producer's movement state into one MovementStatus, from three sources: a protobuf
 * ClientStates byte array, a list of JSON-style StatesResponse rooms, or a stored StateEntity. It
 * can also flatten a status back into a StateEntity. Each source is first reduced to nullable
 * intermediate states (inactive, zone, motion, predict, predict-route), and the shared createState
 * picks the status variant by a fixed priority. The per-source extension functions keep only the
 * first active entry of each state type. The TimeSource2 dependency supplies the response date for
 * wire input, while entities carry their own stored dates.
 */
package unnamed

import app.location.StateEntity
import com.google.protobuf.Timestamp
import geoproto.ClientState
import geoproto.ClientStateType
import geoproto.ClientStates
import java.util.Date
import java.util.concurrent.TimeUnit

/**
 * trueDateProvider is read on every fromBytes call and for every producer in fromResponse, so two
 * producers in one response may get slightly different responseDate values; fromEntity and
 * toEntity never touch it.
 */
class StateParser(private val trueDateProvider: TimeSource2) {
    /**
     * These holder classes carry only the fields createState needs from each state type, so the
     * protobuf, response and entity paths can share one decision routine.
     */
    data class InactiveState(val date: Date)
    data class ZoneState(val date: Date, val safeZoneId: Long)
    /**
     * motion stays null when the response string is neither MOVING nor STATION, and createState
     * then yields Unknown; stopPlace is a (latitude, longitude) pair and is null when either
     * coordinate was zero.
     */
    data class MotionState(
        val date: Date, val motion: ClientState.MotionType?,
        val movementType: MovementType, val stopPlace: Pair<Double, Double>?
    )

    data class PredictState(val safeZoneId: Long)
    /**
     * In every construction shown here route is emptyList(), so onTimeRoute on the resulting
     * MovingToSafeZoneByRoute is always empty.
     */
    data class PredictRouteState(
        val safeZoneId: Long,
        val routeId: Long,
        val onTime: Date,
        val route: List<GeoPoint>
    )

    /**
     * parseFrom throws on malformed bytes, and that exception is not caught here. Each state type
     * is extracted independently, and createState then decides which one wins.
     */
    fun fromBytes(bytes: ByteArray): MovementStatus {
        val clientStates = ClientStates.parseFrom(bytes)
        val producerId = clientStates.producerExternalKey
        val responseDate = trueDateProvider.serverDate
        /**
         * Zero and negative delays both become 0, so for example -5 is stored as 0.
         */
        val reRequestDelay = clientStates.reRequestDelay.takeIf { it > 0 } ?: 0
        /**
         * A SHOW_SPEED entry only counts when its status is true; several such entries behave like
         * one.
         */
        val isShowSpeed = clientStates.statesList.any { it.type == ClientStateType.SHOW_SPEED && it.status }
        return createState(
            producerId, responseDate, reRequestDelay, isShowSpeed,
            clientStates.inactive(), clientStates.zone(), clientStates.motion(),
            clientStates.predict(), clientStates.predictRoute()
        )
    }

    /**
     * Rebuilds the intermediate states from the flat columns written by toEntity. Every date
     * except onTime and responseDate is set to createDate, because the entity keeps only that one
     * timestamp.
     */
    fun fromEntity(stateEntity: StateEntity): MovementStatus {
        val createDate = stateEntity.createDate
        val timestamp = createDate
        val isInactive = stateEntity.isInactive
        val staySafeZoneId = stateEntity.staySafeZoneId
        val predictSafeZoneId = stateEntity.predictSafeZoneId
        val movementType = stateEntity.movementType
        val routeId = stateEntity.routeId
        val onTime = stateEntity.onTime
        val stopLatitude = stateEntity.latitude
        val stopLongitude = stateEntity.longitude
        val producerId = stateEntity.producerId
        val responseDate = stateEntity.responseDate
        val reRequestDelay = stateEntity.reRequestDelay
        val isShowSpeed = stateEntity.isShowSpeed
        // A stored movementType marks a moving state, so it takes precedence over coordinates.
        // Stored coordinates alone mean a STATION with UNKNOWN movement type, and createState
        // turns that into Stay; with neither, motion is null and the result is Unknown.
        val motionType = if (movementType != null) {
            MotionState(timestamp, ClientState.MotionType.MOVING, movementType, null)
        } else if (stopLatitude != null && stopLongitude != null) {
            MotionState(timestamp, ClientState.MotionType.STATION, MovementType.UNKNOWN, stopLatitude to stopLongitude)
        } else {
            null
        }
        // All three columns must be present; otherwise the predict state built on the next line
        // still makes a moving status come back as MovingToSafeZone rather than by route.
        val predictRoute = if (predictSafeZoneId != null && routeId != null && onTime != null) {
            PredictRouteState(predictSafeZoneId, routeId, onTime, emptyList())
        } else {
            null
        }
        val predict = predictSafeZoneId?.let { PredictState(it) }
        val inactive = if (isInactive) InactiveState(timestamp) else null
        return createState(
            producerId = producerId,
            responseDate = responseDate,
            reRequestDelay = reRequestDelay,
            isShowSpeed = isShowSpeed,
            inactive = inactive,
            zone = staySafeZoneId?.let { ZoneState(timestamp, it) },
            motion = motionType,
            predictState = predict,
            predictRoute = predictRoute
        )
    }

    /**
     * Flattens a status into columns using safe casts, so any field the variant lacks stays null.
     * Round trip example: MovingToSafeZoneByRoute stores movementType, predictSafeZoneId, routeId
     * and onTime, and fromEntity rebuilds the same variant, but with an empty onTimeRoute.
     */
    fun toEntity(state: MovementStatus): StateEntity {
        val producerId = state.producerId
        val responseDate = state.responseDate
        val createDate = state.createDate
        val reRequestDelay = state.reRequestDelay
        // The elvis chain takes the flag from whichever of the five listed variants matches; Was,
        // WasInSafeZone and Unknown are not listed and fall through to false.
        val isShowSpeed =
            (state as? MovementStatus.MovingToSafeZoneByRoute)?.isShowSpeed
                ?: (state as? MovementStatus.MovingToSafeZone)?.isShowSpeed
                ?: (state as? MovementStatus.Moving)?.isShowSpeed
                ?: (state as? MovementStatus.StayInSafeZone)?.isShowSpeed
                ?: (state as? MovementStatus.Stay)?.isShowSpeed
                ?: false
        val routeId = (state as? MovementStatus.MovingToSafeZoneByRoute)?.routeId
        val onTime = (state as? MovementStatus.MovingToSafeZoneByRoute)?.onTime
        val movementType =
            (state as? MovementStatus.MovingToSafeZoneByRoute)?.movementType
                ?: (state as? MovementStatus.MovingToSafeZone)?.movementType
                ?: (state as? MovementStatus.Moving)?.movementType
        val staySafeZoneId =
            (state as? MovementStatus.StayInSafeZone)?.safeZoneId
                ?: (state as? MovementStatus.WasInSafeZone)?.safeZoneId
        val predictSafeZoneId =
            (state as? MovementStatus.MovingToSafeZoneByRoute)?.safeZoneId
                ?: (state as? MovementStatus.MovingToSafeZone)?.safeZoneId
        val latitude = (state as? MovementStatus.Stay)?.latitude
        val longitude = (state as? MovementStatus.Stay)?.longitude
        // Only the two Was variants set isInactive, and fromEntity checks that flag first, so
        // staySafeZoneId alone separates WasInSafeZone from Was after reloading.
        val isInactive = state is MovementStatus.WasInSafeZone || state is MovementStatus.Was
        return StateEntity(
            producerId = producerId,
            responseDate = responseDate,
            createDate = createDate,
            reRequestDelay = reRequestDelay,
            staySafeZoneId = staySafeZoneId,
            predictSafeZoneId = predictSafeZoneId,
            movementType = movementType,
            isShowSpeed = isShowSpeed,
            isInactive = isInactive,
            latitude = latitude,
            longitude = longitude,
            routeId = routeId,
            onTime = onTime
        )
    }

    /**
     * Flattens every room's userStates into (producerId, statesInfo) pairs and builds one status
     * per pair. Order follows rooms first and then users within a room, and a producer listed in
     * two rooms yields two statuses.
     */
    fun fromResponse(response: List<StatesResponse.Room>): List<MovementStatus> {
        return response
            .map {
                it.userStates.map { item ->
                    item.producerId to item.statesInfo
                }
            }
            .flatten()
            .map { (producerId, statesInfo) ->
                val responseDate = trueDateProvider.serverDate
                // Negative or zero delays collapse to 0, as in fromBytes; the SHOW_SPEED check on
                // the next line compares plain type strings rather than enum values.
                val reRequestDelay = statesInfo.reRequestDelay.takeIf { it > 0 } ?: 0
                val isShowSpeed = statesInfo.states.any { it.type == "SHOW_SPEED" && it.status }
                createState(
                    producerId, responseDate, reRequestDelay, isShowSpeed,
                    statesInfo.inactive(), statesInfo.zone(), statesInfo.motion(),
                    statesInfo.predict(), statesInfo.predictRoute()
                )
            }
    }

    /**
     * Priority is inactive, then zone, then motion, and within MOVING it is route prediction, then
     * zone prediction, then plain moving. Example: inactive plus zone 7 plus a MOVING motion gives
     * WasInSafeZone(7), and the motion is ignored.
     */
    private fun createState(
        producerId: String, responseDate: Date, reRequestDelay: Long, isShowSpeed: Boolean,
        inactive: InactiveState?, zone: ZoneState?, motion: MotionState?,
        predictState: PredictState?, predictRoute: PredictRouteState?
    ): MovementStatus {
        return if (inactive != null) {
            // A zone state can only be null here as a whole, so this branch means no active zone
            // entry was found.
            if (zone?.safeZoneId == null) {
                MovementStatus.Was(
                    producerId = producerId, responseDate = responseDate,
                    reRequestDelay = reRequestDelay, createDate = inactive.date,
                )
            } else {
                MovementStatus.WasInSafeZone(
                    producerId = producerId, responseDate = responseDate, createDate = inactive.date,
                    reRequestDelay = reRequestDelay,
                    safeZoneId = zone.safeZoneId
                )
            }
        } else if (zone != null) {
            MovementStatus.StayInSafeZone(
                producerId = producerId, responseDate = responseDate,
                isShowSpeed = isShowSpeed, reRequestDelay = reRequestDelay,
                createDate = zone.date,
                safeZoneId = zone.safeZoneId
            )
        } else if (motion == null) {
            // With no motion there is no state date, so createDate falls back to responseDate.
            MovementStatus.Unknown(
                producerId = producerId, responseDate = responseDate,
                reRequestDelay = reRequestDelay, createDate = responseDate,
            )
        } else if (motion.motion == ClientState.MotionType.STATION) {
            // A stop whose coordinates were dropped for being zero also lands here and becomes
            // Unknown instead of Stay.
            if (motion.stopPlace == null) {
                MovementStatus.Unknown(
                    producerId = producerId, responseDate = responseDate,
                    reRequestDelay = reRequestDelay, createDate = motion.date,
                )
            } else {
                MovementStatus.Stay(
                    producerId = producerId, responseDate = responseDate,
                    isShowSpeed = isShowSpeed, reRequestDelay = reRequestDelay,
                    createDate = motion.date,
                    place = GeoPoint(
                        latitude = motion.stopPlace.first,
                        longitude = motion.stopPlace.second
                    )
                )
            }
        } else if (motion.motion == ClientState.MotionType.MOVING) {
            // predictRoute wins over predictState, even when both are present and name different
            // safe zones.
            when {
                predictRoute != null -> {
                    MovementStatus.MovingToSafeZoneByRoute(
                        producerId = producerId, responseDate = responseDate,
                        isShowSpeed = isShowSpeed, reRequestDelay = reRequestDelay,
                        safeZoneId = predictRoute.safeZoneId, createDate = motion.date,
                        routeId = predictRoute.routeId,
                        onTime = predictRoute.onTime,
                        onTimeRoute = predictRoute.route,
                        movementType = motion.movementType
                    )
                }
                predictState != null -> {
                    MovementStatus.MovingToSafeZone(
                        producerId = producerId, responseDate = responseDate,
                        isShowSpeed = isShowSpeed, reRequestDelay = reRequestDelay,
                        safeZoneId = predictState.safeZoneId, createDate = motion.date,
                        movementType = motion.movementType
                    )
                }
                else -> {
                    MovementStatus.Moving(
                        producerId = producerId, responseDate = responseDate,
                        isShowSpeed = isShowSpeed, reRequestDelay = reRequestDelay,
                        createDate = motion.date, movementType = motion.movementType
                    )
                }
            }
        } else {
            // Reached when the motion type is null or any value other than STATION or MOVING; the
            // motion date is still kept as createDate.
            MovementStatus.Unknown(
                producerId = producerId, responseDate = responseDate,
                reRequestDelay = reRequestDelay, createDate = motion.date,
            )
        }
    }

    /**
     * firstOrNull means a later active INACTIVE_STATE entry is ignored, and entries with status
     * false never count.
     */
    private fun ClientStates.inactive(): InactiveState? {
        return statesList
            .firstOrNull { it.type == ClientStateType.INACTIVE_STATE && it.status }
            ?.let { InactiveState(toDate(it.dateTime)) }
    }

    /**
     * ts is in seconds, so it is multiplied by 1000 for Date; for example, ts 90 gives 90000 ms.
     */
    private fun StatesResponse.Room.UserState.StatesInfo.inactive(): InactiveState? {
        return states
            .firstOrNull { it.type == "INACTIVE_STATE" && it.status }
            ?.let { InactiveState(Date(it.ts * 1000)) }
    }

    /**
     * Entries with a safeZoneId of zero or below are skipped even when active, so the next active
     * ZONE_STATE with a positive id is used instead.
     */
    private fun ClientStates.zone(): ZoneState? {
        return statesList
            .firstOrNull { it.type == ClientStateType.ZONE_STATE && it.status && it.safeZoneId > 0 }
            ?.let { ZoneState(toDate(it.dateTime), it.safeZoneId) }
    }

    private fun StatesResponse.Room.UserState.StatesInfo.zone(): ZoneState? {
        return states
            .firstOrNull { it.type == "ZONE_STATE" && it.status && it.safeZoneId > 0 }
            ?.let { ZoneState(Date(it.ts * 1000), it.safeZoneId) }
    }

    /**
     * A stop is dropped when either coordinate is exactly 0.0, so a point on the equator or the
     * prime meridian is treated as missing. Move types other than DRIVE and WALK map to UNKNOWN.
     */
    private fun ClientStates.motion(): MotionState? {
        return statesList
            .firstOrNull { it.type == ClientStateType.MOTION_STATE && it.status }
            ?.let {
                MotionState(
                    toDate(it.dateTime),
                    it.motion,
                    when (it.moveType) {
                        ClientState.MoveType.DRIVE -> MovementType.DRIVE
                        ClientState.MoveType.WALK -> MovementType.WALK
                        else -> MovementType.UNKNOWN
                    },
                    it.stopPlace
                        ?.takeIf { stop -> stop.lat != 0.0 && stop.lon != 0.0 }
                        ?.let { stop -> stop.lat to stop.lon }
                )
            }
    }

    /**
     * Mirrors the protobuf version with string matching, which is case-sensitive, so "moving"
     * yields a null motion type.
     */
    private fun StatesResponse.Room.UserState.StatesInfo.motion(): MotionState? {
        return states
            .firstOrNull { it.type == "MOTION_STATE" && it.status }
            ?.let {
                MotionState(
                    Date(it.ts * 1000),
                    when (it.motion) {
                        "MOVING" -> ClientState.MotionType.MOVING
                        "STATION" -> ClientState.MotionType.STATION
                        else -> null
                    },
                    when (it.moveType) {
                        "DRIVE" -> MovementType.DRIVE
                        "WALK" -> MovementType.WALK
                        else -> MovementType.UNKNOWN
                    },
                    it.stopPlace
                        ?.takeIf { stop -> stop.latitude != 0.0 && stop.longitude != 0.0 }
                        ?.let { stop -> stop.latitude to stop.longitude }
                )
            }
    }

    /**
     * An active PREDICT_STATE entry with a non-positive safeZoneId is skipped, and a later active
     * entry with a positive id is used instead.
     */
    private fun ClientStates.predict(): PredictState? {
        return statesList
            .firstOrNull { it.type == ClientStateType.PREDICT_STATE && it.status && it.safeZoneId > 0 }
            ?.let { PredictState(safeZoneId = it.safeZoneId) }
    }

    private fun StatesResponse.Room.UserState.StatesInfo.predict(): PredictState? {
        return states
            .firstOrNull { it.type == "PREDICT_STATE" && it.status && it.safeZoneId > 0 }
            ?.let { PredictState(safeZoneId = it.safeZoneId) }
    }

    /**
     * Only the seconds field of estimatedArrivalTs is checked, and toDate drops its nanoseconds.
     */
    private fun ClientStates.predictRoute(): PredictRouteState? {
        return statesList
            .firstOrNull { it.type == ClientStateType.PREDICT_ROUTE_STATE && it.status && it.safeZoneId > 0 && it.routeId > 0 && it.estimatedArrivalTs.seconds > 0 }
            ?.let {
                PredictRouteState(
                    safeZoneId = it.safeZoneId,
                    routeId = it.routeId,
                    onTime = toDate(it.estimatedArrivalTs),
                    route = emptyList()
                )
            }
    }

    /**
     * Null routeId or estimatedArrivalTs are treated as 0 and fail the filter, so the !!
     * assertions below operate only on values already checked non-null.
     */
    private fun StatesResponse.Room.UserState.StatesInfo.predictRoute(): PredictRouteState? {
        return states
            .firstOrNull { it.type == "PREDICT_ROUTE_STATE" && it.status && it.safeZoneId > 0 && (it.routeId ?: 0L) > 0 && (it.estimatedArrivalTs ?: 0L) > 0 }
            ?.let {
                PredictRouteState(
                    safeZoneId = it.safeZoneId,
                    routeId = it.routeId!!,
                    onTime = Date(it.estimatedArrivalTs!! * 1000),
                    route = emptyList()
                )
            }
    }

    /**
     * Nanoseconds are discarded; for example, 5 seconds plus 999000000 nanoseconds becomes 5000
     * ms.
     */
    private fun toDate(timestamp: Timestamp): Date {
        return Date(TimeUnit.SECONDS.toMillis(timestamp.seconds))
    }
}
