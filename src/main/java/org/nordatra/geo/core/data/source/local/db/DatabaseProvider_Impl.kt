/*
 * Defines the concrete Room database for thirteen recording tables, such as activity, battery,
 * coordinates, Wi-Fi and steps, and hands out one DAO per table. Room drives the open path through
 * the delegate from createOpenDelegate. It creates the tables on a fresh file, calls onPreMigrate
 * before migrations, and checks the live schema with onValidateSchema. On every open it wires the
 * invalidation tracker to the connection. The same thirteen table names are repeated in
 * createAllTables, dropAllTables, onValidateSchema, clearAllTables and createInvalidationTracker.
 * A table added or renamed must be changed in all five places, together with the identity hash, or
 * opening, clearing or change notification will drift apart.
 */
package org.nordatra.geo.core.data.source.local.db

import androidx.room.InvalidationTracker

import kotlin.reflect.KClass

import storage.dao.ActivityDao
import storage.dao.ActivityDao_Impl
import storage.dao.BatteryDao
import storage.dao.BatteryDao_Impl
import storage.dao.FusedCoordinateDao
import storage.dao.FusedCoordinateDao_Impl
import storage.dao.GnssCoordinateDao
import storage.dao.GnssCoordinateDao_Impl
import storage.dao.LbsDao
import storage.dao.LbsDao_Impl
import storage.dao.LightDao
import storage.dao.LightDao_Impl
import storage.dao.NetworkCoordinateDao
import storage.dao.NetworkCoordinateDao_Impl
import storage.dao.PressureDao
import storage.dao.PressureDao_Impl
import storage.dao.ProximityDao
import storage.dao.ProximityDao_Impl
import storage.dao.RingModeDao
import storage.dao.RingModeDao_Impl
import storage.dao.StepsDao
import storage.dao.StepsDao_Impl
import storage.dao.TemperatureDao
import storage.dao.TemperatureDao_Impl
import storage.dao.WifiDao
import storage.dao.WifiDao_Impl

import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.TableInfo
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL

/**
 * The DAO fields and getters below share this object as their database. DAO objects are built only
 * when first asked for, so opening the database does not construct any DAO.
 */
public class DatabaseProvider_Impl : DatabaseProvider() {
  /**
   * Kotlin's lazy with no mode argument is synchronized. Concurrent first calls to the matching
   * getter therefore build one ActivityDao_Impl, and every later call returns that same instance.
   * For example, two threads calling getConfigurationDao at once both receive one object. The
   * twelve fields below follow the same pattern, each for its own DAO type.
   */
  private val activityDao: Lazy<ActivityDao> = lazy {
    ActivityDao_Impl(this)
  }

  private val batteryDao: Lazy<BatteryDao> = lazy {
    BatteryDao_Impl(this)
  }

  private val ringModeDao: Lazy<RingModeDao> = lazy {
    RingModeDao_Impl(this)
  }

  private val fusedCoordinateDao: Lazy<FusedCoordinateDao> = lazy {
    FusedCoordinateDao_Impl(this)
  }

  private val gnssCoordinateDao: Lazy<GnssCoordinateDao> = lazy {
    GnssCoordinateDao_Impl(this)
  }

  private val lbsDao: Lazy<LbsDao> = lazy {
    LbsDao_Impl(this)
  }

  private val lightDao: Lazy<LightDao> = lazy {
    LightDao_Impl(this)
  }

  private val networkCoordinateDao: Lazy<NetworkCoordinateDao> = lazy {
    NetworkCoordinateDao_Impl(this)
  }

  private val pressureDao: Lazy<PressureDao> = lazy {
    PressureDao_Impl(this)
  }

  private val proximityDao: Lazy<ProximityDao> = lazy {
    ProximityDao_Impl(this)
  }

  private val stepsDao: Lazy<StepsDao> = lazy {
    StepsDao_Impl(this)
  }

  private val temperatureDao: Lazy<TemperatureDao> = lazy {
    TemperatureDao_Impl(this)
  }

  private val wifiDao: Lazy<WifiDao> = lazy {
    WifiDao_Impl(this)
  }

