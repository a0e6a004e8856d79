/*
 * Provides the concrete database behind LogDatabase. It hands out one LogDao and one TagsStatDao
 * bound to this instance, describes the Logs and TagsStat tables, and builds the open helper that
 * creates, drops, opens and validates them. When the helper opens the file, the delegate stores
 * the connection in mDatabase and starts the invalidation tracker, which watches both table names.
 * Schema checks compare each table as read from the file with a column description built here, so
 * the CREATE statements and those descriptions must change together. clearAllTables empties both
 * tables in one transaction and then compacts the file.
 */
package org.nordatra.log.data.source.local;

import androidx.annotation.NonNull;
import androidx.room.InvalidationTracker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import androidx.room.migration.AutoMigrationSpec;
import androidx.room.util.DBUtil;
import androidx.room.DatabaseConfiguration;
import unnamed.LogDao_Impl;
import androidx.room.migration.Migration;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.room.util.TableInfo;
import unnamed.TagsStatDao_Impl;

public final class LogDatabase_Impl extends LogDatabase {

    /**
     * Created on the first call of logDao and reused afterwards. It is volatile so a thread that
     * skips the lock still sees a fully built instance.
     */
    private volatile LogDao logDao;

    /**
     * Lazily created under the same monitor as logDao, so creation of either DAO is serialized on
     * this database object.
     */
    private volatile TagsStatDao tagsStatDao;

    @Override
    public LogDao logDao() {
        // Lock-free fast path: the field is only assigned while it is null, so once it is set it
        // never changes and needs no locking.
        if (this.logDao != null) {
            return this.logDao;
        }
        synchronized (this) {
            // Re-checked under the lock because another thread may have created the DAO between
            // the first check and taking the monitor; without this check two instances could
            // exist.
            if (this.logDao == null) {
                this.logDao = new LogDao_Impl(this);
            }
            return this.logDao;
        }
    }

    /**
     * Same lazy single-instance pattern as logDao.
     */
    @Override
    public TagsStatDao tagsStatDao() {
        if (this.tagsStatDao != null) {
            return this.tagsStatDao;
        }
        synchronized (this) {
            if (this.tagsStatDao == null) {
                this.tagsStatDao = new TagsStatDao_Impl(this);
            }
            return this.tagsStatDao;
        }
    }

    @Override
    @NonNull
    protected InvalidationTracker createInvalidationTracker() {
        // No shadow tables or views are declared, so both maps stay empty and only the two listed
        // table names are tracked. A table added to the schema must also be listed here for writes
        // to it to be tracked.
        final HashMap<String, String> shadowTablesMap = new HashMap<>(0);
        final HashMap<String, Set<String>> viewTables = new HashMap<>(0);
        return new InvalidationTracker(this, shadowTablesMap, viewTables, "Logs","TagsStat");
    }

