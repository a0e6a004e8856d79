/*
 * Defines the database's six tables (events, configurations, processes, connections,
 * disconnections and realtime records) and gives DatabaseProcess what it needs to open them: an
 * open delegate that creates, drops and validates the schema, an invalidation tracker watching the
 * same tables, and lazily built DAOs. Validation rebuilds each table's expected columns and
 * indices and compares them with what the connection reports, stopping at the first table that
 * differs. Each DAO implementation receives this database instance and is built once, on first
 * request. The six table names in createAllTables, dropAllTables, onValidateSchema and
 * createInvalidationTracker must stay in step, or creation, validation or change tracking will
 * disagree.
 */
package org.nordatra.geo.core.data.source.local.db

import androidx.room.InvalidationTracker
import geo.dao.ConfigurationDao
import geo.dao.ConfigurationDao_Impl
import geo.dao.ConnectionDao
import geo.dao.ConnectionDao_Impl
import geo.dao.DisconnectionDao
import geo.dao.DisconnectionDao_Impl
import geo.dao.EventDao
import geo.dao.EventDao_Impl
import geo.dao.ProcessDao
import geo.dao.ProcessDao_Impl
import geo.dao.RealtimeDao
import geo.dao.RealtimeDao_Impl
import kotlin.reflect.KClass
import unnamed.AutoMigrationSpec
import unnamed.DBUtil
import unnamed.Migration
import unnamed.RoomOpenDelegate
import unnamed.SQLite
import unnamed.SQLiteConnection
import unnamed.TableInfo

public class DatabaseProcess_Impl : DatabaseProcess() {
  /**
   * Kotlin's lazy runs in its default synchronized mode, so EventDao_Impl is built on the first
   * eventDao() call and the same instance is returned after that, even across threads. It receives
   * this database, so its queries run against the tables defined below. The five DAO fields that
   * follow use the same pattern.
   */
  private val eventDao: Lazy<EventDao> = lazy {
    EventDao_Impl(this)
  }

  private val configurationDao: Lazy<ConfigurationDao> = lazy {
    ConfigurationDao_Impl(this)
  }

  private val processDao: Lazy<ProcessDao> = lazy {
    ProcessDao_Impl(this)
  }

  private val connectionDao: Lazy<ConnectionDao> = lazy {
    ConnectionDao_Impl(this)
  }

  private val disconnectionDao: Lazy<DisconnectionDao> = lazy {
    DisconnectionDao_Impl(this)
  }

  private val realtimeDao: Lazy<RealtimeDao> = lazy {
    RealtimeDao_Impl(this)
  }

