package org.nordatra.childroom.data.source.local

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import unnamed.UuidConverter

/** The children's geo relations kept on the device (child_room_db). */
@Database(entities = [RelationEntity::class], version = 1, exportSchema = false)
@TypeConverters(UuidConverter::class)
abstract class ChildRoomDatabase : RoomDatabase() {
    abstract fun relationDao(): RelationDao
}
