/*
 * Persists per-child period rows in a Room database and reads them back, either once or as a flow
 * that re-emits on table changes. The constructor builds a reusable insert-or-replace adapter, a
 * delete adapter matching on the days value and childId, and a shared delete-all statement, and
 * each suspending write runs them in its own transaction. The update call runs the interface's
 * default logic inside withTransaction, so every DAO call made from it joins one outer
 * transaction. Reads turn each cursor row back into a PeriodEntity, mapping the stored 0/1 flag
 * back to a boolean.
 */
package org.nordatra.appusage.parent.data.periods.storage;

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
 * Room DAO implementation for {@link PeriodEntity} rows.
 */
public final class PeriodsDaoImpl implements PeriodsDao {
    /**
     * The one database that every adapter, statement and query in this class runs against.
     */
    private final RoomDatabase database;
    /**
     * Reused by every set call; compiles the INSERT once and binds each period in turn.
     */
    private final EntityInsertionAdapter<PeriodEntity> insertionAdapter;
    /**
     * Rows are matched by days and childId rather than by an id column.
     */
    private final EntityDeletionOrUpdateAdapter<PeriodEntity> deletionAdapter;
    /**
     * Acquired and released around each deleteAll so its compiled SQL is reused between calls.
     */
    private final SharedSQLiteStatement deleteAllStatement;

    public PeriodsDaoImpl(@NonNull RoomDatabase __db) {
        this.database = __db;
        this.insertionAdapter = new EntityInsertionAdapter<PeriodEntity>(__db) {
            @Override
            @NonNull
            protected String createQuery() {
                // The column list has no id, so which rows OR REPLACE overwrites depends only on
                // the table's unique or primary key constraints.
                return "INSERT OR REPLACE INTO `PeriodEntity` (`isEnabled`,`label`,`days`,`childId`) VALUES (?,?,?,?)";
            }

            @Override
            protected void bind(@NonNull SupportSQLiteStatement statement,
                    @NonNull final PeriodEntity entity) {
                // Stored as an integer because SQLite has no boolean type: an enabled period binds
                // 1, a disabled one 0.
                final int _tmp = entity.isEnabled() ? 1 : 0;
                statement.bindLong(1, _tmp);
                // Bind positions follow the column order in the INSERT text; reordering columns
                // there means renumbering these calls.
                statement.bindString(2, entity.getLabel());
                statement.bindLong(3, entity.getDays());
                statement.bindString(4, entity.getChildId());
            }
        };
        this.deletionAdapter = new EntityDeletionOrUpdateAdapter<PeriodEntity>(__db) {
            @Override
            @NonNull
            protected String createQuery() {
                // A period with days 5 and childId c1 deletes every row holding both days 5 and
                // childId c1, whatever its label or enabled flag.
                return "DELETE FROM `PeriodEntity` WHERE `days` = ? AND `childId` = ?";
            }

            @Override
            protected void bind(@NonNull SupportSQLiteStatement statement,
                    @NonNull final PeriodEntity entity) {
                statement.bindLong(1, entity.getDays());
                statement.bindString(2, entity.getChildId());
            }
        };
        this.deleteAllStatement = new SharedSQLiteStatement(__db) {
            @Override
            @NonNull
            public String createQuery() {
                // With no WHERE clause this clears periods for every child.
                return "DELETE FROM PeriodEntity";
            }
        };
    }