  /**
   * The constructor takes the schema version Room compares with the version stored in the file,
   * then two identity hashes. Room compares the first hash with the row that createAllTables
   * writes into room_master_table. Any change to a table's columns or indices here must come with
   * a new version number and new hashes, or Room will reject the existing file or take the wrong
   * migration path.
   */
  override fun createOpenDelegate(): RoomOpenDelegate = object : RoomOpenDelegate(
      51,
      "5eb412efac51e21fad2ff790261799a3",
      "24f44a24053c6f7edf7864eea2590583"
  ) {
    // Creates all tables and their indices
    override fun createAllTables(connection: SQLiteConnection) {
      // Every table shares the leading columns index_in_session, location_id, session_id,
      // configuration_id and date. Only location_id may be NULL. With AUTOINCREMENT, SQLite never
      // reuses a deleted id: after ids 1, 2 and 3, deleting 3 and inserting again yields 4, not 3.
      // The activities_with_confidences value is stored as a single TEXT column, so any structure
      // inside it is encoded by the DAO or its converters, not by SQL.
      connection.execSQL("CREATE TABLE IF NOT EXISTS `ActivityEntity` (`activity_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `index_in_session` INTEGER NOT NULL, `location_id` INTEGER, `session_id` INTEGER NOT NULL, `configuration_id` INTEGER NOT NULL, `date` INTEGER NOT NULL, `time` INTEGER NOT NULL, `activities_with_confidences` TEXT NOT NULL)")
      // Each table gets three non-unique single-column indices, on location_id, session_id and
      // configuration_id. A lookup such as WHERE session_id = 7 can use these indices instead of a
      // full scan. The index names must match the ones listed in onValidateSchema exactly, or
      // validation fails.
      connection.execSQL("CREATE INDEX IF NOT EXISTS `index_ActivityEntity_location_id` ON `ActivityEntity` (`location_id`)")
      connection.execSQL("CREATE INDEX IF NOT EXISTS `index_ActivityEntity_session_id` ON `ActivityEntity` (`session_id`)")
      connection.execSQL("CREATE INDEX IF NOT EXISTS `index_ActivityEntity_configuration_id` ON `ActivityEntity` (`configuration_id`)")
      // Stores is_charging as INTEGER NOT NULL, since SQLite has no boolean column type. A DAO
      // binding must therefore write a number here, never NULL.
      connection.execSQL("CREATE TABLE IF NOT EXISTS `BatteryEntity` (`battery_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `index_in_session` INTEGER NOT NULL, `location_id` INTEGER, `session_id` INTEGER NOT NULL, `configuration_id` INTEGER NOT NULL, `date` INTEGER NOT NULL, `is_charging` INTEGER NOT NULL, `level` INTEGER NOT NULL)")
      connection.execSQL("CREATE INDEX IF NOT EXISTS `index_BatteryEntity_location_id` ON `BatteryEntity` (`location_id`)")
      connection.execSQL("CREATE INDEX IF NOT EXISTS `index_BatteryEntity_session_id` ON `BatteryEntity` (`session_id`)")
      connection.execSQL("CREATE INDEX IF NOT EXISTS `index_BatteryEntity_configuration_id` ON `BatteryEntity` (`configuration_id`)")
      // Holds a single INTEGER ring_mode value beside the shared columns.
      connection.execSQL("CREATE TABLE IF NOT EXISTS `RingModeEntity` (`ring_mode_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `index_in_session` INTEGER NOT NULL, `location_id` INTEGER, `session_id` INTEGER NOT NULL, `configuration_id` INTEGER NOT NULL, `date` INTEGER NOT NULL, `ring_mode` INTEGER NOT NULL)")
      connection.execSQL("CREATE INDEX IF NOT EXISTS `index_RingModeEntity_location_id` ON `RingModeEntity` (`location_id`)")
      connection.execSQL("CREATE INDEX IF NOT EXISTS `index_RingModeEntity_session_id` ON `RingModeEntity` (`session_id`)")
      connection.execSQL("CREATE INDEX IF NOT EXISTS `index_RingModeEntity_configuration_id` ON `RingModeEntity` (`configuration_id`)")
      // The fused, GNSS and network coordinate tables have identical column lists and differ only
      // in table and index names. Latitude, longitude, provider, time and is_main are NOT NULL.
      // Altitude, accuracy, bearing, speed and the uncertainty and elapsed fields accept NULL, so
      // readers must handle a missing value for each of them.
      connection.execSQL("CREATE TABLE IF NOT EXISTS `FusedCoordinateEntity` (`coordinate_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `index_in_session` INTEGER NOT NULL, `location_id` INTEGER, `session_id` INTEGER NOT NULL, `configuration_id` INTEGER NOT NULL, `date` INTEGER NOT NULL, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, `provider` TEXT NOT NULL, `time` INTEGER NOT NULL, `altitude` REAL, `accuracy` REAL, `bearing` REAL, `elapsed_realtime_uncertainty_nanos` REAL, `speed` REAL, `speed_accuracy_meters_per_second` REAL, `vertical_accuracy_meters` REAL, `bearing_accuracy_degrees` REAL, `elapsed_realtime_nanos` INTEGER, `is_main` INTEGER NOT NULL)")
      connection.execSQL("CREATE INDEX IF NOT EXISTS `index_FusedCoordinateEntity_location_id` ON `FusedCoordinateEntity` (`location_id`)")
      connection.execSQL("CREATE INDEX IF NOT EXISTS `index_FusedCoordinateEntity_session_id` ON `FusedCoordinateEntity` (`session_id`)")
      connection.execSQL("CREATE INDEX IF NOT EXISTS `index_FusedCoordinateEntity_configuration_id` ON `FusedCoordinateEntity` (`configuration_id`)")
      // Any change to the column list in this statement must be copied to the fused and network
      // statements, and to all three column maps in onValidateSchema, so that the three coordinate
      // tables stay identical.
      connection.execSQL("CREATE TABLE IF NOT EXISTS `GnssCoordinateEntity` (`coordinate_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `index_in_session` INTEGER NOT NULL, `location_id` INTEGER, `session_id` INTEGER NOT NULL, `configuration_id` INTEGER NOT NULL, `date` INTEGER NOT NULL, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, `provider` TEXT NOT NULL, `time` INTEGER NOT NULL, `altitude` REAL, `accuracy` REAL, `bearing` REAL, `elapsed_realtime_uncertainty_nanos` REAL, `speed` REAL, `speed_accuracy_meters_per_second` REAL, `vertical_accuracy_meters` REAL, `bearing_accuracy_degrees` REAL, `elapsed_realtime_nanos` INTEGER, `is_main` INTEGER NOT NULL)")
      connection.execSQL("CREATE INDEX IF NOT EXISTS `index_GnssCoordinateEntity_location_id` ON `GnssCoordinateEntity` (`location_id`)")
      connection.execSQL("CREATE INDEX IF NOT EXISTS `index_GnssCoordinateEntity_session_id` ON `GnssCoordinateEntity` (`session_id`)")
      connection.execSQL("CREATE INDEX IF NOT EXISTS `index_GnssCoordinateEntity_configuration_id` ON `GnssCoordinateEntity` (`configuration_id`)")
      // The cell_infos value is a single NOT NULL TEXT column per row, so any list it holds is
      // encoded into one string.
      connection.execSQL("CREATE TABLE IF NOT EXISTS `LbsEntity` (`lbs_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `index_in_session` INTEGER NOT NULL, `location_id` INTEGER, `session_id` INTEGER NOT NULL, `configuration_id` INTEGER NOT NULL, `date` INTEGER NOT NULL, `cell_infos` TEXT NOT NULL)")
      connection.execSQL("CREATE INDEX IF NOT EXISTS `index_LbsEntity_location_id` ON `LbsEntity` (`location_id`)")
      connection.execSQL("CREATE INDEX IF NOT EXISTS `index_LbsEntity_session_id` ON `LbsEntity` (`session_id`)")
      connection.execSQL("CREATE INDEX IF NOT EXISTS `index_LbsEntity_configuration_id` ON `LbsEntity` (`configuration_id`)")
      // Stores illuminance as REAL NOT NULL; the pressure, proximity and temperature tables below
      // follow this same one-REAL-value shape.
      connection.execSQL("CREATE TABLE IF NOT EXISTS `LightEntity` (`light_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `index_in_session` INTEGER NOT NULL, `location_id` INTEGER, `session_id` INTEGER NOT NULL, `configuration_id` INTEGER NOT NULL, `date` INTEGER NOT NULL, `illuminance` REAL NOT NULL)")
      connection.execSQL("CREATE INDEX IF NOT EXISTS `index_LightEntity_location_id` ON `LightEntity` (`location_id`)")
      connection.execSQL("CREATE INDEX IF NOT EXISTS `index_LightEntity_session_id` ON `LightEntity` (`session_id`)")
      connection.execSQL("CREATE INDEX IF NOT EXISTS `index_LightEntity_configuration_id` ON `LightEntity` (`configuration_id`)")
      // Uses the same coordinate column set as the fused and GNSS tables.
      connection.execSQL("CREATE TABLE IF NOT EXISTS `NetworkCoordinateEntity` (`coordinate_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `index_in_session` INTEGER NOT NULL, `location_id` INTEGER, `session_id` INTEGER NOT NULL, `configuration_id` INTEGER NOT NULL, `date` INTEGER NOT NULL, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, `provider` TEXT NOT NULL, `time` INTEGER NOT NULL, `altitude` REAL, `accuracy` REAL, `bearing` REAL, `elapsed_realtime_uncertainty_nanos` REAL, `speed` REAL, `speed_accuracy_meters_per_second` REAL, `vertical_accuracy_meters` REAL, `bearing_accuracy_degrees` REAL, `elapsed_realtime_nanos` INTEGER, `is_main` INTEGER NOT NULL)")
      connection.execSQL("CREATE INDEX IF NOT EXISTS `index_NetworkCoordinateEntity_location_id` ON `NetworkCoordinateEntity` (`location_id`)")
      connection.execSQL("CREATE INDEX IF NOT EXISTS `index_NetworkCoordinateEntity_session_id` ON `NetworkCoordinateEntity` (`session_id`)")
      connection.execSQL("CREATE INDEX IF NOT EXISTS `index_NetworkCoordinateEntity_configuration_id` ON `NetworkCoordinateEntity` (`configuration_id`)")
      connection.execSQL("CREATE TABLE IF NOT EXISTS `PressureEntity` (`pressure_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `index_in_session` INTEGER NOT NULL, `location_id` INTEGER, `session_id` INTEGER NOT NULL, `configuration_id` INTEGER NOT NULL, `date` INTEGER NOT NULL, `pressure` REAL NOT NULL)")
      connection.execSQL("CREATE INDEX IF NOT EXISTS `index_PressureEntity_location_id` ON `PressureEntity` (`location_id`)")
      connection.execSQL("CREATE INDEX IF NOT EXISTS `index_PressureEntity_session_id` ON `PressureEntity` (`session_id`)")
      connection.execSQL("CREATE INDEX IF NOT EXISTS `index_PressureEntity_configuration_id` ON `PressureEntity` (`configuration_id`)")
      connection.execSQL("CREATE TABLE IF NOT EXISTS `ProximityEntity` (`proximity_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `index_in_session` INTEGER NOT NULL, `location_id` INTEGER, `session_id` INTEGER NOT NULL, `configuration_id` INTEGER NOT NULL, `date` INTEGER NOT NULL, `proximity` REAL NOT NULL)")
      connection.execSQL("CREATE INDEX IF NOT EXISTS `index_ProximityEntity_location_id` ON `ProximityEntity` (`location_id`)")
      connection.execSQL("CREATE INDEX IF NOT EXISTS `index_ProximityEntity_session_id` ON `ProximityEntity` (`session_id`)")
      connection.execSQL("CREATE INDEX IF NOT EXISTS `index_ProximityEntity_configuration_id` ON `ProximityEntity` (`configuration_id`)")
      // Keeps both steps and steps_per_day as NOT NULL integers in the same row.
      connection.execSQL("CREATE TABLE IF NOT EXISTS `StepsEntity` (`steps_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `index_in_session` INTEGER NOT NULL, `location_id` INTEGER, `session_id` INTEGER NOT NULL, `configuration_id` INTEGER NOT NULL, `date` INTEGER NOT NULL, `steps` INTEGER NOT NULL, `steps_per_day` INTEGER NOT NULL)")
      connection.execSQL("CREATE INDEX IF NOT EXISTS `index_StepsEntity_location_id` ON `StepsEntity` (`location_id`)")
      connection.execSQL("CREATE INDEX IF NOT EXISTS `index_StepsEntity_session_id` ON `StepsEntity` (`session_id`)")
      connection.execSQL("CREATE INDEX IF NOT EXISTS `index_StepsEntity_configuration_id` ON `StepsEntity` (`configuration_id`)")
      connection.execSQL("CREATE TABLE IF NOT EXISTS `TemperatureEntity` (`temperature_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `index_in_session` INTEGER NOT NULL, `location_id` INTEGER, `session_id` INTEGER NOT NULL, `configuration_id` INTEGER NOT NULL, `date` INTEGER NOT NULL, `temperature` REAL NOT NULL)")
      connection.execSQL("CREATE INDEX IF NOT EXISTS `index_TemperatureEntity_location_id` ON `TemperatureEntity` (`location_id`)")
      connection.execSQL("CREATE INDEX IF NOT EXISTS `index_TemperatureEntity_session_id` ON `TemperatureEntity` (`session_id`)")
      connection.execSQL("CREATE INDEX IF NOT EXISTS `index_TemperatureEntity_configuration_id` ON `TemperatureEntity` (`configuration_id`)")
      // The ssid and mac values are NOT NULL TEXT, and level is INTEGER. The name level is also
      // used in BatteryEntity, but each table validates its own column map.
      connection.execSQL("CREATE TABLE IF NOT EXISTS `WifiEntity` (`wifi_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `index_in_session` INTEGER NOT NULL, `location_id` INTEGER, `session_id` INTEGER NOT NULL, `configuration_id` INTEGER NOT NULL, `date` INTEGER NOT NULL, `ssid` TEXT NOT NULL, `mac` TEXT NOT NULL, `level` INTEGER NOT NULL)")
      connection.execSQL("CREATE INDEX IF NOT EXISTS `index_WifiEntity_location_id` ON `WifiEntity` (`location_id`)")
      connection.execSQL("CREATE INDEX IF NOT EXISTS `index_WifiEntity_session_id` ON `WifiEntity` (`session_id`)")
      connection.execSQL("CREATE INDEX IF NOT EXISTS `index_WifiEntity_configuration_id` ON `WifiEntity` (`configuration_id`)")
      // Room's bookkeeping table is created after all data tables in the same creation step. It is
      // not removed by dropAllTables, so the stored hash survives a drop-and-recreate and is then
      // overwritten by the INSERT OR REPLACE below.
      connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
      // The fixed id keeps this table at one row: running the creation step again replaces the row
      // instead of adding a second. The hash literal must stay equal to the first string passed to
      // the RoomOpenDelegate constructor above.
      connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '5eb412efac51e21fad2ff790261799a3')")
    }

