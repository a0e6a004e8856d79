package org.nordatra.geo.core.data.source.local.db

import geo.dao.ProviderBatteryDao
import geo.dao.ProviderCacheDao
import geo.dao.ProviderConfigurationDao
import geo.dao.ProviderConnectionDao
import geo.dao.ProviderDisconnectionDao
import geo.dao.ProviderEventDao
import geo.dao.ProviderLocationDao
import geo.dao.ProviderMessageDao
import geo.dao.ProviderProcessDao
import geo.dao.ProviderRealtimeDao
import geo.dao.ProviderSensorDao
import geo.dao.ProviderSettingsDao
import geo.dao.ProviderStatusDao
import unnamed.RoomDatabase

/**
 * Abstract database that declares one DAO accessor per entity group. Each accessor is abstract
 * here and must be implemented by a subclass.
 */
public abstract class DatabaseProvider : RoomDatabase() {
  public abstract fun eventDao(): ProviderEventDao

  public abstract fun configurationDao(): ProviderConfigurationDao

  public abstract fun processDao(): ProviderProcessDao

  public abstract fun connectionDao(): ProviderConnectionDao

  public abstract fun disconnectionDao(): ProviderDisconnectionDao

  public abstract fun realtimeDao(): ProviderRealtimeDao

  /**
   * Accessors from this one onward cover entity groups that DatabaseProcess_Impl does not serve.
   */
  public abstract fun locationDao(): ProviderLocationDao

  public abstract fun batteryDao(): ProviderBatteryDao

  public abstract fun sensorDao(): ProviderSensorDao

  public abstract fun statusDao(): ProviderStatusDao

  public abstract fun messageDao(): ProviderMessageDao

  public abstract fun settingsDao(): ProviderSettingsDao

  public abstract fun cacheDao(): ProviderCacheDao
}
