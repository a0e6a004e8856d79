/*
 * Room data-access object for a per-supplier location record and its child coordinate rows. append
 * upserts the parent by probing isExist, then adds every coordinate. update deletes the parent,
 * letting the coordinate foreign key's cascade drop the old coordinates, and then reinserts the
 * parent and coordinates. Each runs as one transaction, so a failing insert rolls back the whole
 * batch.
 */
package org.nordatra.geo.consumer.data.source.local.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update
import org.nordatra.geo.consumer.data.source.local.entity.CoordinateEntity
import org.nordatra.geo.consumer.data.source.local.entity.LocationsEntity
import org.nordatra.geo.consumer.data.source.local.relation.LocationsWithCoordinates

@Dao
abstract class LocationsDao {

    /**
     * Returns the id itself when a row exists and null otherwise; append relies only on the null
     * check.
     */
    @Query(value = "SELECT supplier_id from locations_table WHERE supplier_id = :supplierId")
    abstract fun isExist(supplierId: String): String?

    @Insert
    abstract fun insert(locationsEntity: LocationsEntity)

    @Update
    abstract fun update(locationsEntity: LocationsEntity)

    @Delete
    abstract fun delete(locationsEntity: LocationsEntity)

    @Insert
    abstract fun insert(coordinateEntity: CoordinateEntity)

    @Transaction
    @Query("SELECT * from locations_table WHERE supplier_id = :supplierId")
    abstract fun get(supplierId: String): LocationsWithCoordinates?

    @Transaction
    open fun append(locationsWithCoordinates: LocationsWithCoordinates) {
        if (isExist(locationsWithCoordinates.locations.supplierId) == null) {
            insert(locationsWithCoordinates.locations)
        } else {
            update(locationsWithCoordinates.locations)
        }

        // These coordinates are added to any rows already stored for this supplier, so the track
        // grows.
        for (coordinate in locationsWithCoordinates.coordinates) {
            insert(coordinate)
        }
    }

    @Transaction
    open fun update(locationsWithCoordinates: LocationsWithCoordinates) {
        // Deleting first cascades to all stored coordinates of this supplier, so the loop below
        // replaces the track rather than extending it.
        delete(locationsWithCoordinates.locations)
        insert(locationsWithCoordinates.locations)

        for (coordinate in locationsWithCoordinates.coordinates) {
            insert(coordinate)
        }
    }
}
