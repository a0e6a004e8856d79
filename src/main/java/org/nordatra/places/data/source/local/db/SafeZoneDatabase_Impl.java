package org.nordatra.places.data.source.local.db;

import org.nordatra.places.data.source.local.dao.SafeZoneDao;
import org.nordatra.places.data.source.local.dao.SafeZoneDao_Impl;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;


/**
 * Room database for the safe_zones table at schema version 1. The DAO is built lazily and shared.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class SafeZoneDatabase_Impl extends SafeZoneDatabase {
    private volatile SafeZoneDao _safeZoneDao;

    @Override
    public SafeZoneDao safeZoneDao() {
        if (_safeZoneDao != null) {
            return _safeZoneDao;
        }
        synchronized (this) {
            if (_safeZoneDao == null) {
                _safeZoneDao = new SafeZoneDao_Impl(this);
            }
            return _safeZoneDao;
        }
    }

    @Override
    @NonNull
    protected InvalidationTracker createInvalidationTracker() {
        final HashMap<String, String> shadowTablesMap = new HashMap<>(0);
        final HashMap<String, Set<String>> viewTables = new HashMap<>(0);
        return new InvalidationTracker(this, shadowTablesMap, viewTables, "safe_zones");
    }

    @Override
    public void clearAllTables() {
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            _db.execSQL("DELETE FROM `safe_zones`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    @NonNull
    protected SupportSQLiteOpenHelper createOpenHelper(@NonNull final DatabaseConfiguration configuration) {
        final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(@NonNull final SupportSQLiteDatabase db) {
                db.execSQL("CREATE TABLE IF NOT EXISTS `safe_zones` (`id` INTEGER NOT NULL, `child_id` TEXT NOT NULL, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, `radius` INTEGER NOT NULL, `name` TEXT NOT NULL, `address` TEXT NOT NULL, `is_notify` INTEGER NOT NULL, `name_category` TEXT NOT NULL, `icon_category` TEXT NOT NULL, PRIMARY KEY(`id`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '3b8e1f0a6c2d4e7f9a1b5c8d2e6f0a4b')");
            }

            @Override
            public void dropAllTables(@NonNull final SupportSQLiteDatabase db) {
                db.execSQL("DROP TABLE IF EXISTS `safe_zones`");
                if (SafeZoneDatabase_Impl.this.mCallbacks != null) {
                    for (RoomDatabase.Callback mCallback : SafeZoneDatabase_Impl.this.mCallbacks) {
                        mCallback.onDestructiveMigration(db);
                    }
                }
            }

            @Override
            public void onCreate(@NonNull final SupportSQLiteDatabase db) {
                if (SafeZoneDatabase_Impl.this.mCallbacks != null) {
                    for (RoomDatabase.Callback mCallback : SafeZoneDatabase_Impl.this.mCallbacks) {
                        mCallback.onCreate(db);
                    }
                }
            }

            @Override
            public void onOpen(@NonNull final SupportSQLiteDatabase db) {
                SafeZoneDatabase_Impl.this.mDatabase = db;
                SafeZoneDatabase_Impl.this.internalInitInvalidationTracker(db);
                if (SafeZoneDatabase_Impl.this.mCallbacks != null) {
                    for (RoomDatabase.Callback mCallback : SafeZoneDatabase_Impl.this.mCallbacks) {
                        mCallback.onOpen(db);
                    }
                }
            }

            @Override
            public void onPostMigrate(@NonNull final SupportSQLiteDatabase db) {
            }

            @Override
            public void onPreMigrate(@NonNull final SupportSQLiteDatabase db) {
                DBUtil.dropFtsSyncTriggers(db);
            }

            @Override
            @NonNull
            public RoomOpenHelper.ValidationResult onValidateSchema(@NonNull final SupportSQLiteDatabase db) {
                final HashMap<String, TableInfo.Column> _columns = new HashMap<String, TableInfo.Column>(10);
                _columns.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columns.put("child_id", new TableInfo.Column("child_id", "TEXT", true, 0, null, 1));
                _columns.put("latitude", new TableInfo.Column("latitude", "REAL", true, 0, null, 1));
                _columns.put("longitude", new TableInfo.Column("longitude", "REAL", true, 0, null, 1));
                _columns.put("radius", new TableInfo.Column("radius", "INTEGER", true, 0, null, 1));
                _columns.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
                _columns.put("address", new TableInfo.Column("address", "TEXT", true, 0, null, 1));
                _columns.put("is_notify", new TableInfo.Column("is_notify", "INTEGER", true, 0, null, 1));
                _columns.put("name_category", new TableInfo.Column("name_category", "TEXT", true, 0, null, 1));
                _columns.put("icon_category", new TableInfo.Column("icon_category", "TEXT", true, 0, null, 1));
                final TableInfo _info = new TableInfo("safe_zones", _columns, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
                final TableInfo _existing = TableInfo.read(db, "safe_zones");
                if (!_info.equals(_existing)) {
                    return new RoomOpenHelper.ValidationResult(false, "safe_zones(org.nordatra.places.data.source.local.entity.SafeZoneEntity).\n"
                            + " Expected:\n" + _info + "\n"
                            + " Found:\n" + _existing);
                }
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "3b8e1f0a6c2d4e7f9a1b5c8d2e6f0a4b", "7c1d3e5f9b2a4c6e8d0f1a3b5c7e9d2f");
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name)
                .callback(_openCallback)
                .build();
        return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    }

    @Override
    @NonNull
    public List<Migration> getAutoMigrations(
            @NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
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
        _typeConvertersMap.put(SafeZoneDao.class, SafeZoneDao_Impl.getRequiredConverters());
        return _typeConvertersMap;
    }
}
