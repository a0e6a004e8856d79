/*
 * A producer's state as received at responseDate. Any of the nullable fields may be absent, while
 * the flags, createDate and reRequestDelay are always set.
 */
package app.location

import java.util.Date
import unnamed.MovementType

data class StateEntity(
        val producerId: String,
        val responseDate: Date,
        val createDate: Date,
        val staySafeZoneId: Long?,
        val predictSafeZoneId: Long?,
        val movementType: MovementType?,
        val isShowSpeed: Boolean,
        val isInactive: Boolean,
        val latitude: Double?,
        val longitude: Double?,
        val reRequestDelay: Long,
        val routeId: Long?,
        val onTime: Date?
)
