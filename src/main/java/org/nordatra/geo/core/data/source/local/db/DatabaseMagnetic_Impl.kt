/*
 * Concrete Room database for DatabaseMagnetic. Its open delegate creates, drops and validates the
 * one MagneticEntity table and its three indices, and the class hands out a single lazily built
 * MagneticDao_Impl. When Room opens the file it calls createOpenDelegate. The delegate's
 * createAllTables runs for a new file, onValidateSchema checks an existing one, and onOpen wires
 * up the tracker from createInvalidationTracker. The CREATE statements, the TableInfo expectations
 * and the identity hash in room_master_table must change together, or opening an existing file
 * fails validation.
 */
package org.nordatra.geo.core.data.source.local.db

import androidx.room.InvalidationTracker

import data.dao.MagneticDao
import data.dao.MagneticDao_Impl

import kotlin.reflect.KClass

import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.RoomOpenDelegate
import androidx.sqlite.SQLiteConnection
import androidx.room.util.TableInfo
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.execSQL

@Suppress(names = ["DEPRECATION"])
public class DatabaseMagnetic_Impl() : DatabaseMagnetic() {
  /**
   * Built on the first getMagneticDao call and then shared, so every caller gets the same DAO
   * bound to this database. Kotlin's default lazy is synchronized, so concurrent first calls still
   * build only one instance.
   */
  private val _magneticDao: Lazy<MagneticDao> = lazy {
    MagneticDao_Impl(this)
  }

  protected override fun createOpenDelegate(): RoomOpenDelegate {
    // Version 51 and two identity hashes. The first string is the same one written into
    // room_master_table in createAllTables, and that match is how Room recognizes a file holding
    // exactly this schema.
    val _openDelegate: RoomOpenDelegate = object : RoomOpenDelegate(51, "94996ff082561be72f189c33db08acef", "8dd1e3eb0d3a3664325cbd9e2b3fdb6b") {
      // Runs only for a new file, and IF NOT EXISTS makes each statement a no-op for a table or
      // index already present. location_id is the only column without NOT NULL, which is why
      // onValidateSchema declares it nullable.
      override fun createAllTables(connection: SQLiteConnection) {
        connection.execSQL("CREATE TABLE IF NOT EXISTS `MagneticEntity` (`magnetic_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `index_in_session` INTEGER NOT NULL, `location_id` INTEGER, `session_id` INTEGER NOT NULL, `configuration_id` INTEGER NOT NULL, `date` INTEGER NOT NULL, `x` REAL NOT NULL, `y` REAL NOT NULL, `z` REAL NOT NULL)")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_MagneticEntity_location_id` ON `MagneticEntity` (`location_id`)")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_MagneticEntity_session_id` ON `MagneticEntity` (`session_id`)")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_MagneticEntity_configuration_id` ON `MagneticEntity` (`configuration_id`)")
        // room_master_table keeps one row, id 42, holding the identity hash. INSERT OR REPLACE
        // overwrites an older hash instead of adding a second row.
        connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '94996ff082561be72f189c33db08acef')")
      }

      public override fun dropAllTables(connection: SQLiteConnection) {
        connection.execSQL("DROP TABLE IF EXISTS `MagneticEntity`")
      }

      public override fun onCreate(connection: SQLiteConnection) {
      }

      // Registers the invalidation tracker on every opened connection so that observers of
      // MagneticEntity are told about writes.
      public override fun onOpen(connection: SQLiteConnection) {
        internalInitInvalidationTracker(connection)
      }

      public override fun onPreMigrate(connection: SQLiteConnection): Unit {
        dropFtsSyncTriggers(connection)
      }

      public override fun onPostMigrate(connection: SQLiteConnection): Unit {
      }

