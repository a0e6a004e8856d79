/*
 * Concrete Room database for DatabaseMonitoring. Its open delegate creates, drops and validates
 * five tables: SleepEventEntity, ActivityEventEntity, LocationEntity, SessionEntity and
 * ProviderExceptionEntity. Room calls createOpenDelegate while opening the file. createAllTables
 * runs for a new file, onValidateSchema checks an existing one table by table and stops at the
 * first mismatch, and onOpen registers the invalidation tracker built from the same five table
 * names. Each accessor returns one shared DAO, made on first use by a companion factory that
 * receives this database. The CREATE statements, the TableInfo expectations and the identity hash
 * must change together.
 */
package org.nordatra.geo.core.data.source.local.db

import androidx.room.InvalidationTracker

import data.dao.LocationDao
import data.dao.LocationDao_Impl
import data.dao.ProviderExceptionDao
import data.dao.ProviderExceptionDao_Impl
import data.dao.SessionDao
import data.dao.SessionDao_Impl
import data.dao.SleepEventDao
import data.dao.SleepEventDao_Impl
import data.dao.State
import data.dao.ViewState

import kotlin.reflect.KClass

import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.RoomOpenDelegate
import androidx.sqlite.SQLiteConnection
import androidx.room.util.TableInfo
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.execSQL

@Suppress(names = ["DEPRECATION"])
public class DatabaseMonitoring_Impl() : DatabaseMonitoring() {
  /**
   * Each DAO is built on its first request through a companion factory and then shared. Kotlin's
   * default lazy is synchronized, so concurrent first calls still yield a single instance.
   */
  private val _sleepEventDao: Lazy<SleepEventDao> = lazy {
    createSleepEventDao(this)
  }

  /**
   * Typed as ViewState, yet the factory returns a State, so State is a ViewState subtype.
   */
  private val _activityEventDao: Lazy<ViewState> = lazy {
    createActivityEventDao(this)
  }

  private val _locationDao: Lazy<LocationDao> = lazy {
    createLocationDao(this)
  }

  private val _sessionDao: Lazy<SessionDao> = lazy {
    createSessionDao(this)
  }

  private val _providerExceptionDao: Lazy<ProviderExceptionDao> = lazy {
    createProviderExceptionDao(this)
  }

  protected override fun createOpenDelegate(): RoomOpenDelegate {
    // Version 51 and two identity hashes. The first string is the one written into
    // room_master_table in createAllTables, and that is how Room later recognizes a file with this
    // exact schema.
    val _openDelegate: RoomOpenDelegate = object : RoomOpenDelegate(51, "4e8f182abc1552fcae4d5bcf3b11b042", "319290005dd39e551e2f5847aee67625") {
      // Runs only when the file is new, and IF NOT EXISTS makes each statement a no-op for a table
      // or index that already exists. None of the tables declares a foreign key, so their creation
      // order here does not matter.
      override fun createAllTables(connection: SQLiteConnection) {
        connection.execSQL("CREATE TABLE IF NOT EXISTS `SleepEventEntity` (`sleep_event_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `process_id` INTEGER NOT NULL, `date` INTEGER NOT NULL, `confidence` INTEGER NOT NULL, `motion` INTEGER NOT NULL, `light` INTEGER NOT NULL)")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `ActivityEventEntity` (`activity_event_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `process_id` INTEGER NOT NULL, `date` INTEGER NOT NULL, `activities_with_confidences` TEXT NOT NULL)")
        // sent_date and sent_response are the only LocationEntity columns without NOT NULL, and
        // onValidateSchema declares exactly those two as nullable.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `LocationEntity` (`location_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `index_in_session` INTEGER NOT NULL, `session_id` INTEGER NOT NULL, `date` INTEGER NOT NULL, `filter_status` TEXT NOT NULL, `sent_date` INTEGER, `sent_response` INTEGER)")
        // Each index is non-unique and sits on session_id or process_id, and its name must match
        // the TableInfo.Index entry in onValidateSchema exactly.
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_LocationEntity_session_id` ON `LocationEntity` (`session_id`)")
        // finish_date, health_check_status, realtime_states and finish_reason lack NOT NULL, so
        // rows may be inserted with them null, while the other four columns are required.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `SessionEntity` (`session_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `process_id` INTEGER NOT NULL, `create_date` INTEGER NOT NULL, `finish_date` INTEGER, `trigger_type` TEXT NOT NULL, `health_check_status` TEXT, `realtime_states` INTEGER, `finish_reason` TEXT)")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_SessionEntity_process_id` ON `SessionEntity` (`process_id`)")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `ProviderExceptionEntity` (`exception_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `session_id` INTEGER NOT NULL, `date` INTEGER NOT NULL, `message` TEXT NOT NULL, `provider` TEXT NOT NULL)")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_ProviderExceptionEntity_session_id` ON `ProviderExceptionEntity` (`session_id`)")
        // room_master_table keeps one row, id 42, holding the identity hash; INSERT OR REPLACE
        // overwrites an older hash instead of adding a row.
        connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '4e8f182abc1552fcae4d5bcf3b11b042')")
      }

