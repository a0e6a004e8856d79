package org.nordatra.address.data.source.local;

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

import org.nordatra.address.data.source.local.dao.AddressAnalyticsDao;
import org.nordatra.address.data.source.local.dao.AddressAnalyticsDao_Impl;
import org.nordatra.address.data.source.local.dao.AddressDao;
import org.nordatra.address.data.source.local.dao.AddressDao_Impl;

/**
 * Room database for the AddressEntity and AddressAnalyticsEntity tables at schema version 1. Each
 * DAO is built lazily and shared.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AddressDatabase_Impl extends AddressDatabase {
    private volatile AddressDao _addressDao;

    private volatile AddressAnalyticsDao _addressAnalyticsDao;

    @Override
    public AddressDao getAddressDao() {
        if (_addressDao != null) {
            return _addressDao;
        }
        synchronized (this) {
            if (_addressDao == null) {
                _addressDao = new AddressDao_Impl(this);
            }
            return _addressDao;
        }
    }

    @Override
    public AddressAnalyticsDao getAnalyticsDao() {
        if (_addressAnalyticsDao != null) {
            return _addressAnalyticsDao;
        }
        synchronized (this) {
            if (_addressAnalyticsDao == null) {
                _addressAnalyticsDao = new AddressAnalyticsDao_Impl(this);
            }
            return _addressAnalyticsDao;
        }
    }

    @Override
    @NonNull
    protected InvalidationTracker createInvalidationTracker() {
        final HashMap<String, String> shadowTablesMap = new HashMap<>(0);
        final HashMap<String, Set<String>> viewTables = new HashMap<>(0);
        return new InvalidationTracker(this, shadowTablesMap, viewTables, "AddressEntity", "AddressAnalyticsEntity");
    }

    @Override
    public void clearAllTables() {
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            _db.execSQL("DELETE FROM `AddressEntity`");
            _db.execSQL("DELETE FROM `AddressAnalyticsEntity`");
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
                db.execSQL("CREATE TABLE IF NOT EXISTS `AddressEntity` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, `address` TEXT NOT NULL, `time` INTEGER NOT NULL)");
                // description is the only nullable column; onValidateSchema mirrors this.
                db.execSQL("CREATE TABLE IF NOT EXISTS `AddressAnalyticsEntity` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `date` TEXT NOT NULL, `code` INTEGER NOT NULL, `description` TEXT, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL)");
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '5124e879302c718b3b935f2e189e94d3')");
            }

            @Override
            public void dropAllTables(@NonNull final SupportSQLiteDatabase db) {
                db.execSQL("DROP TABLE IF EXISTS `AddressEntity`");
                db.execSQL("DROP TABLE IF EXISTS `AddressAnalyticsEntity`");
                if (AddressDatabase_Impl.this.mCallbacks != null) {
                    for (RoomDatabase.Callback mCallback : AddressDatabase_Impl.this.mCallbacks) {
                        mCallback.onDestructiveMigration(db);
                    }
                }
            }

            @Override
            public void onCreate(@NonNull final SupportSQLiteDatabase db) {
                if (AddressDatabase_Impl.this.mCallbacks != null) {
                    for (RoomDatabase.Callback mCallback : AddressDatabase_Impl.this.mCallbacks) {
                        mCallback.onCreate(db);
                    }
                }
            }

            @Override
            public void onOpen(@NonNull final SupportSQLiteDatabase db) {
                AddressDatabase_Impl.this.mDatabase = db;
                AddressDatabase_Impl.this.internalInitInvalidationTracker(db);
                if (AddressDatabase_Impl.this.mCallbacks != null) {
                    for (RoomDatabase.Callback mCallback : AddressDatabase_Impl.this.mCallbacks) {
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
                final HashMap<String, TableInfo.Column> _columnsAddressEntity = new HashMap<String, TableInfo.Column>(5);
                _columnsAddressEntity.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsAddressEntity.put("latitude", new TableInfo.Column("latitude", "REAL", true, 0, null, 1));
                _columnsAddressEntity.put("longitude", new TableInfo.Column("longitude", "REAL", true, 0, null, 1));
                _columnsAddressEntity.put("address", new TableInfo.Column("address", "TEXT", true, 0, null, 1));
                _columnsAddressEntity.put("time", new TableInfo.Column("time", "INTEGER", true, 0, null, 1));
                final TableInfo _infoAddressEntity = new TableInfo("AddressEntity", _columnsAddressEntity, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
                final TableInfo _existingAddressEntity = TableInfo.read(db, "AddressEntity");
                if (!_infoAddressEntity.equals(_existingAddressEntity)) {
                    return new RoomOpenHelper.ValidationResult(false, "AddressEntity(org.nordatra.address.data.source.local.entity.AddressEntity).\n"
                            + " Expected:\n" + _infoAddressEntity + "\n"
                            + " Found:\n" + _existingAddressEntity);
                }
                final HashMap<String, TableInfo.Column> _columnsAddressAnalyticsEntity = new HashMap<String, TableInfo.Column>(6);
                _columnsAddressAnalyticsEntity.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsAddressAnalyticsEntity.put("date", new TableInfo.Column("date", "TEXT", true, 0, null, 1));
                _columnsAddressAnalyticsEntity.put("code", new TableInfo.Column("code", "INTEGER", true, 0, null, 1));
                _columnsAddressAnalyticsEntity.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, 1));
                _columnsAddressAnalyticsEntity.put("latitude", new TableInfo.Column("latitude", "REAL", true, 0, null, 1));
                _columnsAddressAnalyticsEntity.put("longitude", new TableInfo.Column("longitude", "REAL", true, 0, null, 1));
                final TableInfo _infoAddressAnalyticsEntity = new TableInfo("AddressAnalyticsEntity", _columnsAddressAnalyticsEntity, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
                final TableInfo _existingAddressAnalyticsEntity = TableInfo.read(db, "AddressAnalyticsEntity");
                if (!_infoAddressAnalyticsEntity.equals(_existingAddressAnalyticsEntity)) {
                    return new RoomOpenHelper.ValidationResult(false, "AddressAnalyticsEntity(org.nordatra.address.data.source.local.entity.AddressAnalyticsEntity).\n"
                            + " Expected:\n" + _infoAddressAnalyticsEntity + "\n"
                            + " Found:\n" + _existingAddressAnalyticsEntity);
                }
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "5124e879302c718b3b935f2e189e94d3", "0f1d0e3e6f8b7a4d2c9b1a5e7d3c6f20");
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
        _typeConvertersMap.put(AddressDao.class, AddressDao_Impl.getRequiredConverters());
        _typeConvertersMap.put(AddressAnalyticsDao.class, AddressAnalyticsDao_Impl.getRequiredConverters());
        return _typeConvertersMap;
    }
}