      // Builds the expected TableInfo for MagneticEntity and compares it with the table as read
      // from the file. A mismatch returns false with the entity class name and both descriptions,
      // and Room then rejects the file.
      public override fun onValidateSchema(connection: SQLiteConnection): RoomOpenDelegate.ValidationResult {
        val _columnsMagneticEntity: MutableMap<String, TableInfo.Column> = mutableMapOf()
        // Column arguments are name, SQL type, not-null flag and primary key position. Only
        // magnetic_id has position 1, so it alone forms the primary key.
        _columnsMagneticEntity.put("magnetic_id", TableInfo.Column("magnetic_id", "INTEGER", true, 1, null,
            1))
        _columnsMagneticEntity.put("index_in_session", TableInfo.Column("index_in_session", "INTEGER", true, 0,
            null, 1))
        // location_id passes false for not-null, matching the CREATE statement that leaves NOT
        // NULL off this column.
        _columnsMagneticEntity.put("location_id", TableInfo.Column("location_id", "INTEGER", false, 0, null,
            1))
        _columnsMagneticEntity.put("session_id", TableInfo.Column("session_id", "INTEGER", true, 0, null, 1))
        _columnsMagneticEntity.put("configuration_id", TableInfo.Column("configuration_id", "INTEGER", true, 0,
            null, 1))
        _columnsMagneticEntity.put("date", TableInfo.Column("date", "INTEGER", true, 0, null, 1))
        _columnsMagneticEntity.put("x", TableInfo.Column("x", "REAL", true, 0, null, 1))
        _columnsMagneticEntity.put("y", TableInfo.Column("y", "REAL", true, 0, null, 1))
        _columnsMagneticEntity.put("z", TableInfo.Column("z", "REAL", true, 0, null, 1))
        // No foreign keys are expected, which is also why clearAllTables passes false.
        val _foreignKeysMagneticEntity: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesMagneticEntity: MutableSet<TableInfo.Index> = mutableSetOf()
        // Index name, uniqueness, column list and ASC order must match the CREATE INDEX statements
        // exactly, since a renamed index reads back as a different index.
        _indicesMagneticEntity.add(TableInfo.Index("index_MagneticEntity_location_id", false,
            listOf("location_id"), listOf("ASC")))
        _indicesMagneticEntity.add(TableInfo.Index("index_MagneticEntity_session_id", false, listOf("session_id"),
            listOf("ASC")))
        _indicesMagneticEntity.add(TableInfo.Index("index_MagneticEntity_configuration_id", false,
            listOf("configuration_id"), listOf("ASC")))
        val _infoMagneticEntity: TableInfo = TableInfo("MagneticEntity", _columnsMagneticEntity,
            _foreignKeysMagneticEntity, _indicesMagneticEntity)
        val _existingMagneticEntity: TableInfo = TableInfo.read(connection, "MagneticEntity")
        // Example: if a file's MagneticEntity lacks column z, the read info has eight columns
        // against nine expected, so equals is false and the message shows both layouts.
        if (!_infoMagneticEntity.equals(_existingMagneticEntity)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |MagneticEntity(org.nordatra.geo.core.data.source.local.model.monitoring.provider.MagneticEntity).
              | Expected:
              |""".trimMargin() + _infoMagneticEntity + """
              |
              | Found:
              |""".trimMargin() + _existingMagneticEntity)
        }
        return RoomOpenDelegate.ValidationResult(true, null)
      }
    }
    return _openDelegate
  }

  /**
   * Deletes every row of MagneticEntity through the base class; false says there are no foreign
   * keys to handle.
   */
  public override fun clearAllTables() {
    super.performClear(false, "MagneticEntity")
  }

  /**
   * There are no FTS shadow tables and no views, so both maps stay empty and only MagneticEntity
   * is tracked.
   */
  protected override fun createInvalidationTracker(): InvalidationTracker {
    val _shadowTablesMap: MutableMap<String, String> = mutableMapOf()
    val _viewTables: MutableMap<String, Set<String>> = mutableMapOf()
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "MagneticEntity")
  }

  /**
   * Reports, keyed by the DAO interface, the converter classes MagneticDao_Impl needs, so Room can
   * check they were supplied when the database is built.
   */
  protected override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
    val _typeConvertersMap: MutableMap<KClass<*>, List<KClass<*>>> = mutableMapOf()
    _typeConvertersMap.put(MagneticDao::class, MagneticDao_Impl.getRequiredConverters())
    return _typeConvertersMap
  }

  /**
   * No auto-migrations are declared, so this set and the list below are empty, and upgrades rely
   * on whatever migrations the Room builder is given.
   */
  public override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> = mutableSetOf()

  public override fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>): List<Migration> = mutableListOf()

  public override fun getMagneticDao(): MagneticDao = _magneticDao.value
}
