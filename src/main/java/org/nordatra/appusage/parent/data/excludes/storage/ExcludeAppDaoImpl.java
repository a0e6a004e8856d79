package org.nordatra.appusage.parent.data.excludes.storage;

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
 * Room DAO implementation for {@link ExcludeAppEntity} rows.
 */
public final class ExcludeAppDaoImpl implements ExcludeAppDao {
    private final nna database;
    private final gl3<ExcludeAppEntity> insertionAdapter;
    private final fl3<ExcludeAppEntity> deletionAdapter;
    private final adb deleteAllStatement;

    public ExcludeAppDaoImpl(@NonNull nna __db) {
        this.database = __db;
        this.insertionAdapter = new gl3<ExcludeAppEntity>(__db) {
            @Override
            @NonNull
            protected String e() {
                // Columns and placeholders are matched by position. The bind indexes in i() must
                // follow this exact column order, so adding or moving a column means changing
                // both. OR REPLACE makes a row that clashes on a key or unique constraint
                // overwrite the stored row instead of failing, so set() also updates existing
                // rows.
                return "INSERT OR REPLACE INTO `ExcludeAppEntity` (`id`,`storeId`,`iconUrl`,`name`,`categoryId`,`isExcluded`,`isRecommended`,`childId`,`ageRate`,`ageColor`) VALUES (?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            protected void i(@NonNull yec statement,
                    @NonNull final ExcludeAppEntity entity) {
                statement.p1(1, entity.getId());
                statement.a1(2, entity.getStoreId());
                statement.a1(3, entity.getIconUrl());
                statement.a1(4, entity.getName());
                statement.p1(5, entity.getCategoryId());
                // Booleans are stored as 1 or 0. The readers in get() and observe() treat any
                // nonzero value as true.
                final int _tmp = entity.isExcluded() ? 1 : 0;
                statement.p1(6, _tmp);
                final int _tmp_1 = entity.isRecommended() ? 1 : 0;
                statement.p1(7, _tmp_1);
                statement.a1(8, entity.getChildId());
                // ageRate and ageColor are the only fields checked for null here. The readers map
                // a NULL column back to null with isNull, so both sides must change together if
                // either column stops being nullable.
                if (entity.getAgeRate() == null) {
                    statement.J1(9);
                } else {
                    statement.p1(9, entity.getAgeRate());
                }
                if (entity.getAgeColor() == null) {
                    statement.J1(10);
                } else {
                    statement.a1(10, entity.getAgeColor());
                }
            }
        };
        this.deletionAdapter = new fl3<ExcludeAppEntity>(__db) {
            @Override
            @NonNull
            protected String e() {
                // Rows are matched on id and childId only, and the entity's other fields are
                // ignored. An entity with no matching row deletes nothing and raises no error.
                return "DELETE FROM `ExcludeAppEntity` WHERE `id` = ? AND `childId` = ?";
            }

            @Override
            protected void i(@NonNull yec statement,
                    @NonNull final ExcludeAppEntity entity) {
                statement.p1(1, entity.getId());
                statement.a1(2, entity.getChildId());
            }
        };
        this.deleteAllStatement = new adb(__db) {
            @Override
            @NonNull
            public String e() {
                return "DELETE FROM ExcludeAppEntity";
            }
        };
    }

    @Override
    public Object set(final List<ExcludeAppEntity> apps,
            final s42<? super Unit> $completion) {
        // The whole list is written inside one try/finally. E() is reached only if every insert
        // returned without throwing, and i() runs either way. An empty list still runs the block
        // and writes nothing.
        return androidx.room.a.c(database, true, new Callable<Unit>() {
            @Override
            @NonNull
            public Unit call() {
                database.e();
                try {
                    insertionAdapter.j(apps);
                    database.E();
                    return Unit.INSTANCE;
                } finally {
                    database.i();
                }
            }
        }, $completion);
    }

    @Override
    public Object delete(final List<ExcludeAppEntity> apps,
            final s42<? super Unit> $completion) {
        // Same pattern as set(): E() follows only a delete pass that did not throw, and i() always
        // runs.
        return androidx.room.a.c(database, true, new Callable<Unit>() {
            @Override
            @NonNull
            public Unit call() {
                database.e();
                try {
                    deletionAdapter.k(apps);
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
                    // The statement is returned in the outer finally, so it goes back even when
                    // the transaction calls throw.
                    deleteAllStatement.h(_stmt);
                }
            }
        }, $completion);
    }

    @Override
    public Object excludeApps(final String childId, final List<Long> appIds,
            final s42<? super Unit> $completion) {
        // The lambda forwards to the interface's default logic using __cont, the continuation it
        // is handed, not $completion.
        return f.d(database, (__cont) -> __excludeApps_excludeAppsTransaction(childId, appIds, __cont), $completion);
    }

