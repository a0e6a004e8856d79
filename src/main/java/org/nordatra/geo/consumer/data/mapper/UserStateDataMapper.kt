package org.nordatra.geo.consumer.data.mapper

import geoproto.ClientStateType
import geoproto.ClientStates
import org.nordatra.geo.consumer.data.model.UserStateData
import org.nordatra.geo.consumer.data.source.local.entity.UserStateEntity
import java.util.Date
import java.util.concurrent.TimeUnit

object UserStateDataMapper {

    /**
     * States may contain more than one state per type.
     *
     * We take the first active state with some safe zone id,
     * and the first state of type SHOW_SPEED for the speed flag.
     */
    fun map(supplierId: String, bytes: ByteArray): UserStateData {
        // parseFrom throws on malformed bytes. An empty list gives null ids, false and the current
        // time.
        val clientState = ClientStates.parseFrom(bytes)
        val clientStatesList = clientState.statesList
        val safeZoneState = clientStatesList.firstOrNull { state ->
            state.status && state.safeZoneId > 0L
        }
        val indoorState = clientStatesList.firstOrNull { it.type == ClientStateType.SHOW_SPEED }

        // Without a matching safe zone state the date falls back to now. Seconds become millis,
        // e.g. 90 -> 90000.
        return UserStateData(
            supplierId,
            safeZoneState?.dateTime?.seconds?.let { Date(TimeUnit.SECONDS.toMillis(it)) } ?: Date(),
            safeZoneState?.safeZoneId?.takeIf { it != -1L },
            safeZoneState?.indoorStateValue?.takeIf { it != -1 },
            indoorState?.status ?: false
        )
    }

    /**
     * All five fields pass through unchanged, in the same order both ways.
     */
    fun map(userStateData: UserStateData): UserStateEntity {
        return with(userStateData) {
            UserStateEntity(supplierId, responseDate, safeZoneId, indoorState, isShowSpeed)
        }
    }

    fun map(userStateEntity: UserStateEntity): UserStateData {
        return with(userStateEntity) {
            UserStateData(supplierId, responseDate, safeZoneId, indoorState, isShowSpeed)
        }
    }
}
