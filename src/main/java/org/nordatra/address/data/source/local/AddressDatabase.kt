/*
 * Declares the Room database that stores cached addresses and address analytics records. It
 * exposes one DAO per table, and Room generates the implementations.
 */
package org.nordatra.address.data.source.local

import androidx.room.Database
import androidx.room.RoomDatabase
import org.nordatra.address.data.source.local.dao.AddressAnalyticsDao
import org.nordatra.address.data.source.local.dao.AddressDao
import org.nordatra.address.data.source.local.entity.AddressAnalyticsEntity
import org.nordatra.address.data.source.local.entity.AddressEntity

/**
 * Version 1 with exportSchema off, so no schema file is written. Changing either entity means
 * bumping the version and handling the migration.
 */
@Database(
    entities = [AddressEntity::class, AddressAnalyticsEntity::class],
    version = 1,
    exportSchema = false
)
abstract class AddressDatabase : RoomDatabase() {
    abstract val addressDao: AddressDao
    abstract val analyticsDao: AddressAnalyticsDao
}
