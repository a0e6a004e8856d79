/*
 * Declares looking up a child's stored mode, possibly absent, and inserting one.
 */
package org.nordatra.geomode.data.source.local

internal interface ModeDao {
    fun get(childId: String): ModeEntity?

    fun insert(modeEntity: ModeEntity)
}