  protected override fun createOpenDelegate(): RoomOpenDelegate {
    // The first hash string is the same value that createAllTables writes into room_master_table.
    // Room checks the stored hash against this one when it opens the database, so a table
    // definition changed here without updating both would leave them out of step.
    val _openDelegate: RoomOpenDelegate = object : RoomOpenDelegate(51, "ce45ee2a10647bcd4e45097611924361", "d4fe4e0da3b423cb6abbea5a10f79729") {
      public override fun createAllTables(connection: SQLiteConnection) {
        // Every CREATE uses IF NOT EXISTS, so running it against an existing table leaves that
        // table and its rows as they are. With AUTOINCREMENT, SQLite never reuses the id of a
        // deleted row. The flag columns is_unique and is_sent are stored as INTEGER NOT NULL.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `EventEntity` (`event_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `date` INTEGER NOT NULL, `action` TEXT NOT NULL, `params` TEXT NOT NULL, `is_unique` INTEGER NOT NULL, `is_sent` INTEGER NOT NULL)")
        // onValidateSchema expects exactly this index name, its single column action and ASC
        // order. Changing the index here alone makes validation fail.
        SQLite.execSQL(connection, "CREATE INDEX IF NOT EXISTS `index_EventEntity_action` ON `EventEntity` (`action`)")
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `ConfigurationEntity` (`configuration_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `type` TEXT NOT NULL, `json` TEXT NOT NULL)")
        SQLite.execSQL(connection, "CREATE INDEX IF NOT EXISTS `index_ConfigurationEntity_type` ON `ConfigurationEntity` (`type`)")
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `ProcessEntity` (`process_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `create_date` INTEGER NOT NULL, `work_date` INTEGER NOT NULL, `is_last` INTEGER NOT NULL, `standby_bucket` TEXT NOT NULL, `application_version` TEXT NOT NULL)")
        // process_id has no FOREIGN KEY clause, so SQLite does not check that the referenced row
        // exists. Validation likewise expects an empty foreign-key set.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `ConnectionEntity` (`connection_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `create_date` INTEGER NOT NULL, `process_id` INTEGER NOT NULL)")
        // error is the only column in the six tables created without NOT NULL. Validation mirrors
        // this with a not-null flag of false.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `DisconnectionEntity` (`disconnection_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `create_date` INTEGER NOT NULL, `process_id` INTEGER NOT NULL, `connection_id` INTEGER NOT NULL, `error` TEXT)")
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `RealtimeEntity` (`realtime_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `create_date` INTEGER NOT NULL, `process_id` INTEGER NOT NULL, `connection_id` INTEGER NOT NULL, `is_start` INTEGER NOT NULL)")
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        // INSERT OR REPLACE keeps a single row with this id, overwriting the stored hash instead
        // of failing on the primary key when the tables are created again.
        SQLite.execSQL(connection, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'ce45ee2a10647bcd4e45097611924361')")
      }

      // Drops only the six entity tables and leaves room_master_table in place. The INSERT OR
      // REPLACE in createAllTables then rewrites its row. The order of the drops does not matter
      // because no table declares a foreign key.
      public override fun dropAllTables(connection: SQLiteConnection) {
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `EventEntity`")
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `ConfigurationEntity`")
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `ProcessEntity`")
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `ConnectionEntity`")
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `DisconnectionEntity`")
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `RealtimeEntity`")
      }

      public override fun onCreate(connection: SQLiteConnection): Unit {
      }

      public override fun onOpen(connection: SQLiteConnection): Unit {
        // Runs on every open and hands the live connection to the tracker built by
        // createInvalidationTracker, so writes through this connection can be reported to
        // observers of the six tables.
        this@DatabaseProcess_Impl.internalInitInvalidationTracker(connection)
      }

      public override fun onPreMigrate(connection: SQLiteConnection): Unit {
      }

      public override fun onPostMigrate(connection: SQLiteConnection): Unit {
        DBUtil.dropFtsSyncTriggers(connection)
      }

      // Compares the expected schema of every table with the one read from the database.
      public override fun onValidateSchema(connection: SQLiteConnection): RoomOpenDelegate.ValidationResult {
        // Columns go into a LinkedHashMap keyed by name. Each Column carries the SQL type, a
        // not-null flag and a primary-key position. For example, event_id becomes ("INTEGER",
        // true, 1), while every other column has position 0 and a null default.
        val columnsEventEntity: MutableMap<String, TableInfo.Column> = LinkedHashMap()
        columnsEventEntity.put("event_id", TableInfo.Column("event_id", "INTEGER", true, 1, null, 1))
        columnsEventEntity.put("date", TableInfo.Column("date", "INTEGER", true, 0, null, 1))
        columnsEventEntity.put("action", TableInfo.Column("action", "TEXT", true, 0, null, 1))
        columnsEventEntity.put("params", TableInfo.Column("params", "TEXT", true, 0, null, 1))
        columnsEventEntity.put("is_unique", TableInfo.Column("is_unique", "INTEGER", true, 0, null, 1))
        columnsEventEntity.put("is_sent", TableInfo.Column("is_sent", "INTEGER", true, 0, null, 1))
        val foreignKeysEventEntity: MutableSet<TableInfo.ForeignKey> = mutableSetOf<TableInfo.ForeignKey>()
        val indicesEventEntity: MutableSet<TableInfo.Index> = mutableSetOf<TableInfo.Index>()
        // A non-unique index (false) on action in ascending order; it must match the CREATE INDEX
        // in createAllTables.
        indicesEventEntity.add(TableInfo.Index("index_EventEntity_action", false, listOf("action"), listOf("ASC")))
        val _infoEventEntity: TableInfo = TableInfo("EventEntity", columnsEventEntity, foreignKeysEventEntity, indicesEventEntity)
        // TableInfo.read collects the real columns, foreign keys and indices of the named table
        // from the connection, so that equals compares like with like.
        val _existingEventEntity: TableInfo = TableInfo.read(connection, "EventEntity")
        // For example, if the database's EventEntity lacks index_EventEntity_action, the set read
        // back is empty and equals fails. The method then returns false with a message holding the
        // Expected and Found descriptions. The tables below are not checked, so only the first
        // mismatch is ever reported.
        if (!_infoEventEntity.equals(_existingEventEntity)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |EventEntity(org.nordatra.geo.core.data.source.local.model.EventEntity).
              | Expected:
              |""".trimMargin() + _infoEventEntity + """
              |
              | Found:
              |""".trimMargin() + _existingEventEntity)
        }
        val columnsConfigurationEntity: MutableMap<String, TableInfo.Column> = LinkedHashMap()
        columnsConfigurationEntity.put("configuration_id", TableInfo.Column("configuration_id", "INTEGER", true, 1, null, 1))
        columnsConfigurationEntity.put("type", TableInfo.Column("type", "TEXT", true, 0, null, 1))
        columnsConfigurationEntity.put("json", TableInfo.Column("json", "TEXT", true, 0, null, 1))
        val foreignKeysConfigurationEntity: MutableSet<TableInfo.ForeignKey> = mutableSetOf<TableInfo.ForeignKey>()
        val indicesConfigurationEntity: MutableSet<TableInfo.Index> = mutableSetOf<TableInfo.Index>()
        indicesConfigurationEntity.add(TableInfo.Index("index_ConfigurationEntity_type", false, listOf("type"), listOf("ASC")))
        val _infoConfigurationEntity: TableInfo = TableInfo("ConfigurationEntity", columnsConfigurationEntity, foreignKeysConfigurationEntity, indicesConfigurationEntity)
        val _existingConfigurationEntity: TableInfo = TableInfo.read(connection, "ConfigurationEntity")
        if (!_infoConfigurationEntity.equals(_existingConfigurationEntity)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |ConfigurationEntity(org.nordatra.geo.core.data.source.local.model.ConfigurationEntity).
              | Expected:
              |""".trimMargin() + _infoConfigurationEntity + """
              |
              | Found:
              |""".trimMargin() + _existingConfigurationEntity)
        }
        val columnsProcessEntity: MutableMap<String, TableInfo.Column> = LinkedHashMap()
        columnsProcessEntity.put("process_id", TableInfo.Column("process_id", "INTEGER", true, 1, null, 1))
        columnsProcessEntity.put("create_date", TableInfo.Column("create_date", "INTEGER", true, 0, null, 1))
        columnsProcessEntity.put("work_date", TableInfo.Column("work_date", "INTEGER", true, 0, null, 1))
        columnsProcessEntity.put("is_last", TableInfo.Column("is_last", "INTEGER", true, 0, null, 1))
        columnsProcessEntity.put("standby_bucket", TableInfo.Column("standby_bucket", "TEXT", true, 0, null, 1))
        columnsProcessEntity.put("application_version", TableInfo.Column("application_version", "TEXT", true, 0, null, 1))
        val foreignKeysProcessEntity: MutableSet<TableInfo.ForeignKey> = mutableSetOf<TableInfo.ForeignKey>()
        // ProcessEntity declares no index, so the expected set stays empty. An index present only
        // in the database would make equals fail.
        val indicesProcessEntity: MutableSet<TableInfo.Index> = mutableSetOf<TableInfo.Index>()
        val _infoProcessEntity: TableInfo = TableInfo("ProcessEntity", columnsProcessEntity, foreignKeysProcessEntity, indicesProcessEntity)
        val _existingProcessEntity: TableInfo = TableInfo.read(connection, "ProcessEntity")
        if (!_infoProcessEntity.equals(_existingProcessEntity)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |ProcessEntity(org.nordatra.geo.core.data.source.local.model.ProcessEntity).
              | Expected:
              |""".trimMargin() + _infoProcessEntity + """
              |
              | Found:
              |""".trimMargin() + _existingProcessEntity)
        }
        val columnsConnectionEntity: MutableMap<String, TableInfo.Column> = LinkedHashMap()
        columnsConnectionEntity.put("connection_id", TableInfo.Column("connection_id", "INTEGER", true, 1, null, 1))
        columnsConnectionEntity.put("create_date", TableInfo.Column("create_date", "INTEGER", true, 0, null, 1))
        columnsConnectionEntity.put("process_id", TableInfo.Column("process_id", "INTEGER", true, 0, null, 1))
        val foreignKeysConnectionEntity: MutableSet<TableInfo.ForeignKey> = mutableSetOf<TableInfo.ForeignKey>()
        val indicesConnectionEntity: MutableSet<TableInfo.Index> = mutableSetOf<TableInfo.Index>()
        val _infoConnectionEntity: TableInfo = TableInfo("ConnectionEntity", columnsConnectionEntity, foreignKeysConnectionEntity, indicesConnectionEntity)
        val _existingConnectionEntity: TableInfo = TableInfo.read(connection, "ConnectionEntity")
        if (!_infoConnectionEntity.equals(_existingConnectionEntity)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |ConnectionEntity(org.nordatra.geo.core.data.source.local.model.report.ConnectionEntity).
              | Expected:
              |""".trimMargin() + _infoConnectionEntity + """
              |
              | Found:
              |""".trimMargin() + _existingConnectionEntity)
        }
        val columnsDisconnectionEntity: MutableMap<String, TableInfo.Column> = LinkedHashMap()
        columnsDisconnectionEntity.put("disconnection_id", TableInfo.Column("disconnection_id", "INTEGER", true, 1, null, 1))
        columnsDisconnectionEntity.put("create_date", TableInfo.Column("create_date", "INTEGER", true, 0, null, 1))
        columnsDisconnectionEntity.put("process_id", TableInfo.Column("process_id", "INTEGER", true, 0, null, 1))
        columnsDisconnectionEntity.put("connection_id", TableInfo.Column("connection_id", "INTEGER", true, 0, null, 1))
        // The not-null flag is false here only, matching the nullable error column in CREATE
        // TABLE.
        columnsDisconnectionEntity.put("error", TableInfo.Column("error", "TEXT", false, 0, null, 1))
        val foreignKeysDisconnectionEntity: MutableSet<TableInfo.ForeignKey> = mutableSetOf<TableInfo.ForeignKey>()
        val indicesDisconnectionEntity: MutableSet<TableInfo.Index> = mutableSetOf<TableInfo.Index>()
        val _infoDisconnectionEntity: TableInfo = TableInfo("DisconnectionEntity", columnsDisconnectionEntity, foreignKeysDisconnectionEntity, indicesDisconnectionEntity)
        val _existingDisconnectionEntity: TableInfo = TableInfo.read(connection, "DisconnectionEntity")
        if (!_infoDisconnectionEntity.equals(_existingDisconnectionEntity)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |DisconnectionEntity(org.nordatra.geo.core.data.source.local.model.report.DisconnectionEntity).
              | Expected:
              |""".trimMargin() + _infoDisconnectionEntity + """
              |
              | Found:
              |""".trimMargin() + _existingDisconnectionEntity)
        }
        val columnsRealtimeEntity: MutableMap<String, TableInfo.Column> = LinkedHashMap()
        columnsRealtimeEntity.put("realtime_id", TableInfo.Column("realtime_id", "INTEGER", true, 1, null, 1))
        columnsRealtimeEntity.put("create_date", TableInfo.Column("create_date", "INTEGER", true, 0, null, 1))
        columnsRealtimeEntity.put("process_id", TableInfo.Column("process_id", "INTEGER", true, 0, null, 1))
        columnsRealtimeEntity.put("connection_id", TableInfo.Column("connection_id", "INTEGER", true, 0, null, 1))
        columnsRealtimeEntity.put("is_start", TableInfo.Column("is_start", "INTEGER", true, 0, null, 1))
        val foreignKeysRealtimeEntity: MutableSet<TableInfo.ForeignKey> = mutableSetOf<TableInfo.ForeignKey>()
        val indicesRealtimeEntity: MutableSet<TableInfo.Index> = mutableSetOf<TableInfo.Index>()
        val _infoRealtimeEntity: TableInfo = TableInfo("RealtimeEntity", columnsRealtimeEntity, foreignKeysRealtimeEntity, indicesRealtimeEntity)
        val _existingRealtimeEntity: TableInfo = TableInfo.read(connection, "RealtimeEntity")
        if (!_infoRealtimeEntity.equals(_existingRealtimeEntity)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |RealtimeEntity(org.nordatra.geo.core.data.source.local.model.report.RealtimeEntity).
              | Expected:
              |""".trimMargin() + _infoRealtimeEntity + """
              |
              | Found:
              |""".trimMargin() + _existingRealtimeEntity)
        }
        // Reached only when all six tables matched, so no message is needed.
        return RoomOpenDelegate.ValidationResult(true, null)
      }
    }
    return _openDelegate
  }

  protected override fun createInvalidationTracker(): InvalidationTracker {
    // No shadow tables or views are declared, so both maps stay empty and the tracker watches only
    // the six table names passed next.
    val shadowTablesMap: MutableMap<String, String> = LinkedHashMap()
    val viewTable: MutableMap<String, Set<String>> = LinkedHashMap()
    // These names must match the created tables exactly. Writes to a table left out of this list
    // would not invalidate observers of that table.
    return InvalidationTracker(this, shadowTablesMap, viewTable, "EventEntity", "ConfigurationEntity", "ProcessEntity", "ConnectionEntity", "DisconnectionEntity", "RealtimeEntity")
  }

  protected override fun getRequiredTypeConverters(): Map<KClass<out Any>, List<KClass<out Any>>> {
    // A fresh map is built on each call, with one entry per DAO interface. Each value comes from
    // that implementation's getRequiredConverters, and the six keys match the six lazy DAO fields.
    val _typeConvertersMap: MutableMap<KClass<out Any>, List<KClass<out Any>>> = mutableMapOf<KClass<out Any>, List<KClass<out Any>>>()
    _typeConvertersMap.put(EventDao::class, EventDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(ConfigurationDao::class, ConfigurationDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(ProcessDao::class, ProcessDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(ConnectionDao::class, ConnectionDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(DisconnectionDao::class, DisconnectionDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(RealtimeDao::class, RealtimeDao_Impl.getRequiredConverters())
    return _typeConvertersMap
  }

  public override fun requiredAutoMigrationSpecs(): Set<KClass<out AutoMigrationSpec>> {
    // An empty set: no auto-migration spec classes are required.
    val _autoMigrationSpecsSet: MutableSet<KClass<out AutoMigrationSpec>> = mutableSetOf<KClass<out AutoMigrationSpec>>()
    return _autoMigrationSpecsSet
  }

  public override fun getAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>): List<Migration> {
    // An empty list, so no automatic migrations come from here whatever specs are passed in.
    val _autoMigrations: MutableList<Migration> = mutableListOf<Migration>()
    return _autoMigrations
  }

  /**
   * Reading .value builds the DAO on the first call; later calls return the same instance.
   */
  public override fun eventDao(): EventDao = eventDao.value

  /**
   * roomDao is the accessor that yields the ConfigurationDao instance.
   */
  public override fun roomDao(): ConfigurationDao = configurationDao.value

  public override fun processDao(): ProcessDao = processDao.value

  public override fun connectionDao(): ConnectionDao = connectionDao.value

  public override fun disconnectionDao(): DisconnectionDao = disconnectionDao.value

  public override fun realtimeDao(): RealtimeDao = realtimeDao.value
}
