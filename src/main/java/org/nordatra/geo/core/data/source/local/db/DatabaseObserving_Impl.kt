/*
 * Backs the observing database with Room. It builds five DAO implementations on demand, declares
 * seven entity tables, and supplies the open delegate that creates, drops, opens and validates the
 * SQLite schema. The delegate runs on each open: onOpen turns on foreign keys and starts the
 * invalidation tracker built by createInvalidationTracker, so writes to any listed table reach
 * observers. The same table names recur in clearAllTables, createInvalidationTracker,
 * createAllTables, dropAllTables and onValidateSchema, and these five lists must be kept in step
 * whenever a table is added, renamed or removed. No auto-migrations are declared.
 */
package org.nordatra.geo.core.data.source.local.db

import androidx.room.InvalidationTracker
import geo.dao.CoordinateDao
import geo.dao.CoordinateDao_Impl
import geo.dao.PositionDao
import geo.dao.PositionDao_Impl
import geo.dao.RoomDao
import geo.dao.RoomDao_Impl
import geo.dao.RouteDao
import geo.dao.RouteDao_Impl
import geo.dao.StateDao
import geo.dao.StateDao_Impl
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.RoomOpenDelegate
import androidx.room.util.TableInfo
import androidx.sqlite.SQLiteConnection
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.execSQL
import kotlin.reflect.KClass

/**
 * Concrete database over DatabaseObserving. Each DAO is bound to this instance and is reached only
 * through the accessor overrides below.
 */
public class DatabaseObserving_Impl : DatabaseObserving() {
  /**
   * Built on the first call to roomDao() and reused afterwards. Kotlin's default lazy is
   * synchronized, so concurrent first calls still yield one RoomDao_Impl per database instance.
   * The other four DAO fields follow the same pattern.
   */
  private val _roomDao: Lazy<RoomDao> = lazy {
        RoomDao_Impl(this)
    }

  private val _positionDao: Lazy<PositionDao> = lazy {
        PositionDao_Impl(this)
    }

  private val _stateDao: Lazy<StateDao> = lazy {
        StateDao_Impl(this)
    }

  private val _routeDao: Lazy<RouteDao> = lazy {
        RouteDao_Impl(this)
    }

  private val _coordinateDao: Lazy<CoordinateDao> = lazy {
        CoordinateDao_Impl(this)
    }

  /**
   * Returns a new empty set because the schema declares no auto-migration specs, so Room has no
   * spec instances to demand from the builder.
   */
  public override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> {
    val set = mutableSetOf<KClass<out AutoMigrationSpec>>()
    return set
  }

