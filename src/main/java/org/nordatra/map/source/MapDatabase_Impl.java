/*
 * Backs MapDatabase with a single table, TileTimeResponseEntity. Each row holds an auto-numbered
 * id, a millisecond count, an integer success flag and a tile name. The class lazily creates one
 * TileTimeResponseDao bound to this instance and tracks the single table for invalidation. It
 * builds the open helper whose delegate creates, drops, opens and validates that table at schema
 * version 1. The CREATE statement and the column description in onValidateSchema must be kept in
 * step, because a mismatch makes validation report the file as invalid.
 */
package org.nordatra.map.source;

import androidx.annotation.NonNull;
import androidx.room.InvalidationTracker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import unnamed.AutoMigrationSpec;
import unnamed.DBUtil;
import unnamed.DatabaseConfiguration;
import unnamed.Migration;
import unnamed.RoomDatabase;
import unnamed.RoomOpenHelper;
import unnamed.SupportSQLiteDatabase;
import unnamed.SupportSQLiteOpenHelper;
import unnamed.TableInfo;
import unnamed.TileTimeResponseDao_Impl;

public final class MapDatabase_Impl extends MapDatabase {

    /**
     * Volatile, so a caller that returns on the lock-free path still sees a fully built DAO.
     */
    private volatile TileTimeResponseDao tileTimeResponseDao;

    @Override
    public TileTimeResponseDao getTileTimeResponseDao() {
        // Fast path: the field is only assigned while it is null, so once it is set no lock is
        // needed.
        if (this.tileTimeResponseDao != null) {
            return this.tileTimeResponseDao;
        }
        synchronized (this) {
            // Re-checked under the lock so two threads racing past the first check still create
            // only one DAO.
            if (this.tileTimeResponseDao == null) {
                this.tileTimeResponseDao = new TileTimeResponseDao_Impl(this);
            }
            return this.tileTimeResponseDao;
        }
    }

    @Override
    @NonNull
    protected InvalidationTracker createInvalidationTracker() {
        final HashMap<String, String> shadowTablesMap = new HashMap<>(0);
        final HashMap<String, Set<String>> viewTables = new HashMap<>(0);
        // Only one table name is tracked, so observers are notified just for writes to
        // TileTimeResponseEntity.
        return new InvalidationTracker(this, shadowTablesMap, viewTables, "TileTimeResponseEntity");
    }

    @Override
    @NonNull
    protected SupportSQLiteOpenHelper createOpenHelper(@NonNull final DatabaseConfiguration configuration) {
        // Schema version 1 and the identity string passed at the end of this constructor decide
        // whether an existing file matches this schema.
        final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(@NonNull final SupportSQLiteDatabase db) {
                // Every column is NOT NULL, matching notNull true in each validation entry below.
                // The success flag is stored as an INTEGER column.
                db.execSQL("CREATE TABLE IF NOT EXISTS `TileTimeResponseEntity` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `response_milliseconds` INTEGER NOT NULL, `is_success` INTEGER NOT NULL, `tile_name` TEXT NOT NULL)");
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // The stored identity string equals the first hash passed to RoomOpenHelper below,
                // so changing the table without updating both would make an existing file look
                // like a different schema.
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '5ecd738b4b25aa75c742eda6d17be8aa')");
            }

            @Override
            public void dropAllTables(@NonNull final SupportSQLiteDatabase db) {
                db.execSQL("DROP TABLE IF EXISTS `TileTimeResponseEntity`");
                // Null when no callbacks were registered. Otherwise each callback is told that its
                // data was dropped.
                if (MapDatabase_Impl.this.mCallbacks != null) {
                    for (RoomDatabase.Callback mCallback : MapDatabase_Impl.this.mCallbacks) {
                        mCallback.onDestructiveMigration(db);
                    }
                }
            }

            @Override
            public void onCreate(@NonNull final SupportSQLiteDatabase db) {
                if (MapDatabase_Impl.this.mCallbacks != null) {
                    for (RoomDatabase.Callback mCallback : MapDatabase_Impl.this.mCallbacks) {
                        mCallback.onCreate(db);
                    }
                }
            }

            @Override
            public void onOpen(@NonNull final SupportSQLiteDatabase db) {
                // The connection is stored and the tracker initialised before user callbacks run,
                // so their onOpen can already query with invalidation tracked.
                MapDatabase_Impl.this.mDatabase = db;
                MapDatabase_Impl.this.internalInitInvalidationTracker(db);
                if (MapDatabase_Impl.this.mCallbacks != null) {
                    for (RoomDatabase.Callback mCallback : MapDatabase_Impl.this.mCallbacks) {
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
                final HashMap<String, TableInfo.Column> _columnsTileTimeResponseEntity = new HashMap<String, TableInfo.Column>(4);
                // `id` is primary-key position 1. The other three columns use 0 because they are
                // not part of the key.
                _columnsTileTimeResponseEntity.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsTileTimeResponseEntity.put("response_milliseconds", new TableInfo.Column("response_milliseconds", "INTEGER", true, 0, null, 1));
                _columnsTileTimeResponseEntity.put("is_success", new TableInfo.Column("is_success", "INTEGER", true, 0, null, 1));
                _columnsTileTimeResponseEntity.put("tile_name", new TableInfo.Column("tile_name", "TEXT", true, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysTileTimeResponseEntity = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesTileTimeResponseEntity = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoTileTimeResponseEntity = new TableInfo("TileTimeResponseEntity", _columnsTileTimeResponseEntity, _foreignKeysTileTimeResponseEntity, _indicesTileTimeResponseEntity);
                // Reads the live table from the opened file. Any difference in columns, foreign
                // keys or indices makes validation fail, with both descriptions in the message.
                final TableInfo _existingTileTimeResponseEntity = TableInfo.read(db, "TileTimeResponseEntity");
                if (!_infoTileTimeResponseEntity.equals(_existingTileTimeResponseEntity)) {
                    return new RoomOpenHelper.ValidationResult(false, "TileTimeResponseEntity(org.nordatra.map.source.TileTimeResponseEntity).\n"
                            + " Expected:\n" + _infoTileTimeResponseEntity + "\n"
                            + " Found:\n" + _existingTileTimeResponseEntity);
                }
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "5ecd738b4b25aa75c742eda6d17be8aa", "0d9e303f983f0a57323ef6059794648c");
        // File name and helper factory come from the configuration, so the delegate works with
        // whichever SQLite implementation the builder supplied.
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
        // No automatic migrations are defined, so a new empty list is returned and the spec map is
        // not read.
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
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        // Lists the converter classes the DAO implementation reports needing, keyed by the DAO
        // interface.
        _typeConvertersMap.put(TileTimeResponseDao.class, TileTimeResponseDao_Impl.getRequiredConverters());
        return _typeConvertersMap;
    }
}