    @Override
    public void clearAllTables() {
        // Rejects calls made on the main thread unless the database was configured to allow them.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // Both DELETEs share one transaction, so either both tables are emptied or, if one
            // fails, neither is.
            super.beginTransaction();
            _db.execSQL("DELETE FROM `Logs`");
            _db.execSQL("DELETE FROM `TagsStat`");
            super.setTransactionSuccessful();
        } finally {
            // Runs even when a delete throws, so the transaction is always closed before the
            // checkpoint and the vacuum.
            super.endTransaction();
            // Copies the write-ahead log into the main file so the VACUUM below can shrink it. The
            // returned cursor is closed at once because only the side effect matters.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            // SQLite refuses VACUUM inside a transaction, so it is skipped while an outer
            // transaction begun by the caller is still open.
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    @NonNull
    protected SupportSQLiteOpenHelper createOpenHelper(@NonNull final DatabaseConfiguration configuration) {
        // Schema version 4 and the identity string passed at the end of this constructor are
        // compared with what the file holds, to decide whether to create it, migrate it or reject
        // it.
        final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(4) {
            @Override
            public void createAllTables(@NonNull final SupportSQLiteDatabase db) {
                // Nullability here must match onValidateSchema. For example, `tag` is the only
                // Logs column without NOT NULL, and it is the only one described with notNull
                // false.
                db.execSQL("CREATE TABLE IF NOT EXISTS `Logs` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `index` INTEGER NOT NULL, `dateAsLong` INTEGER NOT NULL, `priority` INTEGER NOT NULL, `processName` TEXT NOT NULL, `tag` TEXT, `message` TEXT NOT NULL)");
                db.execSQL("CREATE TABLE IF NOT EXISTS `TagsStat` (`dateAsLong` INTEGER NOT NULL, `tag` TEXT NOT NULL, `logsCount` INTEGER NOT NULL, `symbolsCount` INTEGER NOT NULL, PRIMARY KEY(`dateAsLong`, `tag`))");
                // Records the schema identity under the fixed row id 42. INSERT OR REPLACE keeps a
                // single row even if this statement runs again.
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '720cdfe8e4c17c0070f5b1a204ab66b9')");
            }

            @Override
            public void dropAllTables(@NonNull final SupportSQLiteDatabase db) {
                db.execSQL("DROP TABLE IF EXISTS `Logs`");
                db.execSQL("DROP TABLE IF EXISTS `TagsStat`");
                // mCallbacks is null when no callbacks were registered, hence the guard. Each
                // registered callback is told that its data was dropped.
                if (LogDatabase_Impl.this.mCallbacks != null) {
                    for (RoomDatabase.Callback mCallback : LogDatabase_Impl.this.mCallbacks) {
                        mCallback.onDestructiveMigration(db);
                    }
                }
            }

            @Override
            public void onCreate(@NonNull final SupportSQLiteDatabase db) {
                if (LogDatabase_Impl.this.mCallbacks != null) {
                    for (RoomDatabase.Callback mCallback : LogDatabase_Impl.this.mCallbacks) {
                        mCallback.onCreate(db);
                    }
                }
            }

            @Override
            public void onOpen(@NonNull final SupportSQLiteDatabase db) {
                // The connection is stored and the tracker initialised before user callbacks run,
                // so an onOpen callback can already issue queries with invalidation tracked.
                LogDatabase_Impl.this.mDatabase = db;
                LogDatabase_Impl.this.internalInitInvalidationTracker(db);
                if (LogDatabase_Impl.this.mCallbacks != null) {
                    for (RoomDatabase.Callback mCallback : LogDatabase_Impl.this.mCallbacks) {
                        mCallback.onOpen(db);
                    }
                }
            }

            @Override
            public void onPostMigrate(@NonNull final SupportSQLiteDatabase db) {
            }

            @Override
            public void onPreMigrate(@NonNull final SupportSQLiteDatabase db) {
                // Removes full-text-search sync triggers before any migration step runs.
                DBUtil.dropFtsSyncTriggers(db);
            }

            @Override
            @NonNull
            public RoomOpenHelper.ValidationResult onValidateSchema(@NonNull final SupportSQLiteDatabase db) {
                // Column arguments are name, SQL type, notNull, position within the primary key (0
                // when not part of it) and default value. `id` is position 1 as the sole
                // AUTOINCREMENT key.
                final HashMap<String, TableInfo.Column> _columnsLogs = new HashMap<String, TableInfo.Column>(7);
                _columnsLogs.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsLogs.put("index", new TableInfo.Column("index", "INTEGER", true, 0, null, 1));
                _columnsLogs.put("dateAsLong", new TableInfo.Column("dateAsLong", "INTEGER", true, 0, null, 1));
                _columnsLogs.put("priority", new TableInfo.Column("priority", "INTEGER", true, 0, null, 1));
                _columnsLogs.put("processName", new TableInfo.Column("processName", "TEXT", true, 0, null, 1));
                _columnsLogs.put("tag", new TableInfo.Column("tag", "TEXT", false, 0, null, 1));
                _columnsLogs.put("message", new TableInfo.Column("message", "TEXT", true, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysLogs = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesLogs = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoLogs = new TableInfo("Logs", _columnsLogs, _foreignKeysLogs, _indicesLogs);
                // Reads the live table's columns, foreign keys and indices from the opened file.
                // Equality with the expected description decides whether the file is accepted.
                final TableInfo _existingLogs = TableInfo.read(db, "Logs");
                if (!_infoLogs.equals(_existingLogs)) {
                    // Stops at the first mismatching table and returns false, with both
                    // descriptions in the message so the difference can be seen.
                    return new RoomOpenHelper.ValidationResult(false, "Logs(org.nordatra.log.data.source.local.LogEntity).\n"
                            + " Expected:\n" + _infoLogs + "\n"
                            + " Found:\n" + _existingLogs);
                }
                final HashMap<String, TableInfo.Column> _columnsTagsStat = new HashMap<String, TableInfo.Column>(4);
                // Positions 1 and 2 mirror PRIMARY KEY(`dateAsLong`, `tag`), so swapping the key
                // order in the CREATE statement would make validation fail.
                _columnsTagsStat.put("dateAsLong", new TableInfo.Column("dateAsLong", "INTEGER", true, 1, null, 1));
                _columnsTagsStat.put("tag", new TableInfo.Column("tag", "TEXT", true, 2, null, 1));
                _columnsTagsStat.put("logsCount", new TableInfo.Column("logsCount", "INTEGER", true, 0, null, 1));
                _columnsTagsStat.put("symbolsCount", new TableInfo.Column("symbolsCount", "INTEGER", true, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysTagsStat = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesTagsStat = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoTagsStat = new TableInfo("TagsStat", _columnsTagsStat, _foreignKeysTagsStat, _indicesTagsStat);
                final TableInfo _existingTagsStat = TableInfo.read(db, "TagsStat");
                if (!_infoTagsStat.equals(_existingTagsStat)) {
                    return new RoomOpenHelper.ValidationResult(false, "TagsStat(org.nordatra.log.data.source.local.TagStatEntity).\n"
                            + " Expected:\n" + _infoTagsStat + "\n"
                            + " Found:\n" + _existingTagsStat);
                }
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "720cdfe8e4c17c0070f5b1a204ab66b9", "cc25aa9d12af01eb1d427e279c221646");
        // The file name and the open-helper factory both come from the configuration, so the
        // delegate works with whichever SQLite implementation the builder supplied.
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name)
                .callback(_openCallback)
                .build();
        final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    @Override
    @NonNull
    public List<Migration> getAutoMigrations(
            @NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
        // No automatic migrations are defined, so a fresh empty list is returned and the spec map
        // is not read.
        return new ArrayList<Migration>();
    }

    @Override
    @NonNull
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        return new HashSet<Class<? extends AutoMigrationSpec>>();
    }

    @Override
    @NonNull
    protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        // Maps each DAO interface to the converter classes its implementation reports needing, so
        // the base class can check those converters against the ones supplied when the database
        // was built.
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        _typeConvertersMap.put(LogDao.class, LogDao_Impl.getRequiredConverters());
        _typeConvertersMap.put(TagsStatDao.class, TagsStatDao_Impl.getRequiredConverters());
        return _typeConvertersMap;
    }
}
