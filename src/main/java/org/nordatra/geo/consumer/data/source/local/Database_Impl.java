package org.nordatra.geo.consumer.data.source.local;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.nordatra.geo.consumer.data.source.local.dao.LocationsDao;
import org.nordatra.geo.consumer.data.source.local.dao.LocationsDao_Impl;
import org.nordatra.geo.consumer.data.source.local.dao.UserStateDao;
import org.nordatra.geo.consumer.data.source.local.dao.UserStateDao_Impl;

/**
 * Room database of the geo consumer (schema version 1): the tables its two DAOs read and write, a
 * supplier's locations with their coordinates (deleted with it) and its state.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class Database_Impl extends Database {
    private volatile LocationsDao _locationsDao;

    private volatile UserStateDao _userStateDao;

    @Override
    public LocationsDao locationsDao() {
        if (_locationsDao != null) {
            return _locationsDao;
        }
        synchronized (this) {
            if (_locationsDao == null) {
                _locationsDao = new LocationsDao_Impl(this);
            }
            return _locationsDao;
        }
    }

    @Override
    public UserStateDao userStateDao() {
        if (_userStateDao != null) {
            return _userStateDao;
        }
        synchronized (this) {
            if (_userStateDao == null) {
                _userStateDao = new UserStateDao_Impl(this);
            }
            return _userStateDao;
        }
    }

    @Override
    @NonNull
    protected InvalidationTracker createInvalidationTracker() {
        return new InvalidationTracker(this, new HashMap<String, String>(0), new HashMap<String, Set<String>>(0),
                "LocationsEntity", "CoordinateEntity", "UserStateEntity");
    }

    @Override
    public void clearAllTables() {
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            _db.execSQL("DELETE FROM `CoordinateEntity`");
            _db.execSQL("DELETE FROM `LocationsEntity`");
            _db.execSQL("DELETE FROM `UserStateEntity`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
        }
    }

    @Override
    @NonNull
    protected SupportSQLiteOpenHelper createOpenHelper(@NonNull final DatabaseConfiguration configuration) {
        final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(@NonNull final SupportSQLiteDatabase db) {
                db.execSQL("CREATE TABLE IF NOT EXISTS `LocationsEntity` (`supplier_id` TEXT NOT NULL, `response_date` INTEGER, `source` TEXT, PRIMARY KEY(`supplier_id`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS `CoordinateEntity` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `supplier_id` TEXT NOT NULL, `date` INTEGER, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, `accuracy` REAL NOT NULL, `speed` REAL NOT NULL, `is_realtime` INTEGER NOT NULL, `seconds_to_next_coordinate` INTEGER NOT NULL, FOREIGN KEY(`supplier_id`) REFERENCES `LocationsEntity`(`supplier_id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
                db.execSQL("CREATE INDEX IF NOT EXISTS `index_CoordinateEntity_supplier_id` ON `CoordinateEntity` (`supplier_id`)");
                db.execSQL("CREATE TABLE IF NOT EXISTS `UserStateEntity` (`supplier_id` TEXT NOT NULL, `response_date` INTEGER, `safe_zone_id` INTEGER, `indoor_state` INTEGER, `isShowSpeed` INTEGER NOT NULL, PRIMARY KEY(`supplier_id`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '7d2f6c1e0b9a4c3e8f5d2a1b6c9e0f47')");
            }

            @Override
            public void dropAllTables(@NonNull final SupportSQLiteDatabase db) {
                db.execSQL("DROP TABLE IF EXISTS `CoordinateEntity`");
                db.execSQL("DROP TABLE IF EXISTS `LocationsEntity`");
                db.execSQL("DROP TABLE IF EXISTS `UserStateEntity`");
                if (Database_Impl.this.mCallbacks != null) {
                    for (RoomDatabase.Callback mCallback : Database_Impl.this.mCallbacks) {
                        mCallback.onDestructiveMigration(db);
                    }
                }
            }

            @Override
            public void onCreate(@NonNull final SupportSQLiteDatabase db) {
                if (Database_Impl.this.mCallbacks != null) {
                    for (RoomDatabase.Callback mCallback : Database_Impl.this.mCallbacks) {
                        mCallback.onCreate(db);
                    }
                }
            }

            @Override
            public void onOpen(@NonNull final SupportSQLiteDatabase db) {
                Database_Impl.this.mDatabase = db;
                // Coordinates go with their supplier's row (ON DELETE CASCADE).
                db.execSQL("PRAGMA foreign_keys = ON");
                Database_Impl.this.internalInitInvalidationTracker(db);
                if (Database_Impl.this.mCallbacks != null) {
                    for (RoomDatabase.Callback mCallback : Database_Impl.this.mCallbacks) {
                        mCallback.onOpen(db);
                    }
                }
            }

            @Override
            public void onPostMigrate(@NonNull final SupportSQLiteDatabase db) {
            }

            @Override
            public void onPreMigrate(@NonNull final SupportSQLiteDatabase db) {
            }

            @Override
            @NonNull
            public RoomOpenHelper.ValidationResult onValidateSchema(@NonNull final SupportSQLiteDatabase db) {
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "7d2f6c1e0b9a4c3e8f5d2a1b6c9e0f47", "3b8e1f0c5a7d4e2f9c6b0a1d8e7f5c24");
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
        _typeConvertersMap.put(LocationsDao.class, LocationsDao_Impl.getRequiredConverters());
        _typeConvertersMap.put(UserStateDao.class, UserStateDao_Impl.getRequiredConverters());
        return _typeConvertersMap;
    }
}