      // Drops the five entity tables, and SQLite removes their indices with them;
      // room_master_table is not dropped here.
      public override fun dropAllTables(connection: SQLiteConnection) {
        connection.execSQL("DROP TABLE IF EXISTS `SleepEventEntity`")
        connection.execSQL("DROP TABLE IF EXISTS `ActivityEventEntity`")
        connection.execSQL("DROP TABLE IF EXISTS `LocationEntity`")
        connection.execSQL("DROP TABLE IF EXISTS `SessionEntity`")
        connection.execSQL("DROP TABLE IF EXISTS `ProviderExceptionEntity`")
      }

      public override fun onCreate(connection: SQLiteConnection) {
      }

      // Registers the invalidation tracker on every opened connection so that observers of any of
      // the five tables hear about writes.
      public override fun onOpen(connection: SQLiteConnection) {
        internalInitInvalidationTracker(connection)
      }

      // Clears any full-text-search sync triggers on this connection before migrations run.
      public override fun onPreMigrate(connection: SQLiteConnection): Unit {
        dropFtsSyncTriggers(connection)
      }

      public override fun onPostMigrate(connection: SQLiteConnection): Unit {
      }

      // Checks the five tables in the same order as createAllTables and returns at the first
      // mismatch, so a failure names only one table even if several differ. Each check builds the
      // expected TableInfo, reads the live one with TableInfo.read and compares them; a false
      // result makes Room reject the file.
      public override fun onValidateSchema(connection: SQLiteConnection): RoomOpenDelegate.ValidationResult {
        val _columnsSleepEventEntity: MutableMap<String, TableInfo.Column> = mutableMapOf()
        // Column arguments are name, SQL type, not-null flag and primary key position; in every
        // table only the id column has position 1, so it alone forms the primary key.
        _columnsSleepEventEntity.put("sleep_event_id", TableInfo.Column("sleep_event_id", "INTEGER", true,
            1, null, 1))
        _columnsSleepEventEntity.put("process_id", TableInfo.Column("process_id", "INTEGER", true, 0, null,
            1))
        _columnsSleepEventEntity.put("date", TableInfo.Column("date", "INTEGER", true, 0, null, 1))
        _columnsSleepEventEntity.put("confidence", TableInfo.Column("confidence", "INTEGER", true, 0, null,
            1))
        _columnsSleepEventEntity.put("motion", TableInfo.Column("motion", "INTEGER", true, 0, null, 1))
        _columnsSleepEventEntity.put("light", TableInfo.Column("light", "INTEGER", true, 0, null, 1))
        val _foreignKeysSleepEventEntity: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesSleepEventEntity: MutableSet<TableInfo.Index> = mutableSetOf()
        // SleepEventEntity declares no index, so the expected index set stays empty, and an index
        // created on the real table without being listed here would cause a mismatch.
        val _infoSleepEventEntity: TableInfo = TableInfo("SleepEventEntity", _columnsSleepEventEntity,
            _foreignKeysSleepEventEntity, _indicesSleepEventEntity)
        val _existingSleepEventEntity: TableInfo = TableInfo.read(connection, "SleepEventEntity")
        if (!_infoSleepEventEntity.equals(_existingSleepEventEntity)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |SleepEventEntity(org.nordatra.geo.core.data.source.local.model.monitoring.SleepEventEntity).
              | Expected:
              |""".trimMargin() + _infoSleepEventEntity + """
              |
              | Found:
              |""".trimMargin() + _existingSleepEventEntity)
        }
        val _columnsActivityEventEntity: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsActivityEventEntity.put("activity_event_id", TableInfo.Column("activity_event_id", "INTEGER",
            true, 1, null, 1))
        _columnsActivityEventEntity.put("process_id", TableInfo.Column("process_id", "INTEGER", true, 0,
            null, 1))
        _columnsActivityEventEntity.put("date", TableInfo.Column("date", "INTEGER", true, 0, null, 1))
        // activities_with_confidences must read back as TEXT and not null, as in its CREATE
        // statement.
        _columnsActivityEventEntity.put("activities_with_confidences",
            TableInfo.Column("activities_with_confidences", "TEXT", true, 0, null, 1))
        val _foreignKeysActivityEventEntity: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesActivityEventEntity: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoActivityEventEntity: TableInfo = TableInfo("ActivityEventEntity",
            _columnsActivityEventEntity, _foreignKeysActivityEventEntity,
            _indicesActivityEventEntity)
        val _existingActivityEventEntity: TableInfo = TableInfo.read(connection, "ActivityEventEntity")
        if (!_infoActivityEventEntity.equals(_existingActivityEventEntity)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |ActivityEventEntity(org.nordatra.geo.core.data.source.local.model.monitoring.ActivityEventEntity).
              | Expected:
              |""".trimMargin() + _infoActivityEventEntity + """
              |
              | Found:
              |""".trimMargin() + _existingActivityEventEntity)
        }
        val _columnsLocationEntity: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsLocationEntity.put("location_id", TableInfo.Column("location_id", "INTEGER", true, 1, null,
            1))
        _columnsLocationEntity.put("index_in_session", TableInfo.Column("index_in_session", "INTEGER", true,
            0, null, 1))
        _columnsLocationEntity.put("session_id", TableInfo.Column("session_id", "INTEGER", true, 0, null,
            1))
        _columnsLocationEntity.put("date", TableInfo.Column("date", "INTEGER", true, 0, null, 1))
        _columnsLocationEntity.put("filter_status", TableInfo.Column("filter_status", "TEXT", true, 0, null,
            1))
        // sent_date and the next column, sent_response, pass false for not-null, matching the
        // columns left without NOT NULL in createAllTables.
        _columnsLocationEntity.put("sent_date", TableInfo.Column("sent_date", "INTEGER", false, 0, null, 1))
        _columnsLocationEntity.put("sent_response", TableInfo.Column("sent_response", "INTEGER", false, 0,
            null, 1))
        val _foreignKeysLocationEntity: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesLocationEntity: MutableSet<TableInfo.Index> = mutableSetOf()
        _indicesLocationEntity.add(TableInfo.Index("index_LocationEntity_session_id", false,
            listOf("session_id"), listOf("ASC")))
        val _infoLocationEntity: TableInfo = TableInfo("LocationEntity", _columnsLocationEntity,
            _foreignKeysLocationEntity, _indicesLocationEntity)
        val _existingLocationEntity: TableInfo = TableInfo.read(connection, "LocationEntity")
        // Example: an older file without sent_response reads back with six columns against seven
        // expected, so equals returns false, and the SessionEntity and ProviderExceptionEntity
        // checks never run.
        if (!_infoLocationEntity.equals(_existingLocationEntity)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |LocationEntity(org.nordatra.geo.core.data.source.local.model.monitoring.LocationEntity).
              | Expected:
              |""".trimMargin() + _infoLocationEntity + """
              |
              | Found:
              |""".trimMargin() + _existingLocationEntity)
        }
        val _columnsSessionEntity: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsSessionEntity.put("session_id", TableInfo.Column("session_id", "INTEGER", true, 1, null, 1))
        _columnsSessionEntity.put("process_id", TableInfo.Column("process_id", "INTEGER", true, 0, null, 1))
        _columnsSessionEntity.put("create_date", TableInfo.Column("create_date", "INTEGER", true, 0, null, 1))
        // finish_date is the first of four nullable SessionEntity columns, and the not-null flags
        // here must agree with the CREATE statement column by column.
        _columnsSessionEntity.put("finish_date", TableInfo.Column("finish_date", "INTEGER", false, 0, null, 1))
        _columnsSessionEntity.put("trigger_type", TableInfo.Column("trigger_type", "TEXT", true, 0, null, 1))
        _columnsSessionEntity.put("health_check_status", TableInfo.Column("health_check_status", "TEXT", false,
            0, null, 1))
        _columnsSessionEntity.put("realtime_states", TableInfo.Column("realtime_states", "INTEGER", false, 0,
            null, 1))
        _columnsSessionEntity.put("finish_reason", TableInfo.Column("finish_reason", "TEXT", false, 0, null, 1))
        val _foreignKeysSessionEntity: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesSessionEntity: MutableSet<TableInfo.Index> = mutableSetOf()
        // SessionEntity's only expected index is on process_id, not on its primary key session_id.
        _indicesSessionEntity.add(TableInfo.Index("index_SessionEntity_process_id", false,
            listOf("process_id"), listOf("ASC")))
        val _infoSessionEntity: TableInfo = TableInfo("SessionEntity", _columnsSessionEntity,
            _foreignKeysSessionEntity, _indicesSessionEntity)
        val _existingSessionEntity: TableInfo = TableInfo.read(connection, "SessionEntity")
        if (!_infoSessionEntity.equals(_existingSessionEntity)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |SessionEntity(org.nordatra.geo.core.data.source.local.model.monitoring.SessionEntity).
              | Expected:
              |""".trimMargin() + _infoSessionEntity + """
              |
              | Found:
              |""".trimMargin() + _existingSessionEntity)
        }
        // ProviderExceptionEntity has no nullable columns: all five pass true for not-null.
        val _columnsProviderExceptionEntity: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsProviderExceptionEntity.put("exception_id", TableInfo.Column("exception_id", "INTEGER", true,
            1, null, 1))
        _columnsProviderExceptionEntity.put("session_id", TableInfo.Column("session_id", "INTEGER", true, 0,
            null, 1))
        _columnsProviderExceptionEntity.put("date", TableInfo.Column("date", "INTEGER", true, 0, null, 1))
        _columnsProviderExceptionEntity.put("message", TableInfo.Column("message", "TEXT", true, 0, null, 1))
        _columnsProviderExceptionEntity.put("provider", TableInfo.Column("provider", "TEXT", true, 0, null,
            1))
        val _foreignKeysProviderExceptionEntity: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesProviderExceptionEntity: MutableSet<TableInfo.Index> = mutableSetOf()
        _indicesProviderExceptionEntity.add(TableInfo.Index("index_ProviderExceptionEntity_session_id", false,
            listOf("session_id"), listOf("ASC")))
        val _infoProviderExceptionEntity: TableInfo = TableInfo("ProviderExceptionEntity",
            _columnsProviderExceptionEntity, _foreignKeysProviderExceptionEntity,
            _indicesProviderExceptionEntity)
        val _existingProviderExceptionEntity: TableInfo = TableInfo.read(connection, "ProviderExceptionEntity")
        if (!_infoProviderExceptionEntity.equals(_existingProviderExceptionEntity)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |ProviderExceptionEntity(org.nordatra.geo.core.data.source.local.model.monitoring.ProviderExceptionEntity).
              | Expected:
              |""".trimMargin() + _infoProviderExceptionEntity + """
              |
              | Found:
              |""".trimMargin() + _existingProviderExceptionEntity)
        }
        // Reaching this point means all five tables matched, so Room may use the file as it is.
        return RoomOpenDelegate.ValidationResult(true, null)
      }
    }
    return _openDelegate
  }

  /**
   * Deletes the rows of all five tables through the base class; false states there are no foreign
   * keys, matching the empty foreign key sets in validation.
   */
  public override fun clearAllTables() {
    super.performClear(false, "SleepEventEntity", "ActivityEventEntity", "LocationEntity", "SessionEntity",
        "ProviderExceptionEntity")
  }

  /**
   * There are no FTS shadow tables or views, so both maps stay empty, and the tracked names are
   * the same five tables created above.
   */
  protected override fun createInvalidationTracker(): InvalidationTracker {
    val _shadowTablesMap: MutableMap<String, String> = mutableMapOf()
    val _viewTables: MutableMap<String, Set<String>> = mutableMapOf()
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "SleepEventEntity", "ActivityEventEntity",
        "LocationEntity", "SessionEntity", "ProviderExceptionEntity")
  }

  /**
   * Maps each DAO interface to the converter classes its implementation reports, so Room can check
   * they were supplied when the database is built. ViewState is keyed to State's list because
   * State is the class built for that accessor.
   */
  protected override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
    val _typeConvertersMap: MutableMap<KClass<*>, List<KClass<*>>> = mutableMapOf()
    _typeConvertersMap.put(SleepEventDao::class, SleepEventDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(ViewState::class, State.getRequiredConverters())
    _typeConvertersMap.put(LocationDao::class, LocationDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(SessionDao::class, SessionDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(ProviderExceptionDao::class, ProviderExceptionDao_Impl.getRequiredConverters())
    return _typeConvertersMap
  }

  /**
   * No auto-migrations are declared, so this set and the list below are empty, and schema upgrades
   * rely on whatever migrations the Room builder is given.
   */
  public override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> = mutableSetOf()

  public override fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>): List<Migration> = mutableListOf()

  /**
   * Each accessor returns its shared lazy instance, building it on the first call.
   */
  public override fun getSleepEventDao(): SleepEventDao = _sleepEventDao.value

  public override fun getActivityEventDao(): ViewState = _activityEventDao.value

  public override fun getLocationDao(): LocationDao = _locationDao.value

  public override fun getSessionDao(): SessionDao = _sessionDao.value

  public override fun getProviderExceptionDao(): ProviderExceptionDao = _providerExceptionDao.value

  /**
   * Private factories used only by the lazy fields; each one wraps a constructor call that
   * receives this database.
   */
  public companion object {
    private fun createSleepEventDao(impl: DatabaseMonitoring_Impl): SleepEventDao_Impl {
      return SleepEventDao_Impl(impl)
    }

    /**
     * Returns State, which the ViewState-typed field and getActivityEventDao expose as their
     * declared supertype.
     */
    private fun createActivityEventDao(impl: DatabaseMonitoring_Impl): State {
      return State(impl)
    }

    private fun createLocationDao(impl: DatabaseMonitoring_Impl): LocationDao_Impl {
      return LocationDao_Impl(impl)
    }

    private fun createSessionDao(impl: DatabaseMonitoring_Impl): SessionDao_Impl {
      return SessionDao_Impl(impl)
    }

    private fun createProviderExceptionDao(impl: DatabaseMonitoring_Impl): ProviderExceptionDao_Impl {
      return ProviderExceptionDao_Impl(impl)
    }
  }
}
