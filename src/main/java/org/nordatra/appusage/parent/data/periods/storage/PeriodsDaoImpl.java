package org.nordatra.appusage.parent.data.periods.storage;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.annotation.NonNull;
import androidx.room.f;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;

import unnamed.adb;
import unnamed.fl3;
import unnamed.gl3;
import unnamed.nna;
import unnamed.re2;
import unnamed.s42;
import unnamed.sd4;
import unnamed.una;
import unnamed.xd2;
import unnamed.yec;

/**
 * Room DAO implementation for {@link PeriodEntity} rows.
 */
public final class PeriodsDaoImpl implements PeriodsDao {
    private final nna database;
    private final gl3<PeriodEntity> insertionAdapter;
    private final fl3<PeriodEntity> deletionAdapter;
    private final adb deleteAllStatement;

    public PeriodsDaoImpl(@NonNull nna __db) {
        this.database = __db;
        this.insertionAdapter = new gl3<PeriodEntity>(__db) {
            @Override
            @NonNull
            protected String e() {
                // No id column is written. OR REPLACE overwrites a row only when it clashes on a
                // key or unique constraint, so the table's keys decide which periods count as the
                // same. The bind indexes in i() follow this column order.
                return "INSERT OR REPLACE INTO `PeriodEntity` (`isEnabled`,`label`,`days`,`childId`) VALUES (?,?,?,?)";
            }

            @Override
            protected void i(@NonNull yec statement,
                    @NonNull final PeriodEntity entity) {
                // Stored as 1 or 0. get() and observe() read any nonzero value as true.
                final int _tmp = entity.isEnabled() ? 1 : 0;
                statement.p1(1, _tmp);
                statement.a1(2, entity.getLabel());
                statement.p1(3, entity.getDays());
                statement.a1(4, entity.getChildId());
            }
        };
        this.deletionAdapter = new fl3<PeriodEntity>(__db) {
            @Override
            @NonNull
            protected String e() {
                // Rows are matched on days and childId only. The entity's label and isEnabled play
                // no part, so any row with the same days for that child is removed.
                return "DELETE FROM `PeriodEntity` WHERE `days` = ? AND `childId` = ?";
            }

            @Override
            protected void i(@NonNull yec statement,
                    @NonNull final PeriodEntity entity) {
                statement.p1(1, entity.getDays());
                statement.a1(2, entity.getChildId());
            }
        };
        this.deleteAllStatement = new adb(__db) {
            @Override
            @NonNull
            public String e() {
                return "DELETE FROM PeriodEntity";
            }
        };
    }

    @Override
    public Object set(final List<PeriodEntity> periods,
            final s42<? super Unit> $completion) {
        return androidx.room.a.c(database, true, new Callable<Unit>() {
            @Override
            @NonNull
            public Unit call() {
                // The whole list is written in one try/finally. E() is reached only if every row
                // went in without throwing, and i() runs regardless. An empty list writes nothing.
                database.e();
                try {
                    insertionAdapter.j(periods);
                    database.E();
                    return Unit.INSTANCE;
                } finally {
                    database.i();
                }
            }
        }, $completion);
    }

    @Override
    public Object delete(final List<PeriodEntity> periods,
            final s42<? super Unit> $completion) {
        return androidx.room.a.c(database, true, new Callable<Unit>() {
            @Override
            @NonNull
            public Unit call() {
                // Same pattern as set(): E() follows only a delete pass that did not throw.
                database.e();
                try {
                    deletionAdapter.k(periods);
                    database.E();
                    return Unit.INSTANCE;
                } finally {
                    database.i();
                }
            }
        }, $completion);
    }

    @Override
    public Object deleteAll(final s42<? super Unit> $completion) {
        return androidx.room.a.c(database, true, new Callable<Unit>() {
            @Override
            @NonNull
            public Unit call() {
                // Acquire the shared statement, run it in a transaction, then release it.
                final yec _stmt = deleteAllStatement.b();
                try {
                    database.e();
                    try {
                        _stmt.N();
                        database.E();
                        return Unit.INSTANCE;
                    } finally {
                        database.i();
                    }
                } finally {
                    // The statement is returned in the outer finally, so it goes back even if the
                    // transaction calls throw.
                    deleteAllStatement.h(_stmt);
                }
            }
        }, $completion);
    }

    @Override
    public Object update(final String childId, final List<PeriodEntity> periods,
            final s42<? super Unit> $completion) {
        // The lambda passes __cont, its own continuation, to the default interface logic.
        return f.d(database, (__cont) -> __update_updatePeriodsTransaction(childId, periods, __cont), $completion);
    }

    @Override
    public Object get(final String childId,
            final s42<? super List<PeriodEntity>> $completion) {
        // Only rows for the bound childId are returned. No rows give an empty list.
        final una _statement = una.f("SELECT * FROM PeriodEntity WHERE childId = ?", 1);
        int _argIndex = 1;
        _statement.a1(_argIndex, childId);
        final CancellationSignal _cancellationSignal = re2.a();
        return androidx.room.a.b(database, false, _cancellationSignal, new Callable<List<PeriodEntity>>() {
            @Override
            @NonNull
            public List<PeriodEntity> call() {
                final Cursor _cursor = re2.c(database, _statement, false, null);
                try {
                    // Column positions are resolved by name once per query, so they do not depend
                    // on the table's column order.
                    final int _cursorIndexOfIsEnabled = xd2.d(_cursor, "isEnabled");
                    final int _cursorIndexOfLabel = xd2.d(_cursor, "label");
                    final int _cursorIndexOfDays = xd2.d(_cursor, "days");
                    final int _cursorIndexOfChildId = xd2.d(_cursor, "childId");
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
                        // The constructor arguments follow the INSERT column order: isEnabled,
                        // label, days, childId.
                        _result.add(new PeriodEntity(_tmpIsEnabled, _tmpLabel, _tmpDays, _tmpChildId));
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    // This statement is used for one query, so it is released along with the
                    // cursor.
                    _statement.i();
                }
            }
        }, $completion);
    }

    @Override
    public sd4<List<PeriodEntity>> observe(final String childId) {
        final una _statement = una.f("SELECT * FROM PeriodEntity WHERE childId = ?", 1);
        int _argIndex = 1;
        _statement.a1(_argIndex, childId);
        return androidx.room.a.a(database, false, new String[] {
            "PeriodEntity"
        }, new Callable<List<PeriodEntity>>() {
            @Override
            @NonNull
            public List<PeriodEntity> call() {
                // This callable can run repeatedly on the same _statement, so only the cursor is
                // closed each time.
                final Cursor _cursor = re2.c(database, _statement, false, null);
                try {
                    final int _cursorIndexOfIsEnabled = xd2.d(_cursor, "isEnabled");
                    final int _cursorIndexOfLabel = xd2.d(_cursor, "label");
                    final int _cursorIndexOfDays = xd2.d(_cursor, "days");
                    final int _cursorIndexOfChildId = xd2.d(_cursor, "childId");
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
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                // The shared statement is released only when the callable itself is finalized.
                _statement.i();
            }
        });
    }

    // Delegates to the interface's default implementation; called inside a transaction.
    private Object __update_updatePeriodsTransaction(String childId, List<PeriodEntity> periods,
            s42<? super Unit> arg2) {
        return PeriodsDao.DefaultImpls.update(this, childId, periods, arg2);
    }

    @NonNull
    public static List<Class<?>> getRequiredConverters() {
        // The list is empty because each field is bound directly as a number or a string.
        return Collections.emptyList();
    }
}
