/*
 * Stores and reads the excluded-app rows kept per child in a Room database, exposing suspending
 * writes, a one-shot read and a continuously re-emitting read. Writes go through reusable
 * insertion, deletion and delete-all statements built once in the constructor, and each write runs
 * in its own transaction on Room's coroutine executor. The update and excludeApps calls wrap the
 * interface's own default logic in withTransaction, so every DAO call that logic makes joins one
 * outer transaction. Reads map each cursor row back into an entity, turning 0/1 integers into
 * booleans and keeping NULL age columns as null.
 */
package org.nordatra.appusage.parent.data.excludes.storage;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.annotation.NonNull;
import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabaseKt;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;

import androidx.room.SharedSQLiteStatement;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

/**
 * Room DAO implementation for {@link ExcludeAppEntity} rows.
 */
public final class ExcludeAppDaoImpl implements ExcludeAppDao {
    /**
     * Shared by every adapter, statement and query below; all of them run against this one
     * database.
     */
    private final RoomDatabase database;
    /**
     * Built once and reused for every set call; the adapter compiles its INSERT statement and
     * binds each entity into it in turn.
     */
    private final EntityInsertionAdapter<ExcludeAppEntity> insertionAdapter;
    /**
     * Deletes by matching both id and childId, so an entity whose id matches but whose childId
     * differs removes nothing.
     */
    private final EntityDeletionOrUpdateAdapter<ExcludeAppEntity> deletionAdapter;
    /**
     * A single compiled statement handed out through acquire and returned through release, so
     * deleteAll does not recompile its SQL on each call.
     */
    private final SharedSQLiteStatement deleteAllStatement;

    /**
     * Only wires the statements to the database; no SQL runs until one of the suspending methods
     * is called.
     */
    public ExcludeAppDaoImpl(@NonNull RoomDatabase __db) {
        this.database = __db;
        this.insertionAdapter = new EntityInsertionAdapter<ExcludeAppEntity>(__db) {
            @Override
            @NonNull
            protected String createQuery() {
                // OR REPLACE makes a row that clashes with an existing row on a unique or primary
                // key constraint overwrite that row instead of failing the insert.
                return "INSERT OR REPLACE INTO `ExcludeAppEntity` (`id`,`storeId`,`iconUrl`,`name`,`categoryId`,`isExcluded`,`isRecommended`,`childId`,`ageRate`,`ageColor`) VALUES (?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            protected void bind(@NonNull SupportSQLiteStatement statement,
                    @NonNull final ExcludeAppEntity entity) {
                // Placeholder positions are 1-based and follow the column order in the INSERT
                // text, so adding or moving a column means renumbering every bind below.
                statement.bindLong(1, entity.getId());
                statement.bindString(2, entity.getStoreId());
                statement.bindString(3, entity.getIconUrl());
                statement.bindString(4, entity.getName());
                statement.bindLong(5, entity.getCategoryId());
                // SQLite has no boolean type, so flags are stored as integers: an excluded app
                // binds 1 and a non-excluded one binds 0.
                final int _tmp = entity.isExcluded() ? 1 : 0;
                statement.bindLong(6, _tmp);
                final int _tmp_1 = entity.isRecommended() ? 1 : 0;
                statement.bindLong(7, _tmp_1);
                statement.bindString(8, entity.getChildId());
                // The age columns are nullable; without this branch a null Integer would be
                // unboxed for bindLong and throw a NullPointerException.
                if (entity.getAgeRate() == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindLong(9, entity.getAgeRate());
                }
                if (entity.getAgeColor() == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindString(10, entity.getAgeColor());
                }
            }
        };
        this.deletionAdapter = new EntityDeletionOrUpdateAdapter<ExcludeAppEntity>(__db) {
            @Override
            @NonNull
            protected String createQuery() {
                // The two placeholders are filled from the entity's id and childId in that order
                // by bind below.
                return "DELETE FROM `ExcludeAppEntity` WHERE `id` = ? AND `childId` = ?";
            }

            @Override
            protected void bind(@NonNull SupportSQLiteStatement statement,
                    @NonNull final ExcludeAppEntity entity) {
                statement.bindLong(1, entity.getId());
                statement.bindString(2, entity.getChildId());
            }
        };
        this.deleteAllStatement = new SharedSQLiteStatement(__db) {
            @Override
            @NonNull
            public String createQuery() {
                // Has no WHERE clause, so it clears rows for every child, not just one.
                return "DELETE FROM ExcludeAppEntity";
            }
        };
    }

