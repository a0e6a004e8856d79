package org.nordatra.geo.core.data.source.local.model.observing

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index

/** A row of `RouteEntity` (DatabaseObserving). */
@Entity(indices = [Index("external_id")], primaryKeys = ["route_id"])
data class RouteEntity(
    @ColumnInfo(name = "route_id") val routeId: Long,
    @ColumnInfo(name = "external_id") val externalId: String,
    @ColumnInfo(name = "response_date") val responseDate: Long,
)