    @Override
    public Object update(final String childId, final List<ExcludeAppEntity> apps,
            final s42<? super Unit> $completion) {
        return f.d(database, (__cont) -> __update_updateExcludeAppsTransaction(childId, apps, __cont), $completion);
    }

    @Override
    public Object get(final String childId,
            final s42<? super List<ExcludeAppEntity>> $completion) {
        // Only rows for the bound childId are returned. A child with no rows gets an empty list,
        // not null.
        final una _statement = una.f("SELECT * FROM ExcludeAppEntity WHERE childId = ?", 1);
        int _argIndex = 1;
        _statement.a1(_argIndex, childId);
        final CancellationSignal _cancellationSignal = re2.a();
        return androidx.room.a.b(database, false, _cancellationSignal, new Callable<List<ExcludeAppEntity>>() {
            @Override
            @NonNull
            public List<ExcludeAppEntity> call() {
                final Cursor _cursor = re2.c(database, _statement, false, null);
                try {
                    // Column positions are looked up by name once per query, so they stay right
                    // even if the table's column order differs from the entity's field order.
                    final int _cursorIndexOfId = xd2.d(_cursor, "id");
                    final int _cursorIndexOfStoreId = xd2.d(_cursor, "storeId");
                    final int _cursorIndexOfIconUrl = xd2.d(_cursor, "iconUrl");
                    final int _cursorIndexOfName = xd2.d(_cursor, "name");
                    final int _cursorIndexOfCategoryId = xd2.d(_cursor, "categoryId");
                    final int _cursorIndexOfIsExcluded = xd2.d(_cursor, "isExcluded");
                    final int _cursorIndexOfIsRecommended = xd2.d(_cursor, "isRecommended");
                    final int _cursorIndexOfChildId = xd2.d(_cursor, "childId");
                    final int _cursorIndexOfAgeRate = xd2.d(_cursor, "ageRate");
                    final int _cursorIndexOfAgeColor = xd2.d(_cursor, "ageColor");
                    // The list is pre-sized to the row count, so it never grows while the loop
                    // fills it.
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
                        // The constructor arguments follow the same order as the INSERT column
                        // list.
                        _result.add(new ExcludeAppEntity(_tmpId, _tmpStoreId, _tmpIconUrl, _tmpName, _tmpCategoryId, _tmpIsExcluded, _tmpIsRecommended, _tmpChildId, _tmpAgeRate, _tmpAgeColor));
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    // This statement serves one query only, so it is released together with the
                    // cursor.
                    _statement.i();
                }
            }
        }, $completion);
    }

    @Override
    public sd4<List<ExcludeAppEntity>> observe(final String childId) {
        final una _statement = una.f("SELECT * FROM ExcludeAppEntity WHERE childId = ?", 1);
        int _argIndex = 1;
        _statement.a1(_argIndex, childId);
        return androidx.room.a.a(database, false, new String[] {
            "ExcludeAppEntity"
        }, new Callable<List<ExcludeAppEntity>>() {
            @Override
            @NonNull
            public List<ExcludeAppEntity> call() {
                // Unlike get(), this callable may run many times on the same _statement. Only the
                // cursor is closed per run, and the statement stays open.
                final Cursor _cursor = re2.c(database, _statement, false, null);
                try {
                    final int _cursorIndexOfId = xd2.d(_cursor, "id");
                    final int _cursorIndexOfStoreId = xd2.d(_cursor, "storeId");
                    final int _cursorIndexOfIconUrl = xd2.d(_cursor, "iconUrl");
                    final int _cursorIndexOfName = xd2.d(_cursor, "name");
                    final int _cursorIndexOfCategoryId = xd2.d(_cursor, "categoryId");
                    final int _cursorIndexOfIsExcluded = xd2.d(_cursor, "isExcluded");
                    final int _cursorIndexOfIsRecommended = xd2.d(_cursor, "isRecommended");
                    final int _cursorIndexOfChildId = xd2.d(_cursor, "childId");
                    final int _cursorIndexOfAgeRate = xd2.d(_cursor, "ageRate");
                    final int _cursorIndexOfAgeColor = xd2.d(_cursor, "ageColor");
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
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                // Release waits until the callable is finalized, because every run reuses the one
                // statement.
                _statement.i();
            }
        });
    }

    // Delegates to the interface's default implementation; called inside a transaction.
    private Object __update_updateExcludeAppsTransaction(String childId,
            List<ExcludeAppEntity> apps, s42<? super Unit> arg2) {
        return ExcludeAppDao.DefaultImpls.update(this, childId, apps, arg2);
    }

    // Delegates to the interface's default implementation; called inside a transaction.
    private Object __excludeApps_excludeAppsTransaction(String childId, List<Long> appIds,
            s42<? super Unit> arg2) {
        return ExcludeAppDao.DefaultImpls.excludeApps(this, childId, appIds, arg2);
    }

    @NonNull
    public static List<Class<?>> getRequiredConverters() {
        // The list is empty because every field is bound directly as a number or a string.
        return Collections.emptyList();
    }
}
