/*
 * Declares abstract storage operations for safe zone records, keyed by a numeric id and grouped
 * under a child id string.
 */
package org.nordatra.places.data.source.local.dao

import org.nordatra.places.data.source.local.entity.SafeZoneEntity

abstract class SafeZoneDao {

  abstract fun insert(safeAreaEntities: List<SafeZoneEntity>)

  abstract fun delete(id: Long)

  abstract fun deleteAll(childId: String)

  abstract fun insert(safeAreaEntity: SafeZoneEntity)

  abstract fun getAll(childId: String): List<SafeZoneEntity>

  abstract fun get(id: Long): SafeZoneEntity?

}
