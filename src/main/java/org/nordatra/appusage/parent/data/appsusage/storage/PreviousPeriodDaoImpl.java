/*
 * Stores one row per childId and periodDays pair in the PreviousPeriodEntity table, with an
 * optional averageMinutes, and exposes it through suspend calls and a Flow. The writes set, delete
 * and deleteAll run through CoroutinesRoom.execute and wrap their work in beginTransaction,
 * setTransactionSuccessful and endTransaction, so a thrown error rolls the change back. The reads
 * get and observe bind childId and periodDays into an acquired RoomSQLiteQuery and map at most the
 * first matching row back into an entity, giving null when no row matches. update hands the
 * interface's default logic to withTransaction so that all its steps commit together.
 */
package org.nordatra.appusage.parent.data.appsusage.storage;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabaseKt;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;

import kotlin.coroutines.Continuation;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;
import kotlinx.coroutines.flow.Flow;

public final class PreviousPeriodDaoImpl implements PreviousPeriodDao {
    /**
     * Every adapter, statement and transaction below goes through this one database instance.
     */
    private final RoomDatabase database;
    private final EntityInsertionAdapter<PreviousPeriodEntity> insertionAdapter;
    /**
     * Used only by delete(). Although the type also covers updates, this instance only ever issues
     * a DELETE.
     */
    private final EntityDeletionOrUpdateAdapter<PreviousPeriodEntity> deletionAdapter;
    /**
     * Compiled once and reused by deleteAll(). Each acquire must be paired with a release so the
     * statement is free for the next call.
     */
    private final SharedSQLiteStatement clearStatement;

    public PreviousPeriodDaoImpl(@NonNull RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new EntityInsertionAdapter<PreviousPeriodEntity>(database) {
            @Override // EntityInsertionAdapter
            @NonNull
            protected String createQuery() {
                // The placeholder order here must match bind indices 1 to 3 below: childId,
                // periodDays, averageMinutes.
                return "INSERT OR REPLACE INTO `PreviousPeriodEntity` (`childId`,`periodDays`,`averageMinutes`) VALUES (?,?,?)";
            }

            @Override // EntityInsertionAdapter
            protected void bind(@NonNull SupportSQLiteStatement statement, @NonNull PreviousPeriodEntity entity) {
                statement.bindString(1, entity.getChildId());
                statement.bindLong(2, entity.getPeriodDays());
                // averageMinutes is a nullable Integer. A null value is stored as SQL NULL rather
                // than 0, so a missing average stays distinct from an average of zero minutes.
                if (entity.getAverageMinutes() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindLong(3, entity.getAverageMinutes().intValue());
                }
            }
        };
        this.deletionAdapter = new EntityDeletionOrUpdateAdapter<PreviousPeriodEntity>(database) {
            @Override // EntityDeletionAdapter
            @NonNull
            protected String createQuery() {
                // averageMinutes is not compared. An entity with childId "a" and periodDays 7
                // removes the stored row for that pair, whatever average it holds.
                return "DELETE FROM `PreviousPeriodEntity` WHERE `childId` = ? AND `periodDays` = ?";
            }

            @Override // EntityDeletionAdapter
            protected void bind(@NonNull SupportSQLiteStatement statement, @NonNull PreviousPeriodEntity entity) {
                statement.bindString(1, entity.getChildId());
                statement.bindLong(2, entity.getPeriodDays());
            }
        };
        this.clearStatement = new SharedSQLiteStatement(database) {
            @Override // SharedSQLiteStatement
            @NonNull
            public String createQuery() {
                return "DELETE FROM PreviousPeriodEntity";
            }
        };
    }

    @NonNull
    public static List<Class<?>> getRequiredConverters() {
        // Empty because every column maps to a String, int or Integer, and none of these needs a
        // type converter.
        return Collections.emptyList();
    }

    // Runs the interface's default update, called inside a transaction by update().
    private Object updateInternal(final String childId, final int periodDays, final PreviousPeriodEntity previousPeriodEntity, Continuation<? super Unit> continuation) {
        return PreviousPeriodDao.DefaultImpls.update(this, childId, periodDays, previousPeriodEntity, continuation);
    }

