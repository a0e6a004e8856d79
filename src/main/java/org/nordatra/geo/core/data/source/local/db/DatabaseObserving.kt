package org.nordatra.geo.core.data.source.local.db

import geo.dao.CoordinateDao
import geo.dao.PositionDao
import geo.dao.RoomDao
import geo.dao.RouteDao
import geo.dao.StateDao

import androidx.room.RoomDatabase

/**
 * Room database for the observed users' rooms, positions, states, routes and coordinates, with one
 * DAO for each kind.
 */
abstract class DatabaseObserving : RoomDatabase() {

    internal abstract fun roomDao(): RoomDao

    internal abstract fun positionDao(): PositionDao

    internal abstract fun stateDao(): StateDao

    internal abstract fun routeDao(): RouteDao

    internal abstract fun coordinateDao(): CoordinateDao

}