    // Drops all tables
    override fun dropAllTables(connection: SQLiteConnection) {
      // Drops only the thirteen data tables; IF EXISTS keeps the step from failing when a table is
      // already missing. The indices go away with their tables in SQLite, so they need no DROP
      // INDEX statements.
      connection.execSQL("DROP TABLE IF EXISTS `ActivityEntity`")
      connection.execSQL("DROP TABLE IF EXISTS `BatteryEntity`")
      connection.execSQL("DROP TABLE IF EXISTS `RingModeEntity`")
      connection.execSQL("DROP TABLE IF EXISTS `FusedCoordinateEntity`")
      connection.execSQL("DROP TABLE IF EXISTS `GnssCoordinateEntity`")
      connection.execSQL("DROP TABLE IF EXISTS `LbsEntity`")
      connection.execSQL("DROP TABLE IF EXISTS `LightEntity`")
      connection.execSQL("DROP TABLE IF EXISTS `NetworkCoordinateEntity`")
      connection.execSQL("DROP TABLE IF EXISTS `PressureEntity`")
      connection.execSQL("DROP TABLE IF EXISTS `ProximityEntity`")
      connection.execSQL("DROP TABLE IF EXISTS `StepsEntity`")
      connection.execSQL("DROP TABLE IF EXISTS `TemperatureEntity`")
      connection.execSQL("DROP TABLE IF EXISTS `WifiEntity`")
    }

    // No extra setup runs after the tables are first created. Table and index creation happens
    // entirely in createAllTables.
    override fun onCreate(connection: SQLiteConnection) {
    }

    // The qualified this is required. A plain this here would be the anonymous RoomOpenDelegate object, not the
    // provider that owns internalInitInvalidationTracker.
    override fun onOpen(connection: SQLiteConnection) {
      this@DatabaseProvider_Impl.internalInitInvalidationTracker(connection)
    }

    // No step is run after migrations finish; onValidateSchema is still what decides whether the
    // migrated schema is accepted.
    override fun onPostMigrate(connection: SQLiteConnection) {
    }

    override fun onPreMigrate(connection: SQLiteConnection) {
      // Runs before any migration. It removes Room's full-text-search sync triggers from the
      // connection so migration statements do not run against them. No table in this schema is a
      // full-text table.
      dropFtsSyncTriggers(connection)
    }

