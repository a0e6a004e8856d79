package org.nordatra.geo.core.data.source.local.model.observing

import androidx.room.ColumnInfo
import androidx.room.Entity

/** A row of `StateEntity` (DatabaseObserving). */
@Entity(primaryKeys = ["external_id"])
data class StateEntity(
    @ColumnInfo(name = "external_id") val externalId: String,
    @ColumnInfo(name = "response_date") val responseDate: Long,
    @ColumnInfo(name = "create_date") val createDate: Long,
    @ColumnInfo(name = "stay_safe_zone_id") val staySafeZoneId: Long? = null,
    @ColumnInfo(name = "stay_stop_place_id") val stayStopPlaceId: Long? = null,
    @ColumnInfo(name = "predict_safe_zone_id") val predictSafeZoneId: Long? = null,
    @ColumnInfo(name = "predict_stop_place_id") val predictStopPlaceId: Long? = null,
    @ColumnInfo(name = "movement_type") val movementType: Long? = null,
    @ColumnInfo(name = "is_show_speed") val isShowSpeed: Boolean,
    @ColumnInfo(name = "is_inactive") val isInactive: Boolean,
    val latitude: Double? = null,
    val longitude: Double? = null,
    @ColumnInfo(name = "re_request_delay") val reRequestDelay: Long,
    @ColumnInfo(name = "route_id") val routeId: Long? = null,
    @ColumnInfo(name = "on_time") val onTime: Long? = null,
)