    @Override
    public Object delete(final PreviousPeriodEntity previousPeriodEntity, final Continuation<? super Unit> continuation) {
        // Passing true runs the callable on Room's transaction executor rather than the caller's
        // thread. The explicit begin and end pair below then decides whether the change commits or
        // rolls back.
        return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
            @Override // java.util.concurrent.Callable
            @NonNull
            public Unit call() {
                PreviousPeriodDaoImpl.this.database.beginTransaction();
                try {
                    PreviousPeriodDaoImpl.this.deletionAdapter.handle(previousPeriodEntity);
                    PreviousPeriodDaoImpl.this.database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    // This runs even if the delete throws. If setTransactionSuccessful was never
                    // reached, the change is rolled back.
                    PreviousPeriodDaoImpl.this.database.endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    public Object deleteAll(Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
            @Override // java.util.concurrent.Callable
            @NonNull
            public Unit call() {
                // The statement is acquired before the transaction starts and released in the
                // outer finally, so it is handed back even when beginning the transaction or
                // running the delete throws.
                SupportSQLiteStatement statement = PreviousPeriodDaoImpl.this.clearStatement.acquire();
                try {
                    PreviousPeriodDaoImpl.this.database.beginTransaction();
                    try {
                        statement.executeUpdateDelete();
                        PreviousPeriodDaoImpl.this.database.setTransactionSuccessful();
                        return Unit.INSTANCE;
                    } finally {
                        PreviousPeriodDaoImpl.this.database.endTransaction();
                    }
                } finally {
                    PreviousPeriodDaoImpl.this.clearStatement.release(statement);
                }
            }
        }, continuation);
    }

    @Override // org.nordatra.appusage.parent.data.appsusage.storage.PreviousPeriodDao
    public Object get(String childId, int periodDays, Continuation<? super PreviousPeriodEntity> continuation) {
        // The query is built and bound on the caller's thread before the callable runs. The
        // callable releases it once it is done.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM PreviousPeriodEntity WHERE childId = ? AND periodDays = ?", 2);
        query.bindString(1, childId);
        query.bindLong(2, periodDays);
        // false means this read needs no transaction. The cancellation signal lets a cancelled
        // coroutine abort a query that is still running.
        return CoroutinesRoom.execute(this.database, false, DBUtil.createCancellationSignal(), new Callable<PreviousPeriodEntity>() {
            @Override // java.util.concurrent.Callable
            public PreviousPeriodEntity call() {
                Cursor cursor = DBUtil.query(PreviousPeriodDaoImpl.this.database, query, false, null);
                try {
                    int childIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "childId");
                    int periodDaysIndex = CursorUtil.getColumnIndexOrThrow(cursor, "periodDays");
                    int averageMinutesIndex = CursorUtil.getColumnIndexOrThrow(cursor, "averageMinutes");
                    PreviousPeriodEntity previousPeriodEntity = null;
                    Integer averageMinutes = null;
                    // Only the first row is read. If no row matches, moveToFirst returns false and
                    // the method returns null.
                    if (cursor.moveToFirst()) {
                        String string = cursor.getString(childIdIndex);
                        int days = cursor.getInt(periodDaysIndex);
                        // This check is needed because getInt returns 0 for NULL. For example, a
                        // row stored with a null averageMinutes comes back as null, not 0.
                        if (!cursor.isNull(averageMinutesIndex)) {
                            averageMinutes = Integer.valueOf(cursor.getInt(averageMinutesIndex));
                        }
                        previousPeriodEntity = new PreviousPeriodEntity(string, days, averageMinutes);
                    }
                    return previousPeriodEntity;
                } finally {
                    cursor.close();
                    // Releasing returns the query to Room's pool, so it must not be used after
                    // this point.
                    query.release();
                }
            }
        }, continuation);
    }

    @Override // org.nordatra.appusage.parent.data.appsusage.storage.PreviousPeriodDao
    public Flow<PreviousPeriodEntity> observe(String childId, int periodDays) {
        // Bound once here. Every later re-query reuses these same childId and periodDays values.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM PreviousPeriodEntity WHERE childId = ? AND periodDays = ?", 2);
        query.bindString(1, childId);
        query.bindLong(2, periodDays);
        // Room reruns the callable whenever the PreviousPeriodEntity table is invalidated by a
        // write such as set or deleteAll. Deleting the observed row makes the flow emit null.
        // Invalidation is tracked per table, so a write to another childId can cause a repeat
        // emission of an unchanged row.
        return CoroutinesRoom.createFlow(this.database, false, new String[]{"PreviousPeriodEntity"}, new Callable<PreviousPeriodEntity>() {
            @Override // java.util.concurrent.Callable
            public PreviousPeriodEntity call() {
                Cursor cursor = DBUtil.query(PreviousPeriodDaoImpl.this.database, query, false, null);
                try {
                    int childIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "childId");
                    int periodDaysIndex = CursorUtil.getColumnIndexOrThrow(cursor, "periodDays");
                    int averageMinutesIndex = CursorUtil.getColumnIndexOrThrow(cursor, "averageMinutes");
                    PreviousPeriodEntity previousPeriodEntity = null;
                    Integer averageMinutes = null;
                    if (cursor.moveToFirst()) {
                        String string = cursor.getString(childIdIndex);
                        int days = cursor.getInt(periodDaysIndex);
                        if (!cursor.isNull(averageMinutesIndex)) {
                            averageMinutes = Integer.valueOf(cursor.getInt(averageMinutesIndex));
                        }
                        previousPeriodEntity = new PreviousPeriodEntity(string, days, averageMinutes);
                    }
                    return previousPeriodEntity;
                } finally {
                    // Unlike in get(), the query is not released here, because later emissions run
                    // it again.
                    cursor.close();
                }
            }

            // The query is reused for every emission and released only when the callable is collected.
            @Override
            protected void finalize() {
                query.release();
            }
        });
    }

    @Override
    public Object set(final PreviousPeriodEntity previousPeriodEntity, final Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
            @Override // java.util.concurrent.Callable
            @NonNull
            public Unit call() {
                PreviousPeriodDaoImpl.this.database.beginTransaction();
                try {
                    // REPLACE resolves a key conflict by removing the stored row and inserting
                    // this entity, so set overwrites a row with the same key instead of failing.
                    PreviousPeriodDaoImpl.this.insertionAdapter.insert(previousPeriodEntity);
                    PreviousPeriodDaoImpl.this.database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    PreviousPeriodDaoImpl.this.database.endTransaction();
                }
            }
        }, continuation);
    }

    @Override // org.nordatra.appusage.parent.data.appsusage.storage.PreviousPeriodDao
    public Object update(final String childId, final int periodDays, final PreviousPeriodEntity previousPeriodEntity, Continuation<? super Unit> continuation) {
        // withTransaction opens one transaction around the whole default update, so every DAO call
        // it makes commits or rolls back as a unit. The call suspends until that transaction has
        // finished.
        return RoomDatabaseKt.withTransaction(this.database, transactionContinuation -> updateInternal(childId, periodDays, previousPeriodEntity, transactionContinuation), continuation);
    }
}