    @Override
    public Object set(final List<ExcludeAppEntity> apps,
            final Continuation<? super Unit> $completion) {
        // The true flag asks Room to run this block inside a transaction on its coroutine
        // executor, so the suspending caller does not block its own thread.
        return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
            @Override
            @NonNull
            public Unit call() {
                // The whole list goes in one transaction: if any row fails,
                // setTransactionSuccessful is skipped and endTransaction rolls back the rows
                // already written. An empty list commits with no change.
                database.beginTransaction();
                try {
                    insertionAdapter.insert(apps);
                    // Must come after the last write and before endTransaction; only then does
                    // endTransaction commit rather than roll back.
                    database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    // In finally so the transaction is always closed, even when the insert throws.
                    database.endTransaction();
                }
            }
        }, $completion);
    }

    @Override
    public Object delete(final List<ExcludeAppEntity> apps,
            final Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
            @Override
            @NonNull
            public Unit call() {
                database.beginTransaction();
                try {
                    // Runs the DELETE once per entity; the count of removed rows it returns is not
                    // used here.
                    deletionAdapter.handleMultiple(apps);
                    database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    database.endTransaction();
                }
            }
        }, $completion);
    }

    @Override
    public Object deleteAll(final Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
            @Override
            @NonNull
            public Unit call() {
                // Acquire the shared statement, run it in a transaction, then release it.
                final SupportSQLiteStatement _stmt = deleteAllStatement.acquire();
                // The outer try is there so the statement goes back to its pool even when
                // beginTransaction or the delete itself throws.
                try {
                    database.beginTransaction();
                    try {
                        _stmt.executeUpdateDelete();
                        database.setTransactionSuccessful();
                        return Unit.INSTANCE;
                    } finally {
                        database.endTransaction();
                    }
                } finally {
                    // Releasing the statement lets the next deleteAll reuse the same compiled SQL.
                    deleteAllStatement.release(_stmt);
                }
            }
        }, $completion);
    }

    @Override
    public Object excludeApps(final String childId, final List<Long> appIds,
            final Continuation<? super Unit> $completion) {
        // withTransaction holds one transaction across the suspending default logic, so all reads
        // and writes it makes commit or roll back together.
        return RoomDatabaseKt.withTransaction(database, (__cont) -> __excludeApps_excludeAppsTransaction(childId, appIds, __cont), $completion);
    }

    @Override
    public Object update(final String childId, final List<ExcludeAppEntity> apps,
            final Continuation<? super Unit> $completion) {
        // Same pattern as excludeApps: the interface's default update runs with this DAO inside
        // one transaction, which the continuation passed through the lambda keeps open across
        // suspensions.
        return RoomDatabaseKt.withTransaction(database, (__cont) -> __update_updateExcludeAppsTransaction(childId, apps, __cont), $completion);
    }

    @Override
    public Object get(final String childId,
            final Continuation<? super List<ExcludeAppEntity>> $completion) {
        // Acquired from Room's pool with room for one argument; it is returned to the pool in the
        // finally block below once the rows are read.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM ExcludeAppEntity WHERE childId = ?", 1);
        int _argIndex = 1;
        _statement.bindString(_argIndex, childId);
        // Lets cancelling the calling coroutine also cancel the running SQLite query.
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(database, false, _cancellationSignal, new Callable<List<ExcludeAppEntity>>() {
            @Override
            @NonNull
            public List<ExcludeAppEntity> call() {
                // getColumnIndexOrThrow below throws if the table lacks any expected column,
                // instead of reading the wrong one.
                final Cursor _cursor = DBUtil.query(database, _statement, false, null);
                try {
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfStoreId = CursorUtil.getColumnIndexOrThrow(_cursor, "storeId");
                    final int _cursorIndexOfIconUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "iconUrl");
                    final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                    final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "categoryId");
                    final int _cursorIndexOfIsExcluded = CursorUtil.getColumnIndexOrThrow(_cursor, "isExcluded");
                    final int _cursorIndexOfIsRecommended = CursorUtil.getColumnIndexOrThrow(_cursor, "isRecommended");
                    final int _cursorIndexOfChildId = CursorUtil.getColumnIndexOrThrow(_cursor, "childId");
                    final int _cursorIndexOfAgeRate = CursorUtil.getColumnIndexOrThrow(_cursor, "ageRate");
                    final int _cursorIndexOfAgeColor = CursorUtil.getColumnIndexOrThrow(_cursor, "ageColor");
                    // Sized to the row count up front; for a child with no rows the loop never
                    // runs and an empty list is returned.
                    final List<ExcludeAppEntity> _result = new ArrayList<ExcludeAppEntity>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final long _tmpId;
                        _tmpId = _cursor.getLong(_cursorIndexOfId);
                        final String _tmpStoreId;
                        _tmpStoreId = _cursor.getString(_cursorIndexOfStoreId);
                        final String _tmpIconUrl;
                        _tmpIconUrl = _cursor.getString(_cursorIndexOfIconUrl);
                        final String _tmpName;
                        _tmpName = _cursor.getString(_cursorIndexOfName);
                        final long _tmpCategoryId;
                        _tmpCategoryId = _cursor.getLong(_cursorIndexOfCategoryId);
                        final boolean _tmpIsExcluded;
                        final int _tmp;
                        _tmp = _cursor.getInt(_cursorIndexOfIsExcluded);
                        // Any nonzero stored value reads as true; 1 written by the insert adapter
                        // becomes true, 0 becomes false.
                        _tmpIsExcluded = _tmp != 0;
                        final boolean _tmpIsRecommended;
                        final int _tmp_1;
                        _tmp_1 = _cursor.getInt(_cursorIndexOfIsRecommended);
                        _tmpIsRecommended = _tmp_1 != 0;
                        final String _tmpChildId;
                        _tmpChildId = _cursor.getString(_cursorIndexOfChildId);
                        final Integer _tmpAgeRate;
                        // Checking isNull first keeps a NULL ageRate as null instead of letting
                        // getInt turn it into a number.
                        if (_cursor.isNull(_cursorIndexOfAgeRate)) {
                            _tmpAgeRate = null;
                        } else {
                            _tmpAgeRate = _cursor.getInt(_cursorIndexOfAgeRate);
                        }
                        final String _tmpAgeColor;
                        if (_cursor.isNull(_cursorIndexOfAgeColor)) {
                            _tmpAgeColor = null;
                        } else {
                            _tmpAgeColor = _cursor.getString(_cursorIndexOfAgeColor);
                        }
                        _result.add(new ExcludeAppEntity(_tmpId, _tmpStoreId, _tmpIconUrl, _tmpName, _tmpCategoryId, _tmpIsExcluded, _tmpIsRecommended, _tmpChildId, _tmpAgeRate, _tmpAgeColor));
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    // The query was built for this single read, so it goes back to the pool right
                    // after the cursor closes.
                    _statement.release();
                }
            }
        }, $completion);
    }

    @Override
    public Flow<List<ExcludeAppEntity>> observe(final String childId) {
        // Unlike get, this statement must outlive a single read, because the flow reruns the same
        // bound query each time it re-emits.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM ExcludeAppEntity WHERE childId = ?", 1);
        int _argIndex = 1;
        _statement.bindString(_argIndex, childId);
        // The flow re-queries and emits a fresh list whenever the ExcludeAppEntity table is marked
        // changed, including changes made for other children.
        return CoroutinesRoom.createFlow(database, false, new String[] {
            "ExcludeAppEntity"
        }, new Callable<List<ExcludeAppEntity>>() {
            @Override
            @NonNull
            public List<ExcludeAppEntity> call() {
                final Cursor _cursor = DBUtil.query(database, _statement, false, null);
                try {
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfStoreId = CursorUtil.getColumnIndexOrThrow(_cursor, "storeId");
                    final int _cursorIndexOfIconUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "iconUrl");
                    final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                    final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "categoryId");
                    final int _cursorIndexOfIsExcluded = CursorUtil.getColumnIndexOrThrow(_cursor, "isExcluded");
                    final int _cursorIndexOfIsRecommended = CursorUtil.getColumnIndexOrThrow(_cursor, "isRecommended");
                    final int _cursorIndexOfChildId = CursorUtil.getColumnIndexOrThrow(_cursor, "childId");
                    final int _cursorIndexOfAgeRate = CursorUtil.getColumnIndexOrThrow(_cursor, "ageRate");
                    final int _cursorIndexOfAgeColor = CursorUtil.getColumnIndexOrThrow(_cursor, "ageColor");
                    final List<ExcludeAppEntity> _result = new ArrayList<ExcludeAppEntity>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final long _tmpId;
                        _tmpId = _cursor.getLong(_cursorIndexOfId);
                        final String _tmpStoreId;
                        _tmpStoreId = _cursor.getString(_cursorIndexOfStoreId);
                        final String _tmpIconUrl;
                        _tmpIconUrl = _cursor.getString(_cursorIndexOfIconUrl);
                        final String _tmpName;
                        _tmpName = _cursor.getString(_cursorIndexOfName);
                        final long _tmpCategoryId;
                        _tmpCategoryId = _cursor.getLong(_cursorIndexOfCategoryId);
                        final boolean _tmpIsExcluded;
                        final int _tmp;
                        _tmp = _cursor.getInt(_cursorIndexOfIsExcluded);
                        _tmpIsExcluded = _tmp != 0;
                        final boolean _tmpIsRecommended;
                        final int _tmp_1;
                        _tmp_1 = _cursor.getInt(_cursorIndexOfIsRecommended);
                        _tmpIsRecommended = _tmp_1 != 0;
                        final String _tmpChildId;
                        _tmpChildId = _cursor.getString(_cursorIndexOfChildId);
                        final Integer _tmpAgeRate;
                        if (_cursor.isNull(_cursorIndexOfAgeRate)) {
                            _tmpAgeRate = null;
                        } else {
                            _tmpAgeRate = _cursor.getInt(_cursorIndexOfAgeRate);
                        }
                        final String _tmpAgeColor;
                        if (_cursor.isNull(_cursorIndexOfAgeColor)) {
                            _tmpAgeColor = null;
                        } else {
                            _tmpAgeColor = _cursor.getString(_cursorIndexOfAgeColor);
                        }
                        _result.add(new ExcludeAppEntity(_tmpId, _tmpStoreId, _tmpIconUrl, _tmpName, _tmpCategoryId, _tmpIsExcluded, _tmpIsRecommended, _tmpChildId, _tmpAgeRate, _tmpAgeColor));
                    }
                    return _result;
                } finally {
                    // Only the cursor is closed after each emission; the statement is kept for the
                    // next re-query.
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                // The statement is released only when this callable is garbage-collected, since
                // the flow may call it any number of times before then.
                _statement.release();
            }
        });
    }

    // Delegates to the interface's default implementation; called inside a transaction.
    private Object __update_updateExcludeAppsTransaction(String childId,
            List<ExcludeAppEntity> apps, Continuation<? super Unit> arg2) {
        // Passes this DAO as the receiver, so the default logic's own calls to set, delete and
        // similar methods come back into this class within the surrounding transaction.
        return ExcludeAppDao.DefaultImpls.update(this, childId, apps, arg2);
    }

    // Delegates to the interface's default implementation; called inside a transaction.
    private Object __excludeApps_excludeAppsTransaction(String childId, List<Long> appIds,
            Continuation<? super Unit> arg2) {
        // Reached only through the lambda in excludeApps, which supplies the continuation that
        // withTransaction created.
        return ExcludeAppDao.DefaultImpls.excludeApps(this, childId, appIds, arg2);
    }

    @NonNull
    public static List<Class<?>> getRequiredConverters() {
        // No type converters are used: every column maps to a long, int, String or 0/1 integer
        // directly.
        return Collections.emptyList();
    }
}
