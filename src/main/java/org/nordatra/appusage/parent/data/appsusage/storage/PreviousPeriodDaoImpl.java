package org.nordatra.appusage.parent.data.appsusage.storage;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabaseKt;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;

import unnamed.Continuation;
import unnamed.CursorUtil;
import unnamed.DBUtil;
import unnamed.EntityDeletionAdapter;
import unnamed.EntityInsertionAdapter;
import unnamed.RoomDatabase;
import unnamed.RoomSQLiteQuery;
import unnamed.SharedSQLiteStatement;
import unnamed.SqlStatement;
import unnamed.Flow;

/**
 * Data access for PreviousPeriodEntity rows. get, observe and delete all address a row by childId
 * and periodDays together.
 */
public final class PreviousPeriodDaoImpl implements PreviousPeriodDao {
    private final RoomDatabase database;
    private final EntityInsertionAdapter<PreviousPeriodEntity> insertionAdapter;
    private final EntityDeletionAdapter<PreviousPeriodEntity> deletionAdapter;
    private final SharedSQLiteStatement clearStatement;

    public PreviousPeriodDaoImpl(@NonNull RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new EntityInsertionAdapter<PreviousPeriodEntity>(database) {
            @Override // unnamed.EntityInsertionAdapter
            @NonNull
            protected String e() {
                // OR REPLACE makes set() overwrite a row that clashes on a unique key instead of
                // failing. This gives set() upsert behaviour.
                return "INSERT OR REPLACE INTO `PreviousPeriodEntity` (`childId`,`periodDays`,`averageMinutes`) VALUES (?,?,?)";
            }

            @Override // unnamed.EntityInsertionAdapter
            protected void i(@NonNull SqlStatement statement, @NonNull PreviousPeriodEntity entity) {
                // Bind positions start at 1 and must follow the column order in the INSERT text
                // above.
                statement.a1(1, entity.getChildId());
                statement.p1(2, entity.getPeriodDays());
                // averageMinutes is a nullable Integer, and calling intValue() on null would
                // throw. The empty case therefore takes its own bind call, and get/observe read it
                // back as null.
                if (entity.getAverageMinutes() == null) {
                    statement.J1(3);
                } else {
                    statement.p1(3, entity.getAverageMinutes().intValue());
                }
            }
        };
        this.deletionAdapter = new EntityDeletionAdapter<PreviousPeriodEntity>(database) {
            @Override // unnamed.EntityDeletionAdapter
            @NonNull
            protected String e() {
                // Only childId and periodDays are matched. Any entity with the same pair removes
                // the stored row, whatever its averageMinutes.
                return "DELETE FROM `PreviousPeriodEntity` WHERE `childId` = ? AND `periodDays` = ?";
            }

            @Override // unnamed.EntityDeletionAdapter
            protected void i(@NonNull SqlStatement statement, @NonNull PreviousPeriodEntity entity) {
                statement.a1(1, entity.getChildId());
                statement.p1(2, entity.getPeriodDays());
            }
        };
        this.clearStatement = new SharedSQLiteStatement(database) {
            @Override // unnamed.SharedSQLiteStatement
            @NonNull
            public String e() {
                // With no WHERE clause, deleteAll() removes the rows of every child, not just one.
                return "DELETE FROM PreviousPeriodEntity";
            }
        };
    }

    @NonNull
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    // Runs the interface's default update, called inside a transaction by update().
    private Object updateInternal(final String childId, final int periodDays, final PreviousPeriodEntity previousPeriodEntity, Continuation<? super Unit> continuation) {
        return PreviousPeriodDao.DefaultImpls.update(this, childId, periodDays, previousPeriodEntity, continuation);
    }

