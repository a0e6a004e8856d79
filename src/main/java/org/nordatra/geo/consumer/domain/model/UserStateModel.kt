/*
 * Holds one supplier's state at a response date; zone and indoor state may be null.
 */
package org.nordatra.geo.consumer.domain.model

import java.util.Date

class UserStateModel(
    val supplierId: String,
    val responseDate: Date,
    val safeZoneId: Long?,
    val indoorState: Int?,
    val isShowSpeed: Boolean
)