    @Override
    public Object set(final List<PeriodEntity> periods,
            final Continuation<? super Unit> $completion) {
        // The true flag runs the block inside a transaction on Room's coroutine executor instead
        // of the caller's thread.
        return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
            @Override
            @NonNull
            public Unit call() {
                database.beginTransaction();
                try {
                    // All periods are inserted in one transaction; a failure on any row skips
                    // setTransactionSuccessful and rolls back the rest.
                    insertionAdapter.insert(periods);
                    database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    database.endTransaction();
                }
            }
        }, $completion);
    }

    @Override
    public Object delete(final List<PeriodEntity> periods,
            final Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
            @Override
            @NonNull
            public Unit call() {
                database.beginTransaction();
                try {
                    // Runs the DELETE once per period; the affected-row count it returns is
                    // discarded.
                    deletionAdapter.handleMultiple(periods);
                    database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    // In finally so the transaction always ends, committing only when
                    // setTransactionSuccessful was reached.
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
                // The outer try returns the statement to its pool even if the transaction or the
                // delete throws.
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
                    deleteAllStatement.release(_stmt);
                }
            }
        }, $completion);
    }

    @Override
    public Object update(final String childId, final List<PeriodEntity> periods,
            final Continuation<? super Unit> $completion) {
        // withTransaction keeps one transaction open across the suspending default logic, so its
        // writes commit or roll back together.
        return RoomDatabaseKt.withTransaction(database, (__cont) -> __update_updatePeriodsTransaction(childId, periods, __cont), $completion);
    }

    @Override
    public Object get(final String childId,
            final Continuation<? super List<PeriodEntity>> $completion) {
        // Built for a single read and returned to the pool in the finally block once the cursor is
        // closed.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM PeriodEntity WHERE childId = ?", 1);
        int _argIndex = 1;
        _statement.bindString(_argIndex, childId);
        // Cancelling the calling coroutine also cancels the SQLite query through this signal.
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(database, false, _cancellationSignal, new Callable<List<PeriodEntity>>() {
            @Override
            @NonNull
            public List<PeriodEntity> call() {
                final Cursor _cursor = DBUtil.query(database, _statement, false, null);
                try {
                    // Column lookup by name throws if a column is missing, so a schema mismatch
                    // fails loudly instead of reading the wrong field.
                    final int _cursorIndexOfIsEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "isEnabled");
                    final int _cursorIndexOfLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "label");
                    final int _cursorIndexOfDays = CursorUtil.getColumnIndexOrThrow(_cursor, "days");
                    final int _cursorIndexOfChildId = CursorUtil.getColumnIndexOrThrow(_cursor, "childId");
                    // Sized to the row count; a child with no periods yields an empty list.
                    final List<PeriodEntity> _result = new ArrayList<PeriodEntity>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final boolean _tmpIsEnabled;
                        final int _tmp;
                        _tmp = _cursor.getInt(_cursorIndexOfIsEnabled);
                        // Any nonzero stored value reads back as true, so the 1 written for an
                        // enabled period returns true.
                        _tmpIsEnabled = _tmp != 0;
                        final String _tmpLabel;
                        _tmpLabel = _cursor.getString(_cursorIndexOfLabel);
                        final int _tmpDays;
                        _tmpDays = _cursor.getInt(_cursorIndexOfDays);
                        final String _tmpChildId;
                        _tmpChildId = _cursor.getString(_cursorIndexOfChildId);
                        // Constructor arguments follow the entity's order of enabled flag, label,
                        // days and childId, which differs from the cursor index order only by name
                        // lookup.
                        _result.add(new PeriodEntity(_tmpIsEnabled, _tmpLabel, _tmpDays, _tmpChildId));
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    _statement.release();
                }
            }
        }, $completion);
    }

    @Override
    public Flow<List<PeriodEntity>> observe(final String childId) {
        // Kept alive across re-queries, because the flow reruns this same bound statement on each
        // emission.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM PeriodEntity WHERE childId = ?", 1);
        int _argIndex = 1;
        _statement.bindString(_argIndex, childId);
        // Re-emits a new list whenever the PeriodEntity table is marked changed, including writes
        // for other children.
        return CoroutinesRoom.createFlow(database, false, new String[] {
            "PeriodEntity"
        }, new Callable<List<PeriodEntity>>() {
            @Override
            @NonNull
            public List<PeriodEntity> call() {
                final Cursor _cursor = DBUtil.query(database, _statement, false, null);
                try {
                    final int _cursorIndexOfIsEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "isEnabled");
                    final int _cursorIndexOfLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "label");
                    final int _cursorIndexOfDays = CursorUtil.getColumnIndexOrThrow(_cursor, "days");
                    final int _cursorIndexOfChildId = CursorUtil.getColumnIndexOrThrow(_cursor, "childId");
                    final List<PeriodEntity> _result = new ArrayList<PeriodEntity>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final boolean _tmpIsEnabled;
                        final int _tmp;
                        _tmp = _cursor.getInt(_cursorIndexOfIsEnabled);
                        _tmpIsEnabled = _tmp != 0;
                        final String _tmpLabel;
                        _tmpLabel = _cursor.getString(_cursorIndexOfLabel);
                        final int _tmpDays;
                        _tmpDays = _cursor.getInt(_cursorIndexOfDays);
                        final String _tmpChildId;
                        _tmpChildId = _cursor.getString(_cursorIndexOfChildId);
                        _result.add(new PeriodEntity(_tmpIsEnabled, _tmpLabel, _tmpDays, _tmpChildId));
                    }
                    return _result;
                } finally {
                    // Only the cursor is closed here; the statement stays bound for the next
                    // re-query.
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                // Released when the callable is garbage-collected, since the flow may call it any
                // number of times until then.
                _statement.release();
            }
        });
    }

    // Delegates to the interface's default implementation; called inside a transaction.
    private Object __update_updatePeriodsTransaction(String childId, List<PeriodEntity> periods,
            Continuation<? super Unit> arg2) {
        // Passes this DAO as the receiver, so calls the default logic makes back into set or
        // delete run inside the outer transaction.
        return PeriodsDao.DefaultImpls.update(this, childId, periods, arg2);
    }

    @NonNull
    public static List<Class<?>> getRequiredConverters() {
        // Every column maps to an int or String directly, so no type converters are needed.
        return Collections.emptyList();
    }
}
