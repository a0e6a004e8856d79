/*
 * Declares an abstract RoomDatabase with thirteen abstract getters, each returning one DAO from
 * the storage.dao package, from FusedCoordinateDao to WifiDao; a concrete subclass must supply
 * every one of them.
 */
package org.nordatra.geo.core.data.source.local.db

import storage.dao.ActivityDao
import storage.dao.BatteryDao
import storage.dao.FusedCoordinateDao
import storage.dao.GnssCoordinateDao
import storage.dao.LbsDao
import storage.dao.LightDao
import storage.dao.NetworkCoordinateDao
import storage.dao.PressureDao
import storage.dao.ProximityDao
import storage.dao.RingModeDao
import storage.dao.StepsDao
import storage.dao.TemperatureDao
import storage.dao.WifiDao
import androidx.room.RoomDatabase

/**
 * A getter's name does not follow the DAO it returns; for example, getEventDao yields
 * FusedCoordinateDao. Callers should therefore choose a getter by its return type.
 */
public abstract class DatabaseProvider : RoomDatabase() {
  public abstract fun getEventDao(): FusedCoordinateDao

  public abstract fun getConfigurationDao(): ActivityDao

  public abstract fun getProcessDao(): GnssCoordinateDao

  public abstract fun getConnectionDao(): BatteryDao

  public abstract fun getDisconnectionDao(): RingModeDao

  public abstract fun getRealtimeDao(): LbsDao

  public abstract fun getLocationDao(): LightDao

  public abstract fun getBatteryDao(): NetworkCoordinateDao

  public abstract fun getSensorDao(): PressureDao

  public abstract fun getStatusDao(): ProximityDao

  public abstract fun getMessageDao(): StepsDao

  public abstract fun getSettingsDao(): TemperatureDao

  public abstract fun getCacheDao(): WifiDao
}