  /**
   * Maps each DAO interface to the converter classes its implementation reports. Room uses this
   * map to check that the converters those DAOs need have been provided to the database.
   */
  protected override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
    val map = mutableMapOf<KClass<*>, List<KClass<*>>>()
    map[PositionDao::class] = PositionDao_Impl.getRequiredConverters()
    map[CoordinateDao::class] = CoordinateDao_Impl.getRequiredConverters()
    map[StateDao::class] = StateDao_Impl.getRequiredConverters()
    map[RouteDao::class] = RouteDao_Impl.getRequiredConverters()
    map[RoomDao::class] = RoomDao_Impl.getRequiredConverters()
    return map
  }

  /**
   * Each accessor returns the single lazily built implementation, so repeated calls share one DAO
   * object.
   */
  internal override fun roomDao(): RoomDao = this._roomDao.value

  internal override fun positionDao(): PositionDao = this._positionDao.value

  internal override fun stateDao(): StateDao = this._stateDao.value

  internal override fun routeDao(): RouteDao = this._routeDao.value

  internal override fun coordinateDao(): CoordinateDao = this._coordinateDao.value

  /**
   * The spec map is never read. With no auto-migrations the returned list is always empty, so
   * upgrading from an older schema version is not handled here.
   */
  public override fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>,
      AutoMigrationSpec>): List<Migration> {
    val migrations = mutableListOf<Migration>()
    return migrations
  }

  /**
   * Empties all seven entity tables. The true argument marks that foreign keys are present
   * (CoordinateEntity references PositionEntity, PointEntity references RouteEntity), which lets
   * Room defer constraint checks while the tables are emptied. room_master_table is not listed and
   * keeps its identity hash.
   */
  public override fun clearAllTables() {
    super.performClear(true, "PositionEntity", "CoordinateEntity", "StateEntity", "RoomEntity", "RouteEntity",
        "PointEntity", "CountryEntity")
  }

  /**
   * There are no FTS shadow tables and no views, so both maps stay empty. Listing all seven tables
   * lets the tracker flag any of them as changed after a write and notify queries observing it. A
   * table left out here would never trigger refreshes.
   */
  protected override fun createInvalidationTracker(): InvalidationTracker {
    val shadowTablesMap = mutableMapOf<String, String>()
    val viewTables = mutableMapOf<String, Set<String>>()
    return InvalidationTracker(this, shadowTablesMap, viewTables, "PositionEntity", "CoordinateEntity", "StateEntity", "RoomEntity", "RouteEntity", "PointEntity", "CountryEntity")
  }

  protected override fun createOpenDelegate(): RoomOpenDelegate {
    // The first argument is the schema version. The second is the identity hash, the same string
    // that createAllTables stores in room_master_table, which Room compares on open to detect a
    // schema that no longer matches. The third is the legacy hash form.
    val openDelegate = object : RoomOpenDelegate(50, "db54306e83c4739863d3ca25e4995238", "e0a503d0739450fc353349fa093a5e4c") {
      // Runs when Room creates the schema. Parent tables are created before the tables whose
      // foreign keys point at them. IF NOT EXISTS makes a repeated run leave existing tables and
      // rows alone.
      public override fun createAllTables(connection: SQLiteConnection) {
        // external_id is the primary key, so a second insert with the same id conflicts rather
        // than adding a row. The three wifi columns are the only nullable ones.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `PositionEntity` (`external_id` TEXT NOT NULL, `response_date` INTEGER NOT NULL, `accuracy` INTEGER NOT NULL, `speed` REAL NOT NULL, `steps_total` INTEGER NOT NULL, `steps_day` INTEGER NOT NULL, `battery` INTEGER NOT NULL, `ring_mode` INTEGER NOT NULL, `milliseconds_to_next_coordinate` INTEGER NOT NULL, `altitude` REAL NOT NULL, `course` INTEGER NOT NULL, `activity` INTEGER NOT NULL, `wifi_name` TEXT, `wifi_mac` TEXT, `wifi_signal_strength` INTEGER, PRIMARY KEY(`external_id`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `CoordinateEntity` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `external_id` TEXT NOT NULL, `date` INTEGER NOT NULL, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, `source` INTEGER NOT NULL, FOREIGN KEY(`external_id`) REFERENCES `PositionEntity`(`external_id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
        // Indexes the foreign-key column so that lookups and cascade deletes by external_id avoid
        // a full table scan.
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_CoordinateEntity_external_id` ON `CoordinateEntity` (`external_id`)")
        // Besides the key, only response_date, create_date, is_show_speed, is_inactive and
        // re_request_delay are NOT NULL, and every other column accepts null. route_id here
        // carries no foreign key, so it can hold a value with no matching RouteEntity row.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `StateEntity` (`external_id` TEXT NOT NULL, `response_date` INTEGER NOT NULL, `create_date` INTEGER NOT NULL, `stay_safe_zone_id` INTEGER, `stay_stop_place_id` INTEGER, `predict_safe_zone_id` INTEGER, `predict_stop_place_id` INTEGER, `movement_type` INTEGER, `is_show_speed` INTEGER NOT NULL, `is_inactive` INTEGER NOT NULL, `latitude` REAL, `longitude` REAL, `re_request_delay` INTEGER NOT NULL, `route_id` INTEGER, `on_time` INTEGER, PRIMARY KEY(`external_id`))")
        // The key is the pair (room_id, external_id). One external_id may appear under many room
        // ids, and only an exact repeat of a pair is rejected.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `RoomEntity` (`room_id` INTEGER NOT NULL, `external_id` TEXT NOT NULL, PRIMARY KEY(`room_id`, `external_id`))")
        // route_id alone is the key, so each route has exactly one external_id. The non-unique
        // index on external_id allows many routes per id.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `RouteEntity` (`route_id` INTEGER NOT NULL, `external_id` TEXT NOT NULL, `response_date` INTEGER NOT NULL, PRIMARY KEY(`route_id`))")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_RouteEntity_external_id` ON `RouteEntity` (`external_id`)")
        // `index` is backquoted because INDEX is an SQL keyword. Points cascade with their route:
        // deleting route 7 removes all its PointEntity rows while foreign keys are on.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `PointEntity` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `route_id` INTEGER NOT NULL, `index` INTEGER NOT NULL, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, FOREIGN KEY(`route_id`) REFERENCES `RouteEntity`(`route_id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_PointEntity_route_id` ON `PointEntity` (`route_id`)")
        // Has no foreign keys and no indexes besides its primary key.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `CountryEntity` (`external_id` TEXT NOT NULL, `response_date` INTEGER NOT NULL, `country_code` TEXT NOT NULL, PRIMARY KEY(`external_id`))")
        // Room's bookkeeping table. The row with id 42 is replaced on each run, so exactly one
        // identity hash stays stored.
        connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'db54306e83c4739863d3ca25e4995238')")
      }

      // Removes the seven entity tables but not room_master_table. IF EXISTS keeps each statement
      // from failing when a table is already gone.
      public override fun dropAllTables(connection: SQLiteConnection) {
        connection.execSQL("DROP TABLE IF EXISTS `PositionEntity`")
        connection.execSQL("DROP TABLE IF EXISTS `CoordinateEntity`")
        connection.execSQL("DROP TABLE IF EXISTS `StateEntity`")
        connection.execSQL("DROP TABLE IF EXISTS `RoomEntity`")
        connection.execSQL("DROP TABLE IF EXISTS `RouteEntity`")
        connection.execSQL("DROP TABLE IF EXISTS `PointEntity`")
        connection.execSQL("DROP TABLE IF EXISTS `CountryEntity`")
      }

      public override fun onOpen(connection: SQLiteConnection) {
        connection.execSQL("PRAGMA foreign_keys = ON")
        internalInitInvalidationTracker(connection)
      }

      // Nothing extra is needed after migrations or on creation, so this hook and onCreate are
      // empty.
      public override fun onPostMigrate(connection: SQLiteConnection) {
      }

      public override fun onCreate(connection: SQLiteConnection) {
      }

      // Runs before migration steps and removes any FTS sync triggers Room installed in the
      // database. This schema itself declares no FTS tables.
      public override fun onPreMigrate(connection: SQLiteConnection) {
        dropFtsSyncTriggers(connection)
      }

      // Compares every expected table layout with the one found in the database.
      public override fun onValidateSchema(connection: SQLiteConnection):
          RoomOpenDelegate.ValidationResult {
        // Tables are checked one at a time in a fixed order, and the method returns at the first
        // mismatch, so a failure message names only the first differing table even if others
        // differ too. Column arguments are name, SQL type, not-null flag, primary key position (0
        // when not in the key), default value and origin.
        val _columnsPositionEntity = mutableMapOf<String, TableInfo.Column>()
        _columnsPositionEntity["external_id"] = TableInfo.Column("external_id", "TEXT", true, 1,
            null, TableInfo.CREATED_FROM_ENTITY)
        _columnsPositionEntity["response_date"] = TableInfo.Column("response_date", "INTEGER", true,
            0, null, TableInfo.CREATED_FROM_ENTITY)
        _columnsPositionEntity["accuracy"] = TableInfo.Column("accuracy", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY)
        _columnsPositionEntity["speed"] = TableInfo.Column("speed", "REAL", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY)
        _columnsPositionEntity["steps_total"] = TableInfo.Column("steps_total", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY)
        _columnsPositionEntity["steps_day"] = TableInfo.Column("steps_day", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY)
        _columnsPositionEntity["battery"] = TableInfo.Column("battery", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY)
        _columnsPositionEntity["ring_mode"] = TableInfo.Column("ring_mode", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY)
        _columnsPositionEntity["milliseconds_to_next_coordinate"] =
            TableInfo.Column("milliseconds_to_next_coordinate", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY)
        _columnsPositionEntity["altitude"] = TableInfo.Column("altitude", "REAL", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY)
        _columnsPositionEntity["course"] = TableInfo.Column("course", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY)
        _columnsPositionEntity["activity"] = TableInfo.Column("activity", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY)
        // Nullable columns pass false for not-null, matching the TEXT column declared without NOT
        // NULL in createAllTables. Passing true here while the table allows null would fail
        // validation.
        _columnsPositionEntity["wifi_name"] = TableInfo.Column("wifi_name", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY)
        _columnsPositionEntity["wifi_mac"] = TableInfo.Column("wifi_mac", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY)
        _columnsPositionEntity["wifi_signal_strength"] =
            TableInfo.Column("wifi_signal_strength", "INTEGER", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY)
        // PositionEntity has no foreign keys or extra indexes, so the table read from the database
        // must have none either for the comparison to pass.
        val _foreignKeysPositionEntity = mutableSetOf<TableInfo.ForeignKey>()
        val _indicesPositionEntity = mutableSetOf<TableInfo.Index>()
        val _infoPositionEntity = TableInfo("PositionEntity", _columnsPositionEntity,
            _foreignKeysPositionEntity, _indicesPositionEntity)
        // Reads the live layout from the connection. If the table is missing, the result differs
        // from the expected layout and the check fails.
        val _existingPositionEntity = TableInfo.read(connection, "PositionEntity")
        if (!_infoPositionEntity.equals(_existingPositionEntity)) {
          // The message joins the entity's class name, the expected layout and the found layout,
          // each on its own line after trimMargin strips the leading bars.
          return RoomOpenDelegate.ValidationResult(false, """
              |PositionEntity(org.nordatra.geo.core.data.source.local.model.observing.PositionEntity).
              | Expected:
              |""".trimMargin() + _infoPositionEntity + """
              |
              | Found:
              |""".trimMargin() + _existingPositionEntity)
        }
        val _columnsCoordinateEntity = mutableMapOf<String, TableInfo.Column>()
        _columnsCoordinateEntity["id"] = TableInfo.Column("id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY)
        _columnsCoordinateEntity["external_id"] = TableInfo.Column("external_id", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY)
        _columnsCoordinateEntity["date"] = TableInfo.Column("date", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY)
        _columnsCoordinateEntity["latitude"] = TableInfo.Column("latitude", "REAL", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY)
        _columnsCoordinateEntity["longitude"] = TableInfo.Column("longitude", "REAL", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY)
        _columnsCoordinateEntity["source"] = TableInfo.Column("source", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY)
        val _foreignKeysCoordinateEntity = mutableSetOf<TableInfo.ForeignKey>()
        // Arguments are the referenced table, on-delete action, on-update action, local columns
        // and referenced columns. They must match the FOREIGN KEY clause in createAllTables
        // exactly, including CASCADE and NO ACTION.
        _foreignKeysCoordinateEntity.add(TableInfo.ForeignKey("PositionEntity", "CASCADE",
            "NO ACTION", listOf("external_id"), listOf("external_id")))
        val _indicesCoordinateEntity = mutableSetOf<TableInfo.Index>()
        // Index arguments are name, unique flag, columns and sort orders. ASC matches the plain
        // ascending index created in createAllTables.
        _indicesCoordinateEntity.add(TableInfo.Index("index_CoordinateEntity_external_id", false,
            listOf("external_id"), listOf("ASC")))
        val _infoCoordinateEntity = TableInfo("CoordinateEntity", _columnsCoordinateEntity,
            _foreignKeysCoordinateEntity, _indicesCoordinateEntity)
        val _existingCoordinateEntity = TableInfo.read(connection, "CoordinateEntity")
        if (!_infoCoordinateEntity.equals(_existingCoordinateEntity)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |CoordinateEntity(org.nordatra.geo.core.data.source.local.model.observing.CoordinateEntity).
              | Expected:
              |""".trimMargin() + _infoCoordinateEntity + """
              |
              | Found:
              |""".trimMargin() + _existingCoordinateEntity)
        }
        val _columnsStateEntity = mutableMapOf<String, TableInfo.Column>()
        _columnsStateEntity["external_id"] = TableInfo.Column("external_id", "TEXT", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY)
        _columnsStateEntity["response_date"] = TableInfo.Column("response_date", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY)
        _columnsStateEntity["create_date"] = TableInfo.Column("create_date", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY)
        _columnsStateEntity["stay_safe_zone_id"] = TableInfo.Column("stay_safe_zone_id", "INTEGER",
            false, 0, null, TableInfo.CREATED_FROM_ENTITY)
        _columnsStateEntity["stay_stop_place_id"] = TableInfo.Column("stay_stop_place_id",
            "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY)
        _columnsStateEntity["predict_safe_zone_id"] = TableInfo.Column("predict_safe_zone_id",
            "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY)
        _columnsStateEntity["predict_stop_place_id"] = TableInfo.Column("predict_stop_place_id",
            "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY)
        _columnsStateEntity["movement_type"] = TableInfo.Column("movement_type", "INTEGER", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY)
        _columnsStateEntity["is_show_speed"] = TableInfo.Column("is_show_speed", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY)
        _columnsStateEntity["is_inactive"] = TableInfo.Column("is_inactive", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY)
        _columnsStateEntity["latitude"] = TableInfo.Column("latitude", "REAL", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY)
        _columnsStateEntity["longitude"] = TableInfo.Column("longitude", "REAL", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY)
        _columnsStateEntity["re_request_delay"] = TableInfo.Column("re_request_delay", "INTEGER",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY)
        _columnsStateEntity["route_id"] = TableInfo.Column("route_id", "INTEGER", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY)
        _columnsStateEntity["on_time"] = TableInfo.Column("on_time", "INTEGER", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY)
        val _foreignKeysStateEntity = mutableSetOf<TableInfo.ForeignKey>()
        val _indicesStateEntity = mutableSetOf<TableInfo.Index>()
        val _infoStateEntity = TableInfo("StateEntity", _columnsStateEntity,
            _foreignKeysStateEntity, _indicesStateEntity)
        val _existingStateEntity = TableInfo.read(connection, "StateEntity")
        if (!_infoStateEntity.equals(_existingStateEntity)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |StateEntity(org.nordatra.geo.core.data.source.local.model.observing.StateEntity).
              | Expected:
              |""".trimMargin() + _infoStateEntity + """
              |
              | Found:
              |""".trimMargin() + _existingStateEntity)
        }
        val _columnsRoomEntity = mutableMapOf<String, TableInfo.Column>()
        // The composite key gives room_id position 1 and external_id position 2, mirroring the
        // PRIMARY KEY(room_id, external_id) order. Swapping them would be seen as a different
        // table.
        _columnsRoomEntity["room_id"] = TableInfo.Column("room_id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY)
        _columnsRoomEntity["external_id"] = TableInfo.Column("external_id", "TEXT", true, 2, null,
            TableInfo.CREATED_FROM_ENTITY)
        val _foreignKeysRoomEntity = mutableSetOf<TableInfo.ForeignKey>()
        val _indicesRoomEntity = mutableSetOf<TableInfo.Index>()
        val _infoRoomEntity = TableInfo("RoomEntity", _columnsRoomEntity, _foreignKeysRoomEntity,
            _indicesRoomEntity)
        val _existingRoomEntity = TableInfo.read(connection, "RoomEntity")
        if (!_infoRoomEntity.equals(_existingRoomEntity)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |RoomEntity(org.nordatra.geo.core.data.source.local.model.observing.RoomEntity).
              | Expected:
              |""".trimMargin() + _infoRoomEntity + """
              |
              | Found:
              |""".trimMargin() + _existingRoomEntity)
        }
        val _columnsRouteEntity = mutableMapOf<String, TableInfo.Column>()
        _columnsRouteEntity["route_id"] = TableInfo.Column("route_id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY)
        _columnsRouteEntity["external_id"] = TableInfo.Column("external_id", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY)
        _columnsRouteEntity["response_date"] = TableInfo.Column("response_date", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY)
        val _foreignKeysRouteEntity = mutableSetOf<TableInfo.ForeignKey>()
        val _indicesRouteEntity = mutableSetOf<TableInfo.Index>()
        // Only an index is expected here, with no foreign key, so a table that gained one would
        // fail this check.
        _indicesRouteEntity.add(TableInfo.Index("index_RouteEntity_external_id", false,
            listOf("external_id"), listOf("ASC")))
        val _infoRouteEntity = TableInfo("RouteEntity", _columnsRouteEntity, _foreignKeysRouteEntity,
            _indicesRouteEntity)
        val _existingRouteEntity = TableInfo.read(connection, "RouteEntity")
        if (!_infoRouteEntity.equals(_existingRouteEntity)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |RouteEntity(org.nordatra.geo.core.data.source.local.model.observing.RouteEntity).
              | Expected:
              |""".trimMargin() + _infoRouteEntity + """
              |
              | Found:
              |""".trimMargin() + _existingRouteEntity)
        }
        val _columnsPointEntity = mutableMapOf<String, TableInfo.Column>()
        _columnsPointEntity["id"] = TableInfo.Column("id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY)
        _columnsPointEntity["route_id"] = TableInfo.Column("route_id", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY)
        _columnsPointEntity["index"] = TableInfo.Column("index", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY)
        _columnsPointEntity["latitude"] = TableInfo.Column("latitude", "REAL", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY)
        _columnsPointEntity["longitude"] = TableInfo.Column("longitude", "REAL", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY)
        val _foreignKeysPointEntity = mutableSetOf<TableInfo.ForeignKey>()
        // Mirrors PointEntity's reference to RouteEntity, with cascade on delete and no action on
        // update.
        _foreignKeysPointEntity.add(TableInfo.ForeignKey("RouteEntity", "CASCADE", "NO ACTION",
            listOf("route_id"), listOf("route_id")))
        val _indicesPointEntity = mutableSetOf<TableInfo.Index>()
        _indicesPointEntity.add(TableInfo.Index("index_PointEntity_route_id", false,
            listOf("route_id"), listOf("ASC")))
        val _infoPointEntity = TableInfo("PointEntity", _columnsPointEntity,
            _foreignKeysPointEntity, _indicesPointEntity)
        val _existingPointEntity = TableInfo.read(connection, "PointEntity")
        if (!_infoPointEntity.equals(_existingPointEntity)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |PointEntity(org.nordatra.geo.core.data.source.local.model.observing.PointEntity).
              | Expected:
              |""".trimMargin() + _infoPointEntity + """
              |
              | Found:
              |""".trimMargin() + _existingPointEntity)
        }
        val _columnsCountryEntity = mutableMapOf<String, TableInfo.Column>()
        _columnsCountryEntity["external_id"] = TableInfo.Column("external_id", "TEXT", true, 1,
            null, TableInfo.CREATED_FROM_ENTITY)
        _columnsCountryEntity["response_date"] = TableInfo.Column("response_date", "INTEGER", true,
            0, null, TableInfo.CREATED_FROM_ENTITY)
        _columnsCountryEntity["country_code"] = TableInfo.Column("country_code", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY)
        val _foreignKeysCountryEntity = mutableSetOf<TableInfo.ForeignKey>()
        val _indicesCountryEntity = mutableSetOf<TableInfo.Index>()
        val _infoCountryEntity = TableInfo("CountryEntity", _columnsCountryEntity,
            _foreignKeysCountryEntity, _indicesCountryEntity)
        val _existingCountryEntity = TableInfo.read(connection, "CountryEntity")
        if (!_infoCountryEntity.equals(_existingCountryEntity)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |CountryEntity(org.nordatra.geo.core.data.source.local.model.observing.CountryEntity).
              | Expected:
              |""".trimMargin() + _infoCountryEntity + """
              |
              | Found:
              |""".trimMargin() + _existingCountryEntity)
        }
        // Reached only when all seven tables match. Null means there is no failure message.
        return RoomOpenDelegate.ValidationResult(true, null)
      }
    }
    return openDelegate
  }
}
