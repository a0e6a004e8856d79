/*
 * Provides the concrete Room database for the app-usage data. It creates and validates six tables,
 * most of them keyed by a child id, and hands out one lazily built DAO per table group. Room calls
 * createOpenHelper when the database is built. The helper's delegate then creates the tables on
 * first run and drops them on destructive migration. On every open it checks the live schema
 * against expected column lists, stores the connection and starts the invalidation tracker. The
 * DAO getters use this instance as their lock, and clearAllTables uses it as the transaction
 * owner.
 */
package org.nordatra.appusage.parent.data.db;

import androidx.annotation.NonNull;
import androidx.room.InvalidationTracker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.nordatra.appusage.parent.data.appsusage.storage.AppsUsagesDao;
import org.nordatra.appusage.parent.data.appsusage.storage.AppsUsagesDaoImpl;
import org.nordatra.appusage.parent.data.appsusage.storage.PreviousPeriodDao;
import org.nordatra.appusage.parent.data.appsusage.storage.PreviousPeriodDaoImpl;
import org.nordatra.appusage.parent.data.categories.storage.CategoryDao;
import org.nordatra.appusage.parent.data.categories.storage.CategoryDaoImpl;
import org.nordatra.appusage.parent.data.excludes.storage.ExcludeAppDao;
import org.nordatra.appusage.parent.data.excludes.storage.ExcludeAppDaoImpl;
import org.nordatra.appusage.parent.data.periods.storage.PeriodsDao;
import org.nordatra.appusage.parent.data.periods.storage.PeriodsDaoImpl;
import org.nordatra.appusage.parent.data.places.PlaceUsageDao;
import org.nordatra.appusage.parent.data.places.PlaceUsageDaoImpl;

