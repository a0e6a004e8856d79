/*
 * Abstract Room database whose single abstract method hands out a MagneticDao;
 * DatabaseMagnetic_Impl supplies it.
 */
package org.nordatra.geo.core.data.source.local.db

import data.dao.MagneticDao

import androidx.room.RoomDatabase

abstract class DatabaseMagnetic : RoomDatabase() {

    abstract fun getMagneticDao(): MagneticDao

}
