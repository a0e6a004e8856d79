package org.nordatra.geo.consumer.data.source.local

import app.location.CoordinateSyncer
import app.location.PlaceDao
import app.location.PointSyncer
import app.location.RouteRepository
import unnamed.RoomDatabase

/**
 * Abstract so the database library can supply the implementation of each getter.
 */
internal abstract class Database : RoomDatabase() {
    abstract fun getPlaceDao(): PointSyncer
    abstract fun getZoneDao(): PlaceDao
    abstract fun getBatteryDao(): CoordinateSyncer
    abstract fun getSettingsDao(): RouteRepository
}