    @Override
    public Object delete(final PreviousPeriodEntity previousPeriodEntity, final Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
            @Override // java.util.concurrent.Callable
            @NonNull
            public Unit call() {
                // The finally guarantees i() follows e() even when the delete throws. E() is
                // reached only when the delete returns normally.
                PreviousPeriodDaoImpl.this.database.e();
                try {
                    PreviousPeriodDaoImpl.this.deletionAdapter.j(previousPeriodEntity);
                    PreviousPeriodDaoImpl.this.database.E();
                    return Unit.INSTANCE;
                } finally {
                    PreviousPeriodDaoImpl.this.database.i();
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
                // The statement is handed back in the outer finally. That runs after the inner
                // finally, so it is returned on success and on failure alike.
                SqlStatement statement = PreviousPeriodDaoImpl.this.clearStatement.b();
                try {
                    PreviousPeriodDaoImpl.this.database.e();
                    try {
                        statement.N();
                        PreviousPeriodDaoImpl.this.database.E();
                        return Unit.INSTANCE;
                    } finally {
                        PreviousPeriodDaoImpl.this.database.i();
                    }
                } finally {
                    PreviousPeriodDaoImpl.this.clearStatement.h(statement);
                }
            }
        }, continuation);
    }

    @Override // org.nordatra.appusage.parent.data.appsusage.storage.PreviousPeriodDao
    public Object get(String childId, int periodDays, Continuation<? super PreviousPeriodEntity> continuation) {
        final RoomSQLiteQuery query = RoomSQLiteQuery.f("SELECT * FROM PreviousPeriodEntity WHERE childId = ? AND periodDays = ?", 2);
        query.a1(1, childId);
        query.p1(2, periodDays);
        // false is Room's inTransaction flag. Reads here run outside a transaction, while every
        // write passes true.
        return CoroutinesRoom.execute(this.database, false, DBUtil.a(), new Callable<PreviousPeriodEntity>() {
            @Override // java.util.concurrent.Callable
            public PreviousPeriodEntity call() {
                Cursor cursor = DBUtil.c(PreviousPeriodDaoImpl.this.database, query, false, null);
                try {
                    int childIdIndex = CursorUtil.d(cursor, "childId");
                    int periodDaysIndex = CursorUtil.d(cursor, "periodDays");
                    int averageMinutesIndex = CursorUtil.d(cursor, "averageMinutes");
                    PreviousPeriodEntity previousPeriodEntity = null;
                    Integer averageMinutes = null;
                    // Only the first row is read. No match yields null, and any further matching
                    // rows are ignored.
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
                    cursor.close();
                    // This query is one-shot, so it is released as soon as its single read is
                    // done.
                    query.i();
                }
            }
        }, continuation);
    }

    @Override // org.nordatra.appusage.parent.data.appsusage.storage.PreviousPeriodDao
    public Flow<PreviousPeriodEntity> observe(String childId, int periodDays) {
        final RoomSQLiteQuery query = RoomSQLiteQuery.f("SELECT * FROM PreviousPeriodEntity WHERE childId = ? AND periodDays = ?", 2);
        query.a1(1, childId);
        query.p1(2, periodDays);
        // Room re-runs the callable whenever PreviousPeriodEntity changes, so the Flow emits again
        // on any write to the table. It emits null while no row matches the pair.
        return CoroutinesRoom.createFlow(this.database, false, new String[]{"PreviousPeriodEntity"}, new Callable<PreviousPeriodEntity>() {
            @Override // java.util.concurrent.Callable
            public PreviousPeriodEntity call() {
                Cursor cursor = DBUtil.c(PreviousPeriodDaoImpl.this.database, query, false, null);
                try {
                    int childIdIndex = CursorUtil.d(cursor, "childId");
                    int periodDaysIndex = CursorUtil.d(cursor, "periodDays");
                    int averageMinutesIndex = CursorUtil.d(cursor, "averageMinutes");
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
                    // Only the cursor is closed per emission. The query must stay bound because
                    // every re-run reuses it.
                    cursor.close();
                }
            }

            // The query is reused for every emission and released only when the callable is collected.
            @Override
            protected void finalize() {
                query.i();
            }
        });
    }

    @Override
    public Object set(final PreviousPeriodEntity previousPeriodEntity, final Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
            @Override // java.util.concurrent.Callable
            @NonNull
            public Unit call() {
                PreviousPeriodDaoImpl.this.database.e();
                try {
                    PreviousPeriodDaoImpl.this.insertionAdapter.k(previousPeriodEntity);
                    PreviousPeriodDaoImpl.this.database.E();
                    return Unit.INSTANCE;
                } finally {
                    PreviousPeriodDaoImpl.this.database.i();
                }
            }
        }, continuation);
    }

    @Override // org.nordatra.appusage.parent.data.appsusage.storage.PreviousPeriodDao
    public Object update(final String childId, final int periodDays, final PreviousPeriodEntity previousPeriodEntity, Continuation<? super Unit> continuation) {
        // withTransaction makes all steps of the default update commit or roll back as one unit.
        return RoomDatabaseKt.withTransaction(this.database, transactionContinuation -> updateInternal(childId, periodDays, previousPeriodEntity, transactionContinuation), continuation);
    }
}
