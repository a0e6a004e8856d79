package org.nordatra.experiments.impl.data.db;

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
 * Room database for the experiment_offers table at schema version 1. The DAO is built lazily and shared.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ExperimentOffersDatabase_Impl extends ExperimentOffersDatabase {
    private volatile ExperimentOffersDao _experimentOffersDao;

    @Override
    public ExperimentOffersDao experimentOffers() {
        if (_experimentOffersDao != null) {
            return _experimentOffersDao;
        }
        synchronized (this) {
            if (_experimentOffersDao == null) {
                _experimentOffersDao = new ExperimentOffersDao_Impl(this);
            }
            return _experimentOffersDao;
        }
    }

    @Override
    @NonNull
    protected InvalidationTracker createInvalidationTracker() {
        final HashMap<String, String> shadowTablesMap = new HashMap<>(0);
        final HashMap<String, Set<String>> viewTables = new HashMap<>(0);
        return new InvalidationTracker(this, shadowTablesMap, viewTables, "experiment_offers");
    }

    @Override
    public void clearAllTables() {
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            _db.execSQL("DELETE FROM `experiment_offers`");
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
                db.execSQL("CREATE TABLE IF NOT EXISTS `experiment_offers` (`feature_name` TEXT NOT NULL, `enabled` INTEGER NOT NULL, `is_active` INTEGER, `config` TEXT, `group` TEXT, `distribution_event` TEXT, `disable_reason` TEXT, PRIMARY KEY(`feature_name`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '5d1c0f3e2a7b4c8e9f6a1b2c3d4e5f60')");
            }

            @Override
            public void dropAllTables(@NonNull final SupportSQLiteDatabase db) {
                db.execSQL("DROP TABLE IF EXISTS `experiment_offers`");
                if (ExperimentOffersDatabase_Impl.this.mCallbacks != null) {
                    for (RoomDatabase.Callback mCallback : ExperimentOffersDatabase_Impl.this.mCallbacks) {
                        mCallback.onDestructiveMigration(db);
                    }
                }
            }

            @Override
            public void onCreate(@NonNull final SupportSQLiteDatabase db) {
                if (ExperimentOffersDatabase_Impl.this.mCallbacks != null) {
                    for (RoomDatabase.Callback mCallback : ExperimentOffersDatabase_Impl.this.mCallbacks) {
                        mCallback.onCreate(db);
                    }
                }
            }

            @Override
            public void onOpen(@NonNull final SupportSQLiteDatabase db) {
                ExperimentOffersDatabase_Impl.this.mDatabase = db;
                ExperimentOffersDatabase_Impl.this.internalInitInvalidationTracker(db);
                if (ExperimentOffersDatabase_Impl.this.mCallbacks != null) {
                    for (RoomDatabase.Callback mCallback : ExperimentOffersDatabase_Impl.this.mCallbacks) {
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
                final HashMap<String, TableInfo.Column> _columns = new HashMap<String, TableInfo.Column>(7);
                _columns.put("feature_name", new TableInfo.Column("feature_name", "TEXT", true, 1, null, 1));
                _columns.put("enabled", new TableInfo.Column("enabled", "INTEGER", true, 0, null, 1));
                _columns.put("is_active", new TableInfo.Column("is_active", "INTEGER", false, 0, null, 1));
                _columns.put("config", new TableInfo.Column("config", "TEXT", false, 0, null, 1));
                _columns.put("group", new TableInfo.Column("group", "TEXT", false, 0, null, 1));
                _columns.put("distribution_event", new TableInfo.Column("distribution_event", "TEXT", false, 0, null, 1));
                _columns.put("disable_reason", new TableInfo.Column("disable_reason", "TEXT", false, 0, null, 1));
                final TableInfo _info = new TableInfo("experiment_offers", _columns, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
                final TableInfo _existing = TableInfo.read(db, "experiment_offers");
                if (!_info.equals(_existing)) {
                    return new RoomOpenHelper.ValidationResult(false, "experiment_offers(org.nordatra.experiments.impl.data.db.ExperimentOfferDto).\n"
                            + " Expected:\n" + _info + "\n"
                            + " Found:\n" + _existing);
                }
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "5d1c0f3e2a7b4c8e9f6a1b2c3d4e5f60", "0f6e5d4c3b2a19f8e7d6c5b4a3928170");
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
        _typeConvertersMap.put(ExperimentOffersDao.class, ExperimentOffersDao_Impl.getRequiredConverters());
        return _typeConvertersMap;
    }
}