import androidx.room.migration.AutoMigrationSpec;
import androidx.room.util.DBUtil;
import androidx.room.DatabaseConfiguration;
import androidx.room.migration.Migration;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.room.util.TableInfo;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AppsUsagesDatabase_Impl extends AppsUsagesDatabase {
  // Each DAO field starts null and is set at most once, under the instance lock. Volatile lets the
  // getters' unsynchronized first read see a fully built DAO that another thread published.
  private volatile AppsUsagesDao _appsUsagesDao;

  private volatile PreviousPeriodDao _previousPeriodDao;

  private volatile PeriodsDao _periodsDao;

  private volatile CategoryDao _categoryDao;

  private volatile ExcludeAppDao _excludeAppDao;

  private volatile PlaceUsageDao _placeUsageDao;

  @Override
  public AppsUsagesDao getAppsUsagesDao() {
    // The fast path skips locking once the DAO exists, so repeated calls cost only a volatile
    // read.
    if (_appsUsagesDao != null) {
      return _appsUsagesDao;
    } else {
      synchronized(this) {
        // The null check is repeated inside the lock because two threads can both pass the outer
        // check. Without it each thread would build its own DAO, and callers would end up holding
        // different instances.
        if(_appsUsagesDao == null) {
          // The DAO receives this database, so its queries and transactions run on the same open
          // helper and invalidation tracker.
          _appsUsagesDao = new AppsUsagesDaoImpl(this);
        }
        return _appsUsagesDao;
      }
    }
  }

  // Uses the same double-checked lazy creation as getAppsUsagesDao. The only difference is that
  // this getter builds and caches the category DAO.
  @Override
  public CategoryDao getCategoryDao() {
    if (_categoryDao != null) {
      return _categoryDao;
    } else {
      synchronized(this) {
        if(_categoryDao == null) {
          _categoryDao = new CategoryDaoImpl(this);
        }
        return _categoryDao;
      }
    }
  }

  // Uses the same double-checked lazy creation. The excluded-apps DAO is built on first use and
  // reused afterwards.
  @Override
  public ExcludeAppDao getExcludeAppDao() {
    if (_excludeAppDao != null) {
      return _excludeAppDao;
    } else {
      synchronized(this) {
        if(_excludeAppDao == null) {
          _excludeAppDao = new ExcludeAppDaoImpl(this);
        }
        return _excludeAppDao;
      }
    }
  }

  // Uses the same double-checked lazy creation for the periods DAO, guarded by the instance lock.
  @Override
  public PeriodsDao getPeriodsDao() {
    if (_periodsDao != null) {
      return _periodsDao;
    } else {
      synchronized(this) {
        if(_periodsDao == null) {
          _periodsDao = new PeriodsDaoImpl(this);
        }
        return _periodsDao;
      }
    }
  }

  // Uses the same double-checked lazy creation for the place-usage DAO.
  @Override
  public PlaceUsageDao getPlaceUsageDao() {
    if (_placeUsageDao != null) {
      return _placeUsageDao;
    } else {
      synchronized(this) {
        if(_placeUsageDao == null) {
          _placeUsageDao = new PlaceUsageDaoImpl(this);
        }
        return _placeUsageDao;
      }
    }
  }

  // Uses the same double-checked lazy creation for the previous-period DAO.
  @Override
  public PreviousPeriodDao getPreviousPeriodDao() {
    if (_previousPeriodDao != null) {
      return _previousPeriodDao;
    } else {
      synchronized(this) {
        if(_previousPeriodDao == null) {
          _previousPeriodDao = new PreviousPeriodDaoImpl(this);
        }
        return _previousPeriodDao;
      }
    }
  }

  @Override
  @NonNull
  protected InvalidationTracker createInvalidationTracker() {
    // Both maps are empty because the schema has no FTS shadow tables and no views. The tracker
    // therefore watches only the six tables named below, directly.
    final HashMap<String, String> shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> viewTables = new HashMap<String, Set<String>>(0);
    // These names must match the tables created in createAllTables. A table left out here would
    // change without notifying observers that depend on it.
    return new InvalidationTracker(this, shadowTablesMap, viewTables, "AppWithUsageEntity","PreviousPeriodEntity","PlaceUsageEntity","PeriodEntity","CategoryEntity","ExcludeAppEntity");
  }

  @Override
  public void clearAllTables() {
    // Room's assertNotMainThread throws on the main thread unless the configuration allows
    // main-thread queries, because clearing six tables plus VACUUM can block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All six deletes share one transaction, so either every table ends up empty or none does.
      // If a delete throws, setTransactionSuccessful is never reached and endTransaction in the
      // finally block rolls back.
      super.beginTransaction();
      // DELETE empties the rows but keeps the tables and the room_master_table identity row, so
      // the next open still passes schema validation.
      _db.execSQL("DELETE FROM `AppWithUsageEntity`");
      _db.execSQL("DELETE FROM `PreviousPeriodEntity`");
      _db.execSQL("DELETE FROM `PlaceUsageEntity`");
      _db.execSQL("DELETE FROM `PeriodEntity`");
      _db.execSQL("DELETE FROM `CategoryEntity`");
      _db.execSQL("DELETE FROM `ExcludeAppEntity`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // A full WAL checkpoint copies pending log pages into the main file before VACUUM. The
      // returned cursor is closed at once because only the side effect is needed.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction. If clearAllTables was called within an outer
      // transaction, the database stays in one after endTransaction, so compaction is skipped.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  @NonNull
  protected SupportSQLiteOpenHelper createOpenHelper(@NonNull final DatabaseConfiguration configuration) {
    // The delegate is built for schema version 2. The two strings passed after it are the identity
    // hashes that RoomOpenHelper compares against the hash stored in room_master_table to decide
    // whether the file matches this schema.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {
      @Override
      public void createAllTables(@NonNull final SupportSQLiteDatabase db) {
        // The composite key (id, childId, periodDays) allows one row per app for each child and
        // each period length. Column order, nullability and the DEFAULT texts must match the
        // TableInfo definitions in onValidateSchema, or validation fails on open.
        db.execSQL("CREATE TABLE IF NOT EXISTS `AppWithUsageEntity` (`id` INTEGER NOT NULL, `storeId` TEXT NOT NULL, `iconUrl` TEXT NOT NULL, `name` TEXT NOT NULL, `categoryId` INTEGER NOT NULL, `isBlocked` INTEGER NOT NULL, `usedMinutes` INTEGER NOT NULL, `usageShare` REAL NOT NULL, `installationState` TEXT NOT NULL, `periodDays` INTEGER NOT NULL, `childId` TEXT NOT NULL, `isExcludedFromPhoneBlock` INTEGER NOT NULL DEFAULT false, `canBlock` INTEGER NOT NULL DEFAULT true, `ageRate` INTEGER, `ageColor` TEXT, PRIMARY KEY(`id`, `childId`, `periodDays`))");
        // averageMinutes is the only nullable column here, so a child and period pair can be
        // stored before any average is known.
        db.execSQL("CREATE TABLE IF NOT EXISTS `PreviousPeriodEntity` (`childId` TEXT NOT NULL, `periodDays` INTEGER NOT NULL, `averageMinutes` INTEGER, PRIMARY KEY(`childId`, `periodDays`))");
        // Place usage is keyed the same way as app usage, by item id plus childId and periodDays,
        // and stores its amount as usageSeconds.
        db.execSQL("CREATE TABLE IF NOT EXISTS `PlaceUsageEntity` (`placeId` INTEGER NOT NULL, `placeName` TEXT NOT NULL, `usageSeconds` INTEGER NOT NULL, `childId` TEXT NOT NULL, `periodDays` INTEGER NOT NULL, PRIMARY KEY(`placeId`, `childId`, `periodDays`))");
        // The key lists days before childId, so the primary-key positions in validation are days 1
        // and childId 2, even though childId is declared last.
        db.execSQL("CREATE TABLE IF NOT EXISTS `PeriodEntity` (`isEnabled` INTEGER NOT NULL, `label` TEXT NOT NULL, `days` INTEGER NOT NULL, `childId` TEXT NOT NULL, PRIMARY KEY(`days`, `childId`))");
        // Category rows are scoped to one child by the composite key (id, childId).
        db.execSQL("CREATE TABLE IF NOT EXISTS `CategoryEntity` (`id` INTEGER NOT NULL, `name` TEXT NOT NULL, `childId` TEXT NOT NULL, `color` TEXT NOT NULL, PRIMARY KEY(`id`, `childId`))");
        // This table repeats the app descriptor columns but has no period columns, so each app has
        // one row per child in it.
        db.execSQL("CREATE TABLE IF NOT EXISTS `ExcludeAppEntity` (`id` INTEGER NOT NULL, `storeId` TEXT NOT NULL, `iconUrl` TEXT NOT NULL, `name` TEXT NOT NULL, `categoryId` INTEGER NOT NULL, `isExcluded` INTEGER NOT NULL, `isRecommended` INTEGER NOT NULL, `childId` TEXT NOT NULL, `ageRate` INTEGER, `ageColor` TEXT, PRIMARY KEY(`id`, `childId`))");
        // room_master_table holds the schema identity hash that Room reads on later opens to
        // detect schema changes.
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE on the fixed row id keeps a single row. The stored hash is the same
        // literal passed as the first hash argument to RoomOpenHelper, so a freshly created file
        // validates.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'd9ce4c7b7cfb0b6aab1565c54e3b3cd9')");
      }

      @Override
      public void dropAllTables(@NonNull final SupportSQLiteDatabase db) {
        // Each table is dropped with IF EXISTS, so a partly created file does not make the drop
        // fail. Drop order does not matter because no table declares foreign keys.
        db.execSQL("DROP TABLE IF EXISTS `AppWithUsageEntity`");
        db.execSQL("DROP TABLE IF EXISTS `PreviousPeriodEntity`");
        db.execSQL("DROP TABLE IF EXISTS `PlaceUsageEntity`");
        db.execSQL("DROP TABLE IF EXISTS `PeriodEntity`");
        db.execSQL("DROP TABLE IF EXISTS `CategoryEntity`");
        db.execSQL("DROP TABLE IF EXISTS `ExcludeAppEntity`");
        // Registered callbacks learn of the destructive migration only after every table is gone.
        // The list is null when no callbacks were added to the builder.
        final List<? extends RoomDatabase.Callback> _callbacks = AppsUsagesDatabase_Impl.this.mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onDestructiveMigration(db);
          }
        }
      }

      @Override
      public void onCreate(@NonNull final SupportSQLiteDatabase db) {
        // Table creation has already run when onCreate is called, so callbacks here can seed rows
        // into the new tables.
        final List<? extends RoomDatabase.Callback> _callbacks = AppsUsagesDatabase_Impl.this.mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onCreate(db);
          }
        }
      }

      @Override
      public void onOpen(@NonNull final SupportSQLiteDatabase db) {
        // The open connection is stored before the tracker starts, because the tracker and later
        // DAO queries work through this database.
        AppsUsagesDatabase_Impl.this.mDatabase = db;
        // The invalidation tracker sets up its change-tracking state on this connection. Without
        // this call, observers registered for the six tables would not be notified.
        AppsUsagesDatabase_Impl.this.internalInitInvalidationTracker(db);
        final List<? extends RoomDatabase.Callback> _callbacks = AppsUsagesDatabase_Impl.this.mCallbacks;
        if (_callbacks != null) {
          // User callbacks run last, after the connection and tracker are ready, so their work on
          // the database is already tracked.
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onOpen(db);
          }
        }
      }

      // Nothing needs rebuilding after a migration because this schema has no FTS tables or other
      // derived structures.
      @Override
      public void onPostMigrate(@NonNull final SupportSQLiteDatabase db) {
      }

      @Override
      public void onPreMigrate(@NonNull final SupportSQLiteDatabase db) {
        // Room removes its FTS content-sync triggers before migrations run, so migrations can
        // alter tables freely. With no FTS tables in this schema there is normally nothing to
        // drop.
        DBUtil.dropFtsSyncTriggers(db);
      }

      @Override
      @NonNull
      public RoomOpenHelper.ValidationResult onValidateSchema(@NonNull final SupportSQLiteDatabase db) {
        // The TableInfo.Column arguments are name, type affinity, NOT NULL flag, 1-based
        // primary-key position (0 when not in the key), default value text and creation source.
        // For example, periodDays gets position 3 because it is the third column in PRIMARY
        // KEY(id, childId, periodDays).
        final HashMap<String, TableInfo.Column> _columnsAppWithUsageEntity = new HashMap<String, TableInfo.Column>(15);
        _columnsAppWithUsageEntity.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsAppWithUsageEntity.put("storeId", new TableInfo.Column("storeId", "TEXT", true, 0, null, 1));
        _columnsAppWithUsageEntity.put("iconUrl", new TableInfo.Column("iconUrl", "TEXT", true, 0, null, 1));
        _columnsAppWithUsageEntity.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
        _columnsAppWithUsageEntity.put("categoryId", new TableInfo.Column("categoryId", "INTEGER", true, 0, null, 1));
        _columnsAppWithUsageEntity.put("isBlocked", new TableInfo.Column("isBlocked", "INTEGER", true, 0, null, 1));
        _columnsAppWithUsageEntity.put("usedMinutes", new TableInfo.Column("usedMinutes", "INTEGER", true, 0, null, 1));
        _columnsAppWithUsageEntity.put("usageShare", new TableInfo.Column("usageShare", "REAL", true, 0, null, 1));
        _columnsAppWithUsageEntity.put("installationState", new TableInfo.Column("installationState", "TEXT", true, 0, null, 1));
        _columnsAppWithUsageEntity.put("periodDays", new TableInfo.Column("periodDays", "INTEGER", true, 3, null, 1));
        _columnsAppWithUsageEntity.put("childId", new TableInfo.Column("childId", "TEXT", true, 2, null, 1));
        // The default is compared as text, so "false" here must equal the DEFAULT false clause in
        // createAllTables exactly.
        _columnsAppWithUsageEntity.put("isExcludedFromPhoneBlock", new TableInfo.Column("isExcludedFromPhoneBlock", "INTEGER", true, 0, "false", 1));
        _columnsAppWithUsageEntity.put("canBlock", new TableInfo.Column("canBlock", "INTEGER", true, 0, "true", 1));
        // ageRate and ageColor pass false for NOT NULL, matching their nullable declarations.
        // Making them NOT NULL in only one place would break validation.
        _columnsAppWithUsageEntity.put("ageRate", new TableInfo.Column("ageRate", "INTEGER", false, 0, null, 1));
        _columnsAppWithUsageEntity.put("ageColor", new TableInfo.Column("ageColor", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAppWithUsageEntity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAppWithUsageEntity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAppWithUsageEntity = new TableInfo("AppWithUsageEntity", _columnsAppWithUsageEntity, _foreignKeysAppWithUsageEntity, _indicesAppWithUsageEntity);
        // TableInfo.read inspects the live table, and equals compares columns, foreign keys and
        // indices. The first table that differs ends validation with a false result carrying both
        // descriptions, and RoomOpenHelper reports it as an error.
        final TableInfo _existingAppWithUsageEntity = TableInfo.read(db, "AppWithUsageEntity");
        if (!_infoAppWithUsageEntity.equals(_existingAppWithUsageEntity)) {
          return new RoomOpenHelper.ValidationResult(false, "AppWithUsageEntity(org.nordatra.appusage.parent.data.appsusage.storage.AppWithUsageEntity).\n"
                  + " Expected:\n" + _infoAppWithUsageEntity + "\n"
                  + " Found:\n" + _existingAppWithUsageEntity);
        }
        // childId and periodDays take key positions 1 and 2, matching PRIMARY KEY(childId,
        // periodDays). averageMinutes is checked as nullable.
        final HashMap<String, TableInfo.Column> _columnsPreviousPeriodEntity = new HashMap<String, TableInfo.Column>(3);
        _columnsPreviousPeriodEntity.put("childId", new TableInfo.Column("childId", "TEXT", true, 1, null, 1));
        _columnsPreviousPeriodEntity.put("periodDays", new TableInfo.Column("periodDays", "INTEGER", true, 2, null, 1));
        _columnsPreviousPeriodEntity.put("averageMinutes", new TableInfo.Column("averageMinutes", "INTEGER", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPreviousPeriodEntity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPreviousPeriodEntity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPreviousPeriodEntity = new TableInfo("PreviousPeriodEntity", _columnsPreviousPeriodEntity, _foreignKeysPreviousPeriodEntity, _indicesPreviousPeriodEntity);
        final TableInfo _existingPreviousPeriodEntity = TableInfo.read(db, "PreviousPeriodEntity");
        if (!_infoPreviousPeriodEntity.equals(_existingPreviousPeriodEntity)) {
          return new RoomOpenHelper.ValidationResult(false, "PreviousPeriodEntity(org.nordatra.appusage.parent.data.appsusage.storage.PreviousPeriodEntity).\n"
                  + " Expected:\n" + _infoPreviousPeriodEntity + "\n"
                  + " Found:\n" + _existingPreviousPeriodEntity);
        }
        // placeId, childId and periodDays take key positions 1, 2 and 3, matching the table's
        // composite key order.
        final HashMap<String, TableInfo.Column> _columnsPlaceUsageEntity = new HashMap<String, TableInfo.Column>(5);
        _columnsPlaceUsageEntity.put("placeId", new TableInfo.Column("placeId", "INTEGER", true, 1, null, 1));
        _columnsPlaceUsageEntity.put("placeName", new TableInfo.Column("placeName", "TEXT", true, 0, null, 1));
        _columnsPlaceUsageEntity.put("usageSeconds", new TableInfo.Column("usageSeconds", "INTEGER", true, 0, null, 1));
        _columnsPlaceUsageEntity.put("childId", new TableInfo.Column("childId", "TEXT", true, 2, null, 1));
        _columnsPlaceUsageEntity.put("periodDays", new TableInfo.Column("periodDays", "INTEGER", true, 3, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPlaceUsageEntity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPlaceUsageEntity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPlaceUsageEntity = new TableInfo("PlaceUsageEntity", _columnsPlaceUsageEntity, _foreignKeysPlaceUsageEntity, _indicesPlaceUsageEntity);
        final TableInfo _existingPlaceUsageEntity = TableInfo.read(db, "PlaceUsageEntity");
        if (!_infoPlaceUsageEntity.equals(_existingPlaceUsageEntity)) {
          return new RoomOpenHelper.ValidationResult(false, "PlaceUsageEntity(org.nordatra.appusage.parent.data.places.PlaceUsageEntity).\n"
                  + " Expected:\n" + _infoPlaceUsageEntity + "\n"
                  + " Found:\n" + _existingPlaceUsageEntity);
        }
        // Validation uses key positions days 1 and childId 2, following the PRIMARY KEY clause
        // rather than the column order in the CREATE statement.
        final HashMap<String, TableInfo.Column> _columnsPeriodEntity = new HashMap<String, TableInfo.Column>(4);
        _columnsPeriodEntity.put("isEnabled", new TableInfo.Column("isEnabled", "INTEGER", true, 0, null, 1));
        _columnsPeriodEntity.put("label", new TableInfo.Column("label", "TEXT", true, 0, null, 1));
        _columnsPeriodEntity.put("days", new TableInfo.Column("days", "INTEGER", true, 1, null, 1));
        _columnsPeriodEntity.put("childId", new TableInfo.Column("childId", "TEXT", true, 2, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPeriodEntity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPeriodEntity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPeriodEntity = new TableInfo("PeriodEntity", _columnsPeriodEntity, _foreignKeysPeriodEntity, _indicesPeriodEntity);
        final TableInfo _existingPeriodEntity = TableInfo.read(db, "PeriodEntity");
        if (!_infoPeriodEntity.equals(_existingPeriodEntity)) {
          return new RoomOpenHelper.ValidationResult(false, "PeriodEntity(org.nordatra.appusage.parent.data.periods.storage.PeriodEntity).\n"
                  + " Expected:\n" + _infoPeriodEntity + "\n"
                  + " Found:\n" + _existingPeriodEntity);
        }
        // id and childId take key positions 1 and 2. name and color are NOT NULL non-key text
        // columns.
        final HashMap<String, TableInfo.Column> _columnsCategoryEntity = new HashMap<String, TableInfo.Column>(4);
        _columnsCategoryEntity.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsCategoryEntity.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
        _columnsCategoryEntity.put("childId", new TableInfo.Column("childId", "TEXT", true, 2, null, 1));
        _columnsCategoryEntity.put("color", new TableInfo.Column("color", "TEXT", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCategoryEntity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCategoryEntity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCategoryEntity = new TableInfo("CategoryEntity", _columnsCategoryEntity, _foreignKeysCategoryEntity, _indicesCategoryEntity);
        final TableInfo _existingCategoryEntity = TableInfo.read(db, "CategoryEntity");
        if (!_infoCategoryEntity.equals(_existingCategoryEntity)) {
          return new RoomOpenHelper.ValidationResult(false, "CategoryEntity(org.nordatra.appusage.parent.data.categories.storage.CategoryEntity).\n"
                  + " Expected:\n" + _infoCategoryEntity + "\n"
                  + " Found:\n" + _existingCategoryEntity);
        }
        // Ten columns are expected here. Key positions are id 1 and childId 2, and ageRate and
        // ageColor are nullable, as in the app usage table.
        final HashMap<String, TableInfo.Column> _columnsExcludeAppEntity = new HashMap<String, TableInfo.Column>(10);
        _columnsExcludeAppEntity.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsExcludeAppEntity.put("storeId", new TableInfo.Column("storeId", "TEXT", true, 0, null, 1));
        _columnsExcludeAppEntity.put("iconUrl", new TableInfo.Column("iconUrl", "TEXT", true, 0, null, 1));
        _columnsExcludeAppEntity.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
        _columnsExcludeAppEntity.put("categoryId", new TableInfo.Column("categoryId", "INTEGER", true, 0, null, 1));
        _columnsExcludeAppEntity.put("isExcluded", new TableInfo.Column("isExcluded", "INTEGER", true, 0, null, 1));
        _columnsExcludeAppEntity.put("isRecommended", new TableInfo.Column("isRecommended", "INTEGER", true, 0, null, 1));
        _columnsExcludeAppEntity.put("childId", new TableInfo.Column("childId", "TEXT", true, 2, null, 1));
        _columnsExcludeAppEntity.put("ageRate", new TableInfo.Column("ageRate", "INTEGER", false, 0, null, 1));
        _columnsExcludeAppEntity.put("ageColor", new TableInfo.Column("ageColor", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysExcludeAppEntity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesExcludeAppEntity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoExcludeAppEntity = new TableInfo("ExcludeAppEntity", _columnsExcludeAppEntity, _foreignKeysExcludeAppEntity, _indicesExcludeAppEntity);
        final TableInfo _existingExcludeAppEntity = TableInfo.read(db, "ExcludeAppEntity");
        if (!_infoExcludeAppEntity.equals(_existingExcludeAppEntity)) {
          return new RoomOpenHelper.ValidationResult(false, "ExcludeAppEntity(org.nordatra.appusage.parent.data.excludes.storage.ExcludeAppEntity).\n"
                  + " Expected:\n" + _infoExcludeAppEntity + "\n"
                  + " Found:\n" + _existingExcludeAppEntity);
        }
        // The result is valid only after all six tables have matched their expected definitions.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "d9ce4c7b7cfb0b6aab1565c54e3b3cd9", "e030bc5c643a9bf01d4153f6b09f2a42");
    // The SQLite configuration takes its context and name from the Room builder, and the callback
    // links opening, creation and migration to the delegate above.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(_openCallback).build();
    // The helper type comes from the factory in the builder configuration, not from this class.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  @NonNull
  public List<Migration> getAutoMigrations(
      @NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    // A fresh empty list is returned, so no schema upgrade happens automatically. Upgrades depend
    // on migrations or destructive fallback configured on the Room builder.
    return new ArrayList<Migration>();
  }

  @Override
  @NonNull
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // No auto-migration spec classes are required, which matches the empty auto-migration list.
    return new HashSet<Class<? extends AutoMigrationSpec>>();
  }

  @Override
  @NonNull
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Each DAO interface is mapped to the converter classes its implementation declares, so Room
    // can check that the converters supplied to the builder cover them.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(AppsUsagesDao.class, AppsUsagesDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(PreviousPeriodDao.class, PreviousPeriodDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(PeriodsDao.class, PeriodsDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(CategoryDao.class, CategoryDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(ExcludeAppDao.class, ExcludeAppDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(PlaceUsageDao.class, PlaceUsageDaoImpl.getRequiredConverters());
    return _typeConvertersMap;
  }
}
