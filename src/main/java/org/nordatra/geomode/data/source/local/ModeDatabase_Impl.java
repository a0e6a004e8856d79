package org.nordatra.geomode.data.source.local;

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
 * Room database for the watch_mode table (each child's location mode) at schema version 1. The DAO is
 * built lazily and shared.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ModeDatabase_Impl extends ModeDatabase {
    private volatile ModeDao _modeDao;

    @Override
    public ModeDao getModeDao() {
        if (_modeDao != null) {
            return _modeDao;
        }
        synchronized (this) {
            if (_modeDao == null) {
                _modeDao = new ModeDao_Impl(this);
            }
            return _modeDao;
        }
    }

    @Override
    @NonNull
    protected InvalidationTracker createInvalidationTracker() {
        final HashMap<String, String> shadowTablesMap = new HashMap<>(0);
        final HashMap<String, Set<String>> viewTables = new HashMap<>(0);
        return new InvalidationTracker(this, shadowTablesMap, viewTables, "watch_mode");
    }

    @Override
    public void clearAllTables() {
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            _db.execSQL("DELETE FROM `watch_mode`");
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
                db.execSQL("CREATE TABLE IF NOT EXISTS `watch_mode` (`childId` TEXT NOT NULL, `mode` TEXT NOT NULL, `isSent` INTEGER NOT NULL, PRIMARY KEY(`childId`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '8a3f0c2e6b1d4f7a9c5e2b8d0f6a3c71')");
            }

            @Override
            public void dropAllTables(@NonNull final SupportSQLiteDatabase db) {
                db.execSQL("DROP TABLE IF EXISTS `watch_mode`");
                if (ModeDatabase_Impl.this.mCallbacks != null) {
                    for (RoomDatabase.Callback mCallback : ModeDatabase_Impl.this.mCallbacks) {
                        mCallback.onDestructiveMigration(db);
                    }
                }
            }

            @Override
            public void onCreate(@NonNull final SupportSQLiteDatabase db) {
                if (ModeDatabase_Impl.this.mCallbacks != null) {
                    for (RoomDatabase.Callback mCallback : ModeDatabase_Impl.this.mCallbacks) {
                        mCallback.onCreate(db);
                    }
                }
            }

            @Override
            public void onOpen(@NonNull final SupportSQLiteDatabase db) {
                ModeDatabase_Impl.this.mDatabase = db;
                ModeDatabase_Impl.this.internalInitInvalidationTracker(db);
                if (ModeDatabase_Impl.this.mCallbacks != null) {
                    for (RoomDatabase.Callback mCallback : ModeDatabase_Impl.this.mCallbacks) {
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
                final HashMap<String, TableInfo.Column> _columns = new HashMap<String, TableInfo.Column>(3);
                _columns.put("childId", new TableInfo.Column("childId", "TEXT", true, 1, null, 1));
                _columns.put("mode", new TableInfo.Column("mode", "TEXT", true, 0, null, 1));
                _columns.put("isSent", new TableInfo.Column("isSent", "INTEGER", true, 0, null, 1));
                final TableInfo _info = new TableInfo("watch_mode", _columns, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
                final TableInfo _existing = TableInfo.read(db, "watch_mode");
                if (!_info.equals(_existing)) {
                    return new RoomOpenHelper.ValidationResult(false, "watch_mode(org.nordatra.geomode.data.source.local.ModeEntity).\n"
                            + " Expected:\n" + _info + "\n"
                            + " Found:\n" + _existing);
                }
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "8a3f0c2e6b1d4f7a9c5e2b8d0f6a3c71", "17c3a6f0d8b2e5c9a7f4d1b6e0c2a3f8");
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
        _typeConvertersMap.put(ModeDao.class, ModeDao_Impl.getRequiredConverters());
        return _typeConvertersMap;
    }
}
