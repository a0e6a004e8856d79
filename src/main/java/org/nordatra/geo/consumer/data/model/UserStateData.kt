package org.nordatra.geo.consumer.data.model

import java.util.Date

/**
 * equals and hashCode still compare all five fields, despite the shorter toString.
 */
data class UserStateData(
    val supplierId: String,
    val responseDate: Date,
    val safeZoneId: Long?,
    val indoorState: Int?,
    val isShowSpeed: Boolean,
) {
    // Only the safe zone id and the speed flag are printed
    override fun toString(): String = "UserStateData(safeZoneId=$safeZoneId, isShowSpeed=$isShowSpeed)"
}
