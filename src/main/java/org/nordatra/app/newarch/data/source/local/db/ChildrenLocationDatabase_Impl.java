package org.nordatra.app.newarch.data.source.local.db;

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

import org.nordatra.app.newarch.data.source.local.dao.DataSafeAreaDao;

import unnamed.DataSafeAreaDao_Impl;

/**
 * Room database for the safe_area table at schema version 1. The DAO is built lazily and shared.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ChildrenLocationDatabase_Impl extends ChildrenLocationDatabase {
    private volatile DataSafeAreaDao _dataSafeAreaDao;

    @Override
    public DataSafeAreaDao dataSafeAreaDao() {
        if (_dataSafeAreaDao != null) {
            return _dataSafeAreaDao;
        }
        synchronized (this) {
            if (_dataSafeAreaDao == null) {
                _dataSafeAreaDao = new DataSafeAreaDao_Impl(this);
            }
            return _dataSafeAreaDao;
        }
    }

    @Override
    @NonNull
    protected InvalidationTracker createInvalidationTracker() {
        final HashMap<String, String> shadowTablesMap = new HashMap<>(0);
        final HashMap<String, Set<String>> viewTables = new HashMap<>(0);
        return new InvalidationTracker(this, shadowTablesMap, viewTables, "safe_area");
    }

    @Override
    public void clearAllTables() {
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            _db.execSQL("DELETE FROM `safe_area`");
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
                // Only nameCategory and iconCategory may be NULL; onValidateSchema mirrors this.
                db.execSQL("CREATE TABLE IF NOT EXISTS `safe_area` (`id` INTEGER NOT NULL, `childId` TEXT NOT NULL, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, `radius` INTEGER NOT NULL, `name` TEXT NOT NULL, `address` TEXT NOT NULL, `isNotify` INTEGER NOT NULL, `category` INTEGER NOT NULL, `nameCategory` TEXT, `iconCategory` TEXT, `type` INTEGER NOT NULL, PRIMARY KEY(`id`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '4bec7e96f35e13a64f259d5f6bfe9e2b')");
            }

            @Override
            public void dropAllTables(@NonNull final SupportSQLiteDatabase db) {
                db.execSQL("DROP TABLE IF EXISTS `safe_area`");
                if (ChildrenLocationDatabase_Impl.this.mCallbacks != null) {
                    for (RoomDatabase.Callback mCallback : ChildrenLocationDatabase_Impl.this.mCallbacks) {
                        mCallback.onDestructiveMigration(db);
                    }
                }
            }

            @Override
            public void onCreate(@NonNull final SupportSQLiteDatabase db) {
                if (ChildrenLocationDatabase_Impl.this.mCallbacks != null) {
                    for (RoomDatabase.Callback mCallback : ChildrenLocationDatabase_Impl.this.mCallbacks) {
                        mCallback.onCreate(db);
                    }
                }
            }

            @Override
            public void onOpen(@NonNull final SupportSQLiteDatabase db) {
                ChildrenLocationDatabase_Impl.this.mDatabase = db;
                ChildrenLocationDatabase_Impl.this.internalInitInvalidationTracker(db);
                if (ChildrenLocationDatabase_Impl.this.mCallbacks != null) {
                    for (RoomDatabase.Callback mCallback : ChildrenLocationDatabase_Impl.this.mCallbacks) {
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
                final HashMap<String, TableInfo.Column> _columns = new HashMap<String, TableInfo.Column>(12);
                _columns.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columns.put("childId", new TableInfo.Column("childId", "TEXT", true, 0, null, 1));
                _columns.put("latitude", new TableInfo.Column("latitude", "REAL", true, 0, null, 1));
                _columns.put("longitude", new TableInfo.Column("longitude", "REAL", true, 0, null, 1));
                _columns.put("radius", new TableInfo.Column("radius", "INTEGER", true, 0, null, 1));
                _columns.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
                _columns.put("address", new TableInfo.Column("address", "TEXT", true, 0, null, 1));
                _columns.put("isNotify", new TableInfo.Column("isNotify", "INTEGER", true, 0, null, 1));
                _columns.put("category", new TableInfo.Column("category", "INTEGER", true, 0, null, 1));
                _columns.put("nameCategory", new TableInfo.Column("nameCategory", "TEXT", false, 0, null, 1));
                _columns.put("iconCategory", new TableInfo.Column("iconCategory", "TEXT", false, 0, null, 1));
                _columns.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, 1));
                final TableInfo _info = new TableInfo("safe_area", _columns, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
                final TableInfo _existing = TableInfo.read(db, "safe_area");
                if (!_info.equals(_existing)) {
                    return new RoomOpenHelper.ValidationResult(false, "safe_area(org.nordatra.app.newarch.data.source.local.entity.SafeAreaEntity).\n"
                            + " Expected:\n" + _info + "\n"
                            + " Found:\n" + _existing);
                }
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "4bec7e96f35e13a64f259d5f6bfe9e2b", "a6c0e1b1f0f2d5e4b1d8ad4c0e52c3f7");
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
        _typeConvertersMap.put(DataSafeAreaDao.class, DataSafeAreaDao_Impl.getRequiredConverters());
        return _typeConvertersMap;
    }
}