    // Compares every table on the connection with the expected schema
    override fun onValidateSchema(connection: SQLiteConnection): RoomOpenDelegate.ValidationResult {
      // Each column entry gives the name, SQL type, not-null flag and primary-key position, then a
      // default value and a source flag that must match what TableInfo.read reports. The map is
      // keyed by column name, so column order in the CREATE statement does not affect the
      // comparison.
      val _columnsActivityEntity_1: MutableMap<String, TableInfo.Column> = mutableMapOf<String, TableInfo.Column>()
      // Primary-key position 1 marks activity_id as the only key column; every other column passes
      // 0. The not-null flag here must stay true to match the NOT NULL in the CREATE statement.
      _columnsActivityEntity_1.put("activity_id", TableInfo.Column("activity_id", "INTEGER", true, 1, null,
          1))
      _columnsActivityEntity_1.put("index_in_session", TableInfo.Column("index_in_session", "INTEGER", true, 0,
          null, 1))
      // The false flag mirrors the nullable location_id in the CREATE statement. If the SQL gains
      // NOT NULL without this flag changing, validation will fail on every open.
      _columnsActivityEntity_1.put("location_id", TableInfo.Column("location_id", "INTEGER", false, 0, null,
          1))
      _columnsActivityEntity_1.put("session_id", TableInfo.Column("session_id", "INTEGER", true, 0, null,
          1))
      _columnsActivityEntity_1.put("configuration_id", TableInfo.Column("configuration_id", "INTEGER", true, 0,
          null, 1))
      _columnsActivityEntity_1.put("date", TableInfo.Column("date", "INTEGER", true, 0, null, 1))
      _columnsActivityEntity_1.put("time", TableInfo.Column("time", "INTEGER", true, 0, null, 1))
      _columnsActivityEntity_1.put("activities_with_confidences",
          TableInfo.Column("activities_with_confidences", "TEXT", true, 0, null, 1))
      // This set stays empty because no CREATE statement declares a REFERENCES clause. An existing
      // file whose table has a foreign key will therefore fail validation.
      val _foreignKeysActivityEntity_2: MutableSet<TableInfo.ForeignKey> = mutableSetOf<TableInfo.ForeignKey>()
      val _indicesActivityEntity_3: MutableSet<TableInfo.Index> = mutableSetOf<TableInfo.Index>()
      // Non-unique, single-column, ascending, matching the plain CREATE INDEX statements. A UNIQUE
      // index or a renamed index in the live file makes the set comparison fail.
      _indicesActivityEntity_3.add(TableInfo.Index("index_ActivityEntity_location_id", false,
          listOf("location_id"), listOf("ASC")))
      _indicesActivityEntity_3.add(TableInfo.Index("index_ActivityEntity_session_id", false,
          listOf("session_id"), listOf("ASC")))
      _indicesActivityEntity_3.add(TableInfo.Index("index_ActivityEntity_configuration_id", false,
          listOf("configuration_id"), listOf("ASC")))
      val _infoActivityEntity_4: TableInfo = TableInfo("ActivityEntity", _columnsActivityEntity_1,
          _foreignKeysActivityEntity_2, _indicesActivityEntity_3)
      // Reads the actual columns, foreign keys and indices of the table from the open connection,
      // so the comparison reflects the file on disk, not this code.
      val _existingActivityEntity_5: TableInfo = TableInfo.read(connection, "ActivityEntity")
      // The first mismatch returns at once, so later tables are not checked on that open. For
      // example, if BatteryEntity.level were stored as REAL in an old file, this ActivityEntity
      // check passes. The Battery check then returns false, and RingModeEntity through WifiEntity
      // are never read.
      if (!_infoActivityEntity_4.equals(_existingActivityEntity_5)) {
        // The message names the table and its entity class, then prints both descriptions, so a
        // failure shows the expected schema next to what was found.
        return RoomOpenDelegate.ValidationResult(false,
            "ActivityEntity(org.nordatra.geo.core.data.source.local.model.monitoring.provider.ActivityEntity).\n Expected:\n" +
                _infoActivityEntity_4 + "\n Found:\n" + _existingActivityEntity_5)
      }
      // From here each table repeats the same four steps: build the expected columns, foreign keys
      // and indices, read the live table, and compare.
      val _columnsBatteryEntity_6: MutableMap<String, TableInfo.Column> = mutableMapOf<String, TableInfo.Column>()
      _columnsBatteryEntity_6.put("battery_id", TableInfo.Column("battery_id", "INTEGER", true, 1, null,
          1))
      _columnsBatteryEntity_6.put("index_in_session", TableInfo.Column("index_in_session", "INTEGER", true, 0,
          null, 1))
      _columnsBatteryEntity_6.put("location_id", TableInfo.Column("location_id", "INTEGER", false, 0, null,
          1))
      _columnsBatteryEntity_6.put("session_id", TableInfo.Column("session_id", "INTEGER", true, 0, null,
          1))
      _columnsBatteryEntity_6.put("configuration_id", TableInfo.Column("configuration_id", "INTEGER", true, 0,
          null, 1))
      _columnsBatteryEntity_6.put("date", TableInfo.Column("date", "INTEGER", true, 0, null, 1))
      _columnsBatteryEntity_6.put("is_charging", TableInfo.Column("is_charging", "INTEGER", true, 0, null,
          1))
      // This Battery level is INTEGER. Changing it to REAL requires the CREATE statement, this
      // entry, the version and the hashes to change together.
      _columnsBatteryEntity_6.put("level", TableInfo.Column("level", "INTEGER", true, 0, null, 1))
      val _foreignKeysBatteryEntity_7: MutableSet<TableInfo.ForeignKey> = mutableSetOf<TableInfo.ForeignKey>()
      val _indicesBatteryEntity_8: MutableSet<TableInfo.Index> = mutableSetOf<TableInfo.Index>()
      _indicesBatteryEntity_8.add(TableInfo.Index("index_BatteryEntity_location_id", false,
          listOf("location_id"), listOf("ASC")))
      _indicesBatteryEntity_8.add(TableInfo.Index("index_BatteryEntity_session_id", false,
          listOf("session_id"), listOf("ASC")))
      _indicesBatteryEntity_8.add(TableInfo.Index("index_BatteryEntity_configuration_id", false,
          listOf("configuration_id"), listOf("ASC")))
      val _infoBatteryEntity_9: TableInfo = TableInfo("BatteryEntity", _columnsBatteryEntity_6,
          _foreignKeysBatteryEntity_7, _indicesBatteryEntity_8)
      val _existingBatteryEntity_10: TableInfo = TableInfo.read(connection, "BatteryEntity")
      if (!_infoBatteryEntity_9.equals(_existingBatteryEntity_10)) {
        return RoomOpenDelegate.ValidationResult(false,
            "BatteryEntity(org.nordatra.geo.core.data.source.local.model.monitoring.provider.BatteryEntity).\n Expected:\n" +
                _infoBatteryEntity_9 + "\n Found:\n" + _existingBatteryEntity_10)
      }
      // RingModeEntity follows the same key, nullability and index rules as the tables before it.
      val _columnsRingModeEntity_11: MutableMap<String, TableInfo.Column> = mutableMapOf<String, TableInfo.Column>()
      _columnsRingModeEntity_11.put("ring_mode_id", TableInfo.Column("ring_mode_id", "INTEGER", true, 1, null,
          1))
      _columnsRingModeEntity_11.put("index_in_session", TableInfo.Column("index_in_session", "INTEGER", true,
          0, null, 1))
      _columnsRingModeEntity_11.put("location_id", TableInfo.Column("location_id", "INTEGER", false, 0, null,
          1))
      _columnsRingModeEntity_11.put("session_id", TableInfo.Column("session_id", "INTEGER", true, 0, null,
          1))
      _columnsRingModeEntity_11.put("configuration_id", TableInfo.Column("configuration_id", "INTEGER", true,
          0, null, 1))
      _columnsRingModeEntity_11.put("date", TableInfo.Column("date", "INTEGER", true, 0, null, 1))
      _columnsRingModeEntity_11.put("ring_mode", TableInfo.Column("ring_mode", "INTEGER", true, 0, null,
          1))
      val _foreignKeysRingModeEntity_12: MutableSet<TableInfo.ForeignKey> = mutableSetOf<TableInfo.ForeignKey>()
      val _indicesRingModeEntity_13: MutableSet<TableInfo.Index> = mutableSetOf<TableInfo.Index>()
      _indicesRingModeEntity_13.add(TableInfo.Index("index_RingModeEntity_location_id", false,
          listOf("location_id"), listOf("ASC")))
      _indicesRingModeEntity_13.add(TableInfo.Index("index_RingModeEntity_session_id", false,
          listOf("session_id"), listOf("ASC")))
      _indicesRingModeEntity_13.add(TableInfo.Index("index_RingModeEntity_configuration_id", false,
          listOf("configuration_id"), listOf("ASC")))
      val _infoRingModeEntity_14: TableInfo = TableInfo("RingModeEntity", _columnsRingModeEntity_11,
          _foreignKeysRingModeEntity_12, _indicesRingModeEntity_13)
      val _existingRingModeEntity_15: TableInfo = TableInfo.read(connection,
          "RingModeEntity")
      if (!_infoRingModeEntity_14.equals(_existingRingModeEntity_15)) {
        return RoomOpenDelegate.ValidationResult(false,
            "RingModeEntity(org.nordatra.geo.core.data.source.local.model.monitoring.provider.RingModeEntity).\n Expected:\n" +
                _infoRingModeEntity_14 + "\n Found:\n" + _existingRingModeEntity_15)
      }
      // The coordinate maps hold twenty columns. The set of nullable ones must match the CREATE
      // statement one for one, or this table is reported as mismatched.
      val _columnsFusedCoordinateEntity_16: MutableMap<String, TableInfo.Column> = mutableMapOf<String, TableInfo.Column>()
      _columnsFusedCoordinateEntity_16.put("coordinate_id", TableInfo.Column("coordinate_id", "INTEGER", true,
          1, null, 1))
      _columnsFusedCoordinateEntity_16.put("index_in_session", TableInfo.Column("index_in_session", "INTEGER",
          true, 0, null, 1))
      _columnsFusedCoordinateEntity_16.put("location_id", TableInfo.Column("location_id", "INTEGER", false, 0,
          null, 1))
      _columnsFusedCoordinateEntity_16.put("session_id", TableInfo.Column("session_id", "INTEGER", true, 0,
          null, 1))
      _columnsFusedCoordinateEntity_16.put("configuration_id", TableInfo.Column("configuration_id", "INTEGER",
          true, 0, null, 1))
      _columnsFusedCoordinateEntity_16.put("date", TableInfo.Column("date", "INTEGER", true, 0, null,
          1))
      _columnsFusedCoordinateEntity_16.put("latitude", TableInfo.Column("latitude", "REAL", true, 0, null,
          1))
      _columnsFusedCoordinateEntity_16.put("longitude", TableInfo.Column("longitude", "REAL", true, 0, null,
          1))
      _columnsFusedCoordinateEntity_16.put("provider", TableInfo.Column("provider", "TEXT", true, 0, null,
          1))
      _columnsFusedCoordinateEntity_16.put("time", TableInfo.Column("time", "INTEGER", true, 0, null,
          1))
      // From altitude through elapsed_realtime_nanos, every column passes false for the not-null
      // flag, matching the bare REAL or INTEGER columns in the SQL.
      _columnsFusedCoordinateEntity_16.put("altitude", TableInfo.Column("altitude", "REAL", false, 0, null,
          1))
      _columnsFusedCoordinateEntity_16.put("accuracy", TableInfo.Column("accuracy", "REAL", false, 0, null,
          1))
      _columnsFusedCoordinateEntity_16.put("bearing", TableInfo.Column("bearing", "REAL", false, 0, null,
          1))
      _columnsFusedCoordinateEntity_16.put("elapsed_realtime_uncertainty_nanos",
          TableInfo.Column("elapsed_realtime_uncertainty_nanos", "REAL", false, 0, null, 1))
      _columnsFusedCoordinateEntity_16.put("speed", TableInfo.Column("speed", "REAL", false, 0, null,
          1))
      _columnsFusedCoordinateEntity_16.put("speed_accuracy_meters_per_second",
          TableInfo.Column("speed_accuracy_meters_per_second", "REAL", false, 0, null, 1))
      _columnsFusedCoordinateEntity_16.put("vertical_accuracy_meters",
          TableInfo.Column("vertical_accuracy_meters", "REAL", false, 0, null, 1))
      _columnsFusedCoordinateEntity_16.put("bearing_accuracy_degrees",
          TableInfo.Column("bearing_accuracy_degrees", "REAL", false, 0, null, 1))
      _columnsFusedCoordinateEntity_16.put("elapsed_realtime_nanos",
          TableInfo.Column("elapsed_realtime_nanos", "INTEGER", false, 0, null, 1))
      // is_main is the only non-key column after time that is NOT NULL, so its flag is true.
      _columnsFusedCoordinateEntity_16.put("is_main", TableInfo.Column("is_main", "INTEGER", true, 0, null,
          1))
      val _foreignKeysFusedCoordinateEntity_17: MutableSet<TableInfo.ForeignKey> = mutableSetOf<TableInfo.ForeignKey>()
      val _indicesFusedCoordinateEntity_18: MutableSet<TableInfo.Index> = mutableSetOf<TableInfo.Index>()
      _indicesFusedCoordinateEntity_18.add(TableInfo.Index("index_FusedCoordinateEntity_location_id", false,
          listOf("location_id"), listOf("ASC")))
      _indicesFusedCoordinateEntity_18.add(TableInfo.Index("index_FusedCoordinateEntity_session_id", false,
          listOf("session_id"), listOf("ASC")))
      _indicesFusedCoordinateEntity_18.add(TableInfo.Index("index_FusedCoordinateEntity_configuration_id",
          false, listOf("configuration_id"), listOf("ASC")))
      val _infoFusedCoordinateEntity_19: TableInfo = TableInfo("FusedCoordinateEntity",
          _columnsFusedCoordinateEntity_16, _foreignKeysFusedCoordinateEntity_17,
          _indicesFusedCoordinateEntity_18)
      val _existingFusedCoordinateEntity_20: TableInfo = TableInfo.read(connection,
          "FusedCoordinateEntity")
      if (!_infoFusedCoordinateEntity_19.equals(_existingFusedCoordinateEntity_20)) {
        return RoomOpenDelegate.ValidationResult(false,
            "FusedCoordinateEntity(org.nordatra.geo.core.data.source.local.model.monitoring.provider.FusedCoordinateEntity).\n Expected:\n" +
                _infoFusedCoordinateEntity_19 + "\n Found:\n" + _existingFusedCoordinateEntity_20)
      }
      // GnssCoordinateEntity repeats the fused column map entry for entry.
      val _columnsGnssCoordinateEntity_21: MutableMap<String, TableInfo.Column> = mutableMapOf<String, TableInfo.Column>()
      _columnsGnssCoordinateEntity_21.put("coordinate_id", TableInfo.Column("coordinate_id", "INTEGER", true,
          1, null, 1))
      _columnsGnssCoordinateEntity_21.put("index_in_session", TableInfo.Column("index_in_session", "INTEGER",
          true, 0, null, 1))
      _columnsGnssCoordinateEntity_21.put("location_id", TableInfo.Column("location_id", "INTEGER", false, 0,
          null, 1))
      _columnsGnssCoordinateEntity_21.put("session_id", TableInfo.Column("session_id", "INTEGER", true, 0,
          null, 1))
      _columnsGnssCoordinateEntity_21.put("configuration_id", TableInfo.Column("configuration_id", "INTEGER",
          true, 0, null, 1))
      _columnsGnssCoordinateEntity_21.put("date", TableInfo.Column("date", "INTEGER", true, 0, null,
          1))
      _columnsGnssCoordinateEntity_21.put("latitude", TableInfo.Column("latitude", "REAL", true, 0, null,
          1))
      _columnsGnssCoordinateEntity_21.put("longitude", TableInfo.Column("longitude", "REAL", true, 0, null,
          1))
      _columnsGnssCoordinateEntity_21.put("provider", TableInfo.Column("provider", "TEXT", true, 0, null,
          1))
      _columnsGnssCoordinateEntity_21.put("time", TableInfo.Column("time", "INTEGER", true, 0, null,
          1))
      _columnsGnssCoordinateEntity_21.put("altitude", TableInfo.Column("altitude", "REAL", false, 0, null,
          1))
      _columnsGnssCoordinateEntity_21.put("accuracy", TableInfo.Column("accuracy", "REAL", false, 0, null,
          1))
      _columnsGnssCoordinateEntity_21.put("bearing", TableInfo.Column("bearing", "REAL", false, 0, null,
          1))
      _columnsGnssCoordinateEntity_21.put("elapsed_realtime_uncertainty_nanos",
          TableInfo.Column("elapsed_realtime_uncertainty_nanos", "REAL", false, 0, null, 1))
      _columnsGnssCoordinateEntity_21.put("speed", TableInfo.Column("speed", "REAL", false, 0, null,
          1))
      _columnsGnssCoordinateEntity_21.put("speed_accuracy_meters_per_second",
          TableInfo.Column("speed_accuracy_meters_per_second", "REAL", false, 0, null, 1))
      _columnsGnssCoordinateEntity_21.put("vertical_accuracy_meters",
          TableInfo.Column("vertical_accuracy_meters", "REAL", false, 0, null, 1))
      _columnsGnssCoordinateEntity_21.put("bearing_accuracy_degrees",
          TableInfo.Column("bearing_accuracy_degrees", "REAL", false, 0, null, 1))
      _columnsGnssCoordinateEntity_21.put("elapsed_realtime_nanos",
          TableInfo.Column("elapsed_realtime_nanos", "INTEGER", false, 0, null, 1))
      _columnsGnssCoordinateEntity_21.put("is_main", TableInfo.Column("is_main", "INTEGER", true, 0, null,
          1))
      val _foreignKeysGnssCoordinateEntity_22: MutableSet<TableInfo.ForeignKey> = mutableSetOf<TableInfo.ForeignKey>()
      val _indicesGnssCoordinateEntity_23: MutableSet<TableInfo.Index> = mutableSetOf<TableInfo.Index>()
      _indicesGnssCoordinateEntity_23.add(TableInfo.Index("index_GnssCoordinateEntity_location_id", false,
          listOf("location_id"), listOf("ASC")))
      _indicesGnssCoordinateEntity_23.add(TableInfo.Index("index_GnssCoordinateEntity_session_id", false,
          listOf("session_id"), listOf("ASC")))
      _indicesGnssCoordinateEntity_23.add(TableInfo.Index("index_GnssCoordinateEntity_configuration_id", false,
          listOf("configuration_id"), listOf("ASC")))
      // Combines the expected column map, the empty foreign-key set and the three indices under
      // the table name; TableInfo equality compares all of these.
      val _infoGnssCoordinateEntity_24: TableInfo = TableInfo("GnssCoordinateEntity",
          _columnsGnssCoordinateEntity_21, _foreignKeysGnssCoordinateEntity_22,
          _indicesGnssCoordinateEntity_23)
      val _existingGnssCoordinateEntity_25: TableInfo = TableInfo.read(connection,
          "GnssCoordinateEntity")
      if (!_infoGnssCoordinateEntity_24.equals(_existingGnssCoordinateEntity_25)) {
        return RoomOpenDelegate.ValidationResult(false,
            "GnssCoordinateEntity(org.nordatra.geo.core.data.source.local.model.monitoring.provider.GnssCoordinateEntity).\n Expected:\n" +
                _infoGnssCoordinateEntity_24 + "\n Found:\n" + _existingGnssCoordinateEntity_25)
      }
      // LbsEntity's expected description ends with cell_infos as NOT NULL TEXT.
      val _columnsLbsEntity_26: MutableMap<String, TableInfo.Column> = mutableMapOf<String, TableInfo.Column>()
      _columnsLbsEntity_26.put("lbs_id", TableInfo.Column("lbs_id", "INTEGER", true, 1, null, 1))
      _columnsLbsEntity_26.put("index_in_session", TableInfo.Column("index_in_session", "INTEGER", true, 0,
          null, 1))
      _columnsLbsEntity_26.put("location_id", TableInfo.Column("location_id", "INTEGER", false, 0, null,
          1))
      _columnsLbsEntity_26.put("session_id", TableInfo.Column("session_id", "INTEGER", true, 0, null,
          1))
      _columnsLbsEntity_26.put("configuration_id", TableInfo.Column("configuration_id", "INTEGER", true, 0,
          null, 1))
      _columnsLbsEntity_26.put("date", TableInfo.Column("date", "INTEGER", true, 0, null, 1))
      _columnsLbsEntity_26.put("cell_infos", TableInfo.Column("cell_infos", "TEXT", true, 0, null, 1))
      val _foreignKeysLbsEntity_27: MutableSet<TableInfo.ForeignKey> = mutableSetOf<TableInfo.ForeignKey>()
      val _indicesLbsEntity_28: MutableSet<TableInfo.Index> = mutableSetOf<TableInfo.Index>()
      _indicesLbsEntity_28.add(TableInfo.Index("index_LbsEntity_location_id", false,
          listOf("location_id"), listOf("ASC")))
      _indicesLbsEntity_28.add(TableInfo.Index("index_LbsEntity_session_id", false,
          listOf("session_id"), listOf("ASC")))
      _indicesLbsEntity_28.add(TableInfo.Index("index_LbsEntity_configuration_id", false,
          listOf("configuration_id"), listOf("ASC")))
      val _infoLbsEntity_29: TableInfo = TableInfo("LbsEntity", _columnsLbsEntity_26,
          _foreignKeysLbsEntity_27, _indicesLbsEntity_28)
      val _existingLbsEntity_30: TableInfo = TableInfo.read(connection, "LbsEntity")
      if (!_infoLbsEntity_29.equals(_existingLbsEntity_30)) {
        return RoomOpenDelegate.ValidationResult(false,
            "LbsEntity(org.nordatra.geo.core.data.source.local.model.monitoring.provider.LbsEntity).\n Expected:\n" +
                _infoLbsEntity_29 + "\n Found:\n" + _existingLbsEntity_30)
      }
      // LightEntity's single value column, illuminance, is expected as NOT NULL REAL.
      val _columnsLightEntity_31: MutableMap<String, TableInfo.Column> = mutableMapOf<String, TableInfo.Column>()
      _columnsLightEntity_31.put("light_id", TableInfo.Column("light_id", "INTEGER", true, 1, null, 1))
      _columnsLightEntity_31.put("index_in_session", TableInfo.Column("index_in_session", "INTEGER", true, 0,
          null, 1))
      _columnsLightEntity_31.put("location_id", TableInfo.Column("location_id", "INTEGER", false, 0, null,
          1))
      _columnsLightEntity_31.put("session_id", TableInfo.Column("session_id", "INTEGER", true, 0, null,
          1))
      _columnsLightEntity_31.put("configuration_id", TableInfo.Column("configuration_id", "INTEGER", true, 0,
          null, 1))
      _columnsLightEntity_31.put("date", TableInfo.Column("date", "INTEGER", true, 0, null, 1))
      _columnsLightEntity_31.put("illuminance", TableInfo.Column("illuminance", "REAL", true, 0, null,
          1))
      val _foreignKeysLightEntity_32: MutableSet<TableInfo.ForeignKey> = mutableSetOf<TableInfo.ForeignKey>()
      val _indicesLightEntity_33: MutableSet<TableInfo.Index> = mutableSetOf<TableInfo.Index>()
      _indicesLightEntity_33.add(TableInfo.Index("index_LightEntity_location_id", false,
          listOf("location_id"), listOf("ASC")))
      _indicesLightEntity_33.add(TableInfo.Index("index_LightEntity_session_id", false,
          listOf("session_id"), listOf("ASC")))
      _indicesLightEntity_33.add(TableInfo.Index("index_LightEntity_configuration_id", false,
          listOf("configuration_id"), listOf("ASC")))
      val _infoLightEntity_34: TableInfo = TableInfo("LightEntity", _columnsLightEntity_31,
          _foreignKeysLightEntity_32, _indicesLightEntity_33)
      val _existingLightEntity_35: TableInfo = TableInfo.read(connection, "LightEntity")
      if (!_infoLightEntity_34.equals(_existingLightEntity_35)) {
        return RoomOpenDelegate.ValidationResult(false,
            "LightEntity(org.nordatra.geo.core.data.source.local.model.monitoring.provider.LightEntity).\n Expected:\n" +
                _infoLightEntity_34 + "\n Found:\n" + _existingLightEntity_35)
      }
      // NetworkCoordinateEntity is the third table with the same twenty-column coordinate layout.
      val _columnsNetworkCoordinateEntity_36: MutableMap<String, TableInfo.Column> = mutableMapOf<String, TableInfo.Column>()
      _columnsNetworkCoordinateEntity_36.put("coordinate_id", TableInfo.Column("coordinate_id", "INTEGER", true,
          1, null, 1))
      _columnsNetworkCoordinateEntity_36.put("index_in_session", TableInfo.Column("index_in_session", "INTEGER",
          true, 0, null, 1))
      _columnsNetworkCoordinateEntity_36.put("location_id", TableInfo.Column("location_id", "INTEGER", false, 0,
          null, 1))
      _columnsNetworkCoordinateEntity_36.put("session_id", TableInfo.Column("session_id", "INTEGER", true, 0,
          null, 1))
      _columnsNetworkCoordinateEntity_36.put("configuration_id", TableInfo.Column("configuration_id", "INTEGER",
          true, 0, null, 1))
      _columnsNetworkCoordinateEntity_36.put("date", TableInfo.Column("date", "INTEGER", true, 0, null,
          1))
      _columnsNetworkCoordinateEntity_36.put("latitude", TableInfo.Column("latitude", "REAL", true, 0, null,
          1))
      _columnsNetworkCoordinateEntity_36.put("longitude", TableInfo.Column("longitude", "REAL", true, 0, null,
          1))
      _columnsNetworkCoordinateEntity_36.put("provider", TableInfo.Column("provider", "TEXT", true, 0, null,
          1))
      _columnsNetworkCoordinateEntity_36.put("time", TableInfo.Column("time", "INTEGER", true, 0, null,
          1))
      _columnsNetworkCoordinateEntity_36.put("altitude", TableInfo.Column("altitude", "REAL", false, 0, null,
          1))
      _columnsNetworkCoordinateEntity_36.put("accuracy", TableInfo.Column("accuracy", "REAL", false, 0, null,
          1))
      _columnsNetworkCoordinateEntity_36.put("bearing", TableInfo.Column("bearing", "REAL", false, 0, null,
          1))
      _columnsNetworkCoordinateEntity_36.put("elapsed_realtime_uncertainty_nanos",
          TableInfo.Column("elapsed_realtime_uncertainty_nanos", "REAL", false, 0, null, 1))
      _columnsNetworkCoordinateEntity_36.put("speed", TableInfo.Column("speed", "REAL", false, 0, null,
          1))
      _columnsNetworkCoordinateEntity_36.put("speed_accuracy_meters_per_second",
          TableInfo.Column("speed_accuracy_meters_per_second", "REAL", false, 0, null, 1))
      _columnsNetworkCoordinateEntity_36.put("vertical_accuracy_meters",
          TableInfo.Column("vertical_accuracy_meters", "REAL", false, 0, null, 1))
      _columnsNetworkCoordinateEntity_36.put("bearing_accuracy_degrees",
          TableInfo.Column("bearing_accuracy_degrees", "REAL", false, 0, null, 1))
      _columnsNetworkCoordinateEntity_36.put("elapsed_realtime_nanos",
          TableInfo.Column("elapsed_realtime_nanos", "INTEGER", false, 0, null, 1))
      _columnsNetworkCoordinateEntity_36.put("is_main", TableInfo.Column("is_main", "INTEGER", true, 0, null,
          1))
      val _foreignKeysNetworkCoordinateEntity_37: MutableSet<TableInfo.ForeignKey> = mutableSetOf<TableInfo.ForeignKey>()
      val _indicesNetworkCoordinateEntity_38: MutableSet<TableInfo.Index> = mutableSetOf<TableInfo.Index>()
      _indicesNetworkCoordinateEntity_38.add(TableInfo.Index("index_NetworkCoordinateEntity_location_id", false,
          listOf("location_id"), listOf("ASC")))
      _indicesNetworkCoordinateEntity_38.add(TableInfo.Index("index_NetworkCoordinateEntity_session_id", false,
          listOf("session_id"), listOf("ASC")))
      _indicesNetworkCoordinateEntity_38.add(TableInfo.Index("index_NetworkCoordinateEntity_configuration_id",
          false, listOf("configuration_id"), listOf("ASC")))
      val _infoNetworkCoordinateEntity_39: TableInfo = TableInfo("NetworkCoordinateEntity",
          _columnsNetworkCoordinateEntity_36, _foreignKeysNetworkCoordinateEntity_37,
          _indicesNetworkCoordinateEntity_38)
      val _existingNetworkCoordinateEntity_40: TableInfo = TableInfo.read(connection,
          "NetworkCoordinateEntity")
      if (!_infoNetworkCoordinateEntity_39.equals(_existingNetworkCoordinateEntity_40)) {
        return RoomOpenDelegate.ValidationResult(false,
            "NetworkCoordinateEntity(org.nordatra.geo.core.data.source.local.model.monitoring.provider.NetworkCoordinateEntity).\n Expected:\n" +
                _infoNetworkCoordinateEntity_39 + "\n Found:\n" + _existingNetworkCoordinateEntity_40)
      }
      // PressureEntity expects pressure as NOT NULL REAL.
      val _columnsPressureEntity_41: MutableMap<String, TableInfo.Column> = mutableMapOf<String, TableInfo.Column>()
      _columnsPressureEntity_41.put("pressure_id", TableInfo.Column("pressure_id", "INTEGER", true, 1, null,
          1))
      _columnsPressureEntity_41.put("index_in_session", TableInfo.Column("index_in_session", "INTEGER", true, 0,
          null, 1))
      _columnsPressureEntity_41.put("location_id", TableInfo.Column("location_id", "INTEGER", false, 0, null,
          1))
      _columnsPressureEntity_41.put("session_id", TableInfo.Column("session_id", "INTEGER", true, 0, null,
          1))
      _columnsPressureEntity_41.put("configuration_id", TableInfo.Column("configuration_id", "INTEGER", true, 0,
          null, 1))
      _columnsPressureEntity_41.put("date", TableInfo.Column("date", "INTEGER", true, 0, null, 1))
      _columnsPressureEntity_41.put("pressure", TableInfo.Column("pressure", "REAL", true, 0, null, 1))
      val _foreignKeysPressureEntity_42: MutableSet<TableInfo.ForeignKey> = mutableSetOf<TableInfo.ForeignKey>()
      val _indicesPressureEntity_43: MutableSet<TableInfo.Index> = mutableSetOf<TableInfo.Index>()
      _indicesPressureEntity_43.add(TableInfo.Index("index_PressureEntity_location_id", false,
          listOf("location_id"), listOf("ASC")))
      _indicesPressureEntity_43.add(TableInfo.Index("index_PressureEntity_session_id", false,
          listOf("session_id"), listOf("ASC")))
      _indicesPressureEntity_43.add(TableInfo.Index("index_PressureEntity_configuration_id", false,
          listOf("configuration_id"), listOf("ASC")))
      val _infoPressureEntity_44: TableInfo = TableInfo("PressureEntity", _columnsPressureEntity_41,
          _foreignKeysPressureEntity_42, _indicesPressureEntity_43)
      val _existingPressureEntity_45: TableInfo = TableInfo.read(connection, "PressureEntity")
      if (!_infoPressureEntity_44.equals(_existingPressureEntity_45)) {
        return RoomOpenDelegate.ValidationResult(false,
            "PressureEntity(org.nordatra.geo.core.data.source.local.model.monitoring.provider.PressureEntity).\n Expected:\n" +
                _infoPressureEntity_44 + "\n Found:\n" + _existingPressureEntity_45)
      }
      // ProximityEntity expects proximity as NOT NULL REAL.
      val _columnsProximityEntity_46: MutableMap<String, TableInfo.Column> = mutableMapOf<String, TableInfo.Column>()
      _columnsProximityEntity_46.put("proximity_id", TableInfo.Column("proximity_id", "INTEGER", true, 1, null,
          1))
      _columnsProximityEntity_46.put("index_in_session", TableInfo.Column("index_in_session", "INTEGER", true,
          0, null, 1))
      _columnsProximityEntity_46.put("location_id", TableInfo.Column("location_id", "INTEGER", false, 0, null,
          1))
      _columnsProximityEntity_46.put("session_id", TableInfo.Column("session_id", "INTEGER", true, 0, null,
          1))
      _columnsProximityEntity_46.put("configuration_id", TableInfo.Column("configuration_id", "INTEGER", true,
          0, null, 1))
      _columnsProximityEntity_46.put("date", TableInfo.Column("date", "INTEGER", true, 0, null, 1))
      _columnsProximityEntity_46.put("proximity", TableInfo.Column("proximity", "REAL", true, 0, null,
          1))
      val _foreignKeysProximityEntity_47: MutableSet<TableInfo.ForeignKey> = mutableSetOf<TableInfo.ForeignKey>()
      val _indicesProximityEntity_48: MutableSet<TableInfo.Index> = mutableSetOf<TableInfo.Index>()
      _indicesProximityEntity_48.add(TableInfo.Index("index_ProximityEntity_location_id", false,
          listOf("location_id"), listOf("ASC")))
      _indicesProximityEntity_48.add(TableInfo.Index("index_ProximityEntity_session_id", false,
          listOf("session_id"), listOf("ASC")))
      _indicesProximityEntity_48.add(TableInfo.Index("index_ProximityEntity_configuration_id", false,
          listOf("configuration_id"), listOf("ASC")))
      val _infoProximityEntity_49: TableInfo = TableInfo("ProximityEntity", _columnsProximityEntity_46,
          _foreignKeysProximityEntity_47, _indicesProximityEntity_48)
      val _existingProximityEntity_50: TableInfo = TableInfo.read(connection, "ProximityEntity")
      if (!_infoProximityEntity_49.equals(_existingProximityEntity_50)) {
        return RoomOpenDelegate.ValidationResult(false,
            "ProximityEntity(org.nordatra.geo.core.data.source.local.model.monitoring.provider.ProximityEntity).\n Expected:\n" +
                _infoProximityEntity_49 + "\n Found:\n" + _existingProximityEntity_50)
      }
      // StepsEntity expects both steps and steps_per_day as NOT NULL INTEGER.
      val _columnsStepsEntity_51: MutableMap<String, TableInfo.Column> = mutableMapOf<String, TableInfo.Column>()
      _columnsStepsEntity_51.put("steps_id", TableInfo.Column("steps_id", "INTEGER", true, 1, null,
          1))
      _columnsStepsEntity_51.put("index_in_session", TableInfo.Column("index_in_session", "INTEGER", true, 0,
          null, 1))
      _columnsStepsEntity_51.put("location_id", TableInfo.Column("location_id", "INTEGER", false, 0, null,
          1))
      _columnsStepsEntity_51.put("session_id", TableInfo.Column("session_id", "INTEGER", true, 0, null,
          1))
      _columnsStepsEntity_51.put("configuration_id", TableInfo.Column("configuration_id", "INTEGER", true, 0,
          null, 1))
      _columnsStepsEntity_51.put("date", TableInfo.Column("date", "INTEGER", true, 0, null, 1))
      _columnsStepsEntity_51.put("steps", TableInfo.Column("steps", "INTEGER", true, 0, null, 1))
      _columnsStepsEntity_51.put("steps_per_day", TableInfo.Column("steps_per_day", "INTEGER", true, 0, null,
          1))
      val _foreignKeysStepsEntity_52: MutableSet<TableInfo.ForeignKey> = mutableSetOf<TableInfo.ForeignKey>()
      val _indicesStepsEntity_53: MutableSet<TableInfo.Index> = mutableSetOf<TableInfo.Index>()
      _indicesStepsEntity_53.add(TableInfo.Index("index_StepsEntity_location_id", false,
          listOf("location_id"), listOf("ASC")))
      _indicesStepsEntity_53.add(TableInfo.Index("index_StepsEntity_session_id", false,
          listOf("session_id"), listOf("ASC")))
      _indicesStepsEntity_53.add(TableInfo.Index("index_StepsEntity_configuration_id", false,
          listOf("configuration_id"), listOf("ASC")))
      val _infoStepsEntity_54: TableInfo = TableInfo("StepsEntity", _columnsStepsEntity_51,
          _foreignKeysStepsEntity_52, _indicesStepsEntity_53)
      val _existingStepsEntity_55: TableInfo = TableInfo.read(connection, "StepsEntity")
      if (!_infoStepsEntity_54.equals(_existingStepsEntity_55)) {
        return RoomOpenDelegate.ValidationResult(false,
            "StepsEntity(org.nordatra.geo.core.data.source.local.model.monitoring.provider.StepsEntity).\n Expected:\n" +
                _infoStepsEntity_54 + "\n Found:\n" + _existingStepsEntity_55)
      }
      // TemperatureEntity expects temperature as NOT NULL REAL.
      val _columnsTemperatureEntity_56: MutableMap<String, TableInfo.Column> = mutableMapOf<String, TableInfo.Column>()
      _columnsTemperatureEntity_56.put("temperature_id", TableInfo.Column("temperature_id", "INTEGER", true, 1,
          null, 1))
      _columnsTemperatureEntity_56.put("index_in_session", TableInfo.Column("index_in_session", "INTEGER", true,
          0, null, 1))
      _columnsTemperatureEntity_56.put("location_id", TableInfo.Column("location_id", "INTEGER", false, 0, null,
          1))
      _columnsTemperatureEntity_56.put("session_id", TableInfo.Column("session_id", "INTEGER", true, 0, null,
          1))
      _columnsTemperatureEntity_56.put("configuration_id", TableInfo.Column("configuration_id", "INTEGER", true,
          0, null, 1))
      _columnsTemperatureEntity_56.put("date", TableInfo.Column("date", "INTEGER", true, 0, null, 1))
      _columnsTemperatureEntity_56.put("temperature", TableInfo.Column("temperature", "REAL", true, 0, null,
          1))
      val _foreignKeysTemperatureEntity_57: MutableSet<TableInfo.ForeignKey> = mutableSetOf<TableInfo.ForeignKey>()
      val _indicesTemperatureEntity_58: MutableSet<TableInfo.Index> = mutableSetOf<TableInfo.Index>()
      _indicesTemperatureEntity_58.add(TableInfo.Index("index_TemperatureEntity_location_id", false,
          listOf("location_id"), listOf("ASC")))
      _indicesTemperatureEntity_58.add(TableInfo.Index("index_TemperatureEntity_session_id", false,
          listOf("session_id"), listOf("ASC")))
      _indicesTemperatureEntity_58.add(TableInfo.Index("index_TemperatureEntity_configuration_id", false,
          listOf("configuration_id"), listOf("ASC")))
      val _infoTemperatureEntity_59: TableInfo = TableInfo("TemperatureEntity", _columnsTemperatureEntity_56,
          _foreignKeysTemperatureEntity_57, _indicesTemperatureEntity_58)
      val _existingTemperatureEntity_60: TableInfo = TableInfo.read(connection,
          "TemperatureEntity")
      if (!_infoTemperatureEntity_59.equals(_existingTemperatureEntity_60)) {
        return RoomOpenDelegate.ValidationResult(false,
            "TemperatureEntity(org.nordatra.geo.core.data.source.local.model.monitoring.provider.TemperatureEntity).\n Expected:\n" +
                _infoTemperatureEntity_59 + "\n Found:\n" + _existingTemperatureEntity_60)
      }
      // WifiEntity is the last table checked, so a mismatch here is reported only when all twelve
      // earlier tables matched.
      val _columnsWifiEntity_61: MutableMap<String, TableInfo.Column> = mutableMapOf<String, TableInfo.Column>()
      _columnsWifiEntity_61.put("wifi_id", TableInfo.Column("wifi_id", "INTEGER", true, 1, null, 1))
      _columnsWifiEntity_61.put("index_in_session", TableInfo.Column("index_in_session", "INTEGER", true, 0,
          null, 1))
      _columnsWifiEntity_61.put("location_id", TableInfo.Column("location_id", "INTEGER", false, 0, null,
          1))
      _columnsWifiEntity_61.put("session_id", TableInfo.Column("session_id", "INTEGER", true, 0, null,
          1))
      _columnsWifiEntity_61.put("configuration_id", TableInfo.Column("configuration_id", "INTEGER", true, 0,
          null, 1))
      _columnsWifiEntity_61.put("date", TableInfo.Column("date", "INTEGER", true, 0, null, 1))
      _columnsWifiEntity_61.put("ssid", TableInfo.Column("ssid", "TEXT", true, 0, null, 1))
      _columnsWifiEntity_61.put("mac", TableInfo.Column("mac", "TEXT", true, 0, null, 1))
      _columnsWifiEntity_61.put("level", TableInfo.Column("level", "INTEGER", true, 0, null, 1))
      val _foreignKeysWifiEntity_62: MutableSet<TableInfo.ForeignKey> = mutableSetOf<TableInfo.ForeignKey>()
      val _indicesWifiEntity_63: MutableSet<TableInfo.Index> = mutableSetOf<TableInfo.Index>()
      _indicesWifiEntity_63.add(TableInfo.Index("index_WifiEntity_location_id", false,
          listOf("location_id"), listOf("ASC")))
      _indicesWifiEntity_63.add(TableInfo.Index("index_WifiEntity_session_id", false,
          listOf("session_id"), listOf("ASC")))
      _indicesWifiEntity_63.add(TableInfo.Index("index_WifiEntity_configuration_id", false,
          listOf("configuration_id"), listOf("ASC")))
      val _infoWifiEntity_64: TableInfo = TableInfo("WifiEntity", _columnsWifiEntity_61,
          _foreignKeysWifiEntity_62, _indicesWifiEntity_63)
      val _existingWifiEntity_65: TableInfo = TableInfo.read(connection, "WifiEntity")
      if (!_infoWifiEntity_64.equals(_existingWifiEntity_65)) {
        return RoomOpenDelegate.ValidationResult(false,
            "WifiEntity(org.nordatra.geo.core.data.source.local.model.monitoring.provider.WifiEntity).\n Expected:\n" +
                _infoWifiEntity_64 + "\n Found:\n" + _existingWifiEntity_65)
      }
      // Reached only when all thirteen tables matched their expected descriptions, so a null
      // message accompanies success.
      return RoomOpenDelegate.ValidationResult(true, null)
    }
  }

  /**
   * Removes the rows but keeps the tables, unlike dropAllTables. The list must name the same
   * thirteen tables, or a table left out here keeps its data after a clear.
   */
  public override fun clearAllTables() {
    // The false argument tells performClear there are no foreign keys to handle, which agrees with
    // the empty foreign-key sets in onValidateSchema.
    super.performClear(false, "ActivityEntity", "BatteryEntity", "RingModeEntity", "FusedCoordinateEntity",
        "GnssCoordinateEntity", "LbsEntity", "LightEntity", "NetworkCoordinateEntity", "PressureEntity",
        "ProximityEntity", "StepsEntity", "TemperatureEntity", "WifiEntity")
  }

  /**
   * Both maps are empty, so no table is registered as a shadow or view table. Only the thirteen
   * names listed are watched: a write to a table left out of this list would not notify observers
   * of that table.
   */
  override fun createInvalidationTracker(): InvalidationTracker = InvalidationTracker(
      this, mutableMapOf<String, String>(), mutableMapOf<String, Set<String>>(), "ActivityEntity", "BatteryEntity",
      "RingModeEntity", "FusedCoordinateEntity", "GnssCoordinateEntity", "LbsEntity", "LightEntity",
      "NetworkCoordinateEntity", "PressureEntity", "ProximityEntity", "StepsEntity", "TemperatureEntity",
      "WifiEntity")

  /**
   * The getter names do not follow the DAO types they return: getConfigurationDao hands out the
   * ActivityDao. Callers must pick the getter by its return type, as listed in each declaration
   * here.
   */
  public override fun getConfigurationDao(): ActivityDao = activityDao.value

  /**
   * getConnectionDao returns the BatteryDao instance built by the batteryDao field.
   */
  public override fun getConnectionDao(): BatteryDao = batteryDao.value

  /**
   * getDisconnectionDao returns the RingModeDao.
   */
  public override fun getDisconnectionDao(): RingModeDao = ringModeDao.value

  /**
   * getEventDao returns the FusedCoordinateDao.
   */
  public override fun getEventDao(): FusedCoordinateDao = fusedCoordinateDao.value

  /**
   * getProcessDao returns the GnssCoordinateDao.
   */
  public override fun getProcessDao(): GnssCoordinateDao = gnssCoordinateDao.value

  /**
   * getRealtimeDao returns the LbsDao.
   */
  public override fun getRealtimeDao(): LbsDao = lbsDao.value

  /**
   * getLocationDao returns the LightDao.
   */
  public override fun getLocationDao(): LightDao = lightDao.value

  /**
   * getBatteryDao returns the NetworkCoordinateDao, not the BatteryDao; the BatteryDao comes from
   * getConnectionDao.
   */
  public override fun getBatteryDao(): NetworkCoordinateDao = networkCoordinateDao.value

  /**
   * getSensorDao returns the PressureDao.
   */
  public override fun getSensorDao(): PressureDao = pressureDao.value

  /**
   * getStatusDao returns the ProximityDao.
   */
  public override fun getStatusDao(): ProximityDao = proximityDao.value

  /**
   * getMessageDao returns the StepsDao.
   */
  public override fun getMessageDao(): StepsDao = stepsDao.value

  /**
   * getSettingsDao returns the TemperatureDao.
   */
  public override fun getSettingsDao(): TemperatureDao = temperatureDao.value

  /**
   * getCacheDao returns the WifiDao. As with every getter here, the first call builds the instance
   * and later calls reuse it.
   */
  public override fun getCacheDao(): WifiDao = wifiDao.value

  /**
   * Returns an empty list, so no automatic migrations are supplied from this class, whatever specs
   * are passed in.
   */
  public override fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>): List<Migration> = mutableListOf<Migration>()

  /**
   * Declares no auto-migration spec classes, which agrees with the empty migration list above.
   */
  public override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> = mutableSetOf<KClass<out AutoMigrationSpec>>()

  // Maps each DAO to the classes its implementation requires
  override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
    // Keyed by the DAO interface class, not the implementation class, with one entry for each of
    // the thirteen DAOs.
    val _map: MutableMap<KClass<*>, List<KClass<*>>> = mutableMapOf<KClass<*>, List<KClass<*>>>()
    // Each value comes from the matching implementation's own getRequiredConverters. A DAO whose
    // implementation needs no converter still gets an entry, holding whatever list that call
    // returns.
    _map.put(ActivityDao::class, ActivityDao_Impl.getRequiredConverters())
    _map.put(BatteryDao::class, BatteryDao_Impl.getRequiredConverters())
    _map.put(RingModeDao::class, RingModeDao_Impl.getRequiredConverters())
    _map.put(FusedCoordinateDao::class, FusedCoordinateDao_Impl.getRequiredConverters())
    _map.put(GnssCoordinateDao::class, GnssCoordinateDao_Impl.getRequiredConverters())
    _map.put(LbsDao::class, LbsDao_Impl.getRequiredConverters())
    _map.put(LightDao::class, LightDao_Impl.getRequiredConverters())
    _map.put(NetworkCoordinateDao::class, NetworkCoordinateDao_Impl.getRequiredConverters())
    _map.put(PressureDao::class, PressureDao_Impl.getRequiredConverters())
    _map.put(ProximityDao::class, ProximityDao_Impl.getRequiredConverters())
    _map.put(StepsDao::class, StepsDao_Impl.getRequiredConverters())
    _map.put(TemperatureDao::class, TemperatureDao_Impl.getRequiredConverters())
    _map.put(WifiDao::class, WifiDao_Impl.getRequiredConverters())
    // The returned map is the mutable one built here.
    return _map
  }
}
