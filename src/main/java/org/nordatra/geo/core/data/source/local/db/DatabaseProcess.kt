/*
 * Abstract database extending RoomDatabase whose concrete subclass must supply six DAO accessors,
 * each returning a Process DAO type. Unlike DatabaseObserving_Impl, it also exposes a country DAO.
 */
package org.nordatra.geo.core.data.source.local.db

import geo.dao.ProcessCoordinateDao
import geo.dao.ProcessCountryDao
import geo.dao.ProcessPositionDao
import geo.dao.ProcessRoomDao
import geo.dao.ProcessRouteDao
import geo.dao.ProcessStateDao
import unnamed.RoomDatabase

internal abstract class DatabaseProcess() : RoomDatabase() {

    abstract fun roomDao(): ProcessRoomDao

    abstract fun positionDao(): ProcessPositionDao

    abstract fun stateDao(): ProcessStateDao

    abstract fun routeDao(): ProcessRouteDao

    abstract fun coordinateDao(): ProcessCoordinateDao

    abstract fun countryDao(): ProcessCountryDao
}
