/*
 * Declares a Room database at schema version 1 with SafeAreaEntity as its only table and
 * DataSafeAreaDao as its single DAO; the schema is not exported.
 */
package org.nordatra.app.newarch.data.source.local.db

import androidx.room.Database
import androidx.room.RoomDatabase
import org.nordatra.app.newarch.data.source.local.dao.DataSafeAreaDao
import org.nordatra.app.newarch.data.source.local.entity.SafeAreaEntity

@Database(
    entities = [
        SafeAreaEntity::class
    ],
    version = 1, exportSchema = false
)
abstract class ChildrenLocationDatabase : RoomDatabase() {
    abstract fun dataSafeAreaDao(): DataSafeAreaDao
}
