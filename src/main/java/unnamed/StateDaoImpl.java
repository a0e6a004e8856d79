/*
 * Persists and reads StateEntity rows through SQL. saveRoute inserts or replaces one entity inside
 * a transaction, findRoute maps the first row matching a producer id, and findRoutes maps every
 * row whose producer id is in a list. Writes and reads share one thirteen-column order and the two
 * converter fields, which turn dates into Long timestamps and the movement type into an Integer
 * and back. Each read builds its query and bindings eagerly, then passes a Callable and the
 * continuation to androidx.room.a.b. That Callable closes its cursor and releases its statement
 * when it finishes.
 */
package unnamed;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.annotation.NonNull;

import app.location.RouteRepository;
import app.location.StateEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;

@SuppressWarnings({"unchecked", "deprecation"})
public final class StateDaoImpl implements RouteRepository {
    // This database is used by every method: by the insertion adapter, by the transaction in
    // saveRoute and by the cursor queries in both finds.
    private final RoomDatabase database;

    // Built once in the constructor, it holds the insert SQL and the code that binds a
    // StateEntity's fields to the thirteen parameters.
    private final EntityInsertionAdapter<StateEntity> insertionAdapter;

    // Shared by bind and by both row mappers for response_date, create_date and on_time, so stored
    // timestamps and read dates go through the same conversion.
    private final DateConverter dateConverter = new DateConverter();

    // On write it turns the movement type into the Integer stored in movement_type, and on read
    // toEnum turns it back; both sides null-check the Integer.
    private final EnumConverter movementTypeConverter = new EnumConverter();

    public StateDaoImpl(@NonNull final RoomDatabase database) {
        this.database = database;
        // The anonymous adapter uses this instance's converter fields. Field initializers run
        // before the constructor body, so both converters exist before the adapter can call bind.
        this.insertionAdapter = new EntityInsertionAdapter<StateEntity>(database) {
            @Override
            @NonNull
            protected String createQuery() {
                // OR REPLACE means a row that conflicts on a unique constraint, such as the
                // primary key, is deleted and the new row is inserted instead of the insert
                // failing. The column list fixes parameter positions 1 to 13, and bind must follow
                // them.
                return "INSERT OR REPLACE INTO `StateEntity` (`producer_id`,`response_date`,`create_date`,`stay_safe_zone_id`,`predict_safe_zone_id`,`movement_type`,`is_show_speed`,`is_inactive`,`latitude`,`longitude`,`re_request_delay`,`route_id`,`on_time`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            // Binds each field to the parameter whose position matches the column list; for
            // example, latitude is the ninth column, so it goes to index 9. Nullable values bind
            // SQL NULL when absent, while the two booleans and re_request_delay are bound without
            // a null check.
            @Override
            protected void bind(@NonNull final SqlStatement statement, final StateEntity entity) {
                if (entity.getProducerIdValue() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, entity.getProducerIdValue());
                }
                // If the converter returns a null timestamp, the column is stored as NULL;
                // otherwise the Long is bound as an integer.
                final Long _tmp = dateConverter.toTimestamp(entity.getResponseDateValue());
                if (_tmp == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindLong(2, _tmp);
                }
                final Long _tmp_1 = dateConverter.toTimestamp(entity.getCreateDateValue());
                if (_tmp_1 == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindLong(3, _tmp_1);
                }
                if (entity.getStaySafeZoneIdValue() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindLong(4, entity.getStaySafeZoneIdValue());
                }
                if (entity.getPredictSafeZoneIdValue() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindLong(5, entity.getPredictSafeZoneIdValue());
                }
                // A null Integer from the converter leaves movement_type NULL, and the readers
                // then pass that null back to toEnum.
                final Integer _tmp_2 = movementTypeConverter.fromEnum(entity.getMovementTypeValue());
                if (_tmp_2 == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindLong(6, _tmp_2);
                }
                // Booleans are stored as 1 or 0, and the readers treat any nonzero value as true.
                final int _tmp_3 = entity.isShowSpeedValue() ? 1 : 0;
                statement.bindLong(7, _tmp_3);
                final int _tmp_4 = entity.isInactiveValue() ? 1 : 0;
                statement.bindLong(8, _tmp_4);
                if (entity.getLatitudeValue() == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindDouble(9, entity.getLatitudeValue());
                }
                if (entity.getLongitudeValue() == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindDouble(10, entity.getLongitudeValue());
                }
                // Bound with no null check, unlike the nullable columns around it; the readers
                // likewise read it without isNull.
                statement.bindLong(11, entity.getReRequestDelayValue());
                if (entity.getRouteIdValue() == null) {
                    statement.bindNull(12);
                } else {
                    statement.bindLong(12, entity.getRouteIdValue());
                }
                // on_time goes through the same date conversion as response_date and create_date.
                final Long _tmp_5 = dateConverter.toTimestamp(entity.getOnTimeValue());
                if (_tmp_5 == null) {
                    statement.bindNull(13);
                } else {
                    statement.bindLong(13, _tmp_5);
                }
            }
        };
    }

    // Returns whatever androidx.room.a.c returns for the database, the Callable and the
    // continuation. The entity is written only when that Callable runs.
    @Override
    public Object saveRoute(final StateEntity route,
                            final Continuation<? super Unit> arg1) {
        return androidx.room.a.c(database, true, new Callable<Unit>() {
            @Override
            @NonNull
            public Unit call() {
                // The transaction wraps the single insert. If insert throws,
                // setTransactionSuccessful is skipped, and endTransaction in the finally block
                // ends the transaction without committing it.
                database.beginTransaction();
                try {
                    insertionAdapter.insert(route);
                    database.setTransactionSuccessful();
                    // The Callable is typed to Unit, so it returns the Kotlin unit value.
                    return Unit.INSTANCE;
                } finally {
                    database.endTransaction();
                }
            }
        }, arg1);
    }

    // Builds a one-argument lookup by producer id, then hands a Callable that maps at most one row
    // to androidx.room.a.b, along with a new cancellation signal and the continuation.
    @Override
    public Object findRoute(final String producerId,
                            final Continuation<? super StateEntity> arg1) {
        // The comparison uses =, so a null producerId binds NULL, and in SQL that matches no row;
        // the result is then null.
        final String _sql = "SELECT * FROM StateEntity WHERE producer_id = ?";
        // The statement is acquired for one argument and released in the Callable's finally block,
        // after the cursor is closed.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (producerId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, producerId);
        }
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return androidx.room.a.b(database, false, _cancellationSignal, new Callable<StateEntity>() {
            @Override
            public StateEntity call() {
                // The query runs inside the Callable, so the statement bound above is used only
                // when the Callable runs.
                final Cursor _cursor = DBUtil.query(database, _statement, false, null);
                try {
                    // Column indices are looked up by name once, before any row is read, so the
                    // reads below do not depend on the column order that SELECT * returns.
                    final int _cursorIndexOfProducerId = CursorUtil.getColumnIndexOrThrow(_cursor, "producer_id");
                    final int _cursorIndexOfResponseDate = CursorUtil.getColumnIndexOrThrow(_cursor, "response_date");
                    final int _cursorIndexOfCreateDate = CursorUtil.getColumnIndexOrThrow(_cursor, "create_date");
                    final int _cursorIndexOfStaySafeZoneId = CursorUtil.getColumnIndexOrThrow(_cursor, "stay_safe_zone_id");
                    final int _cursorIndexOfPredictSafeZoneId = CursorUtil.getColumnIndexOrThrow(_cursor, "predict_safe_zone_id");
                    final int _cursorIndexOfMovementType = CursorUtil.getColumnIndexOrThrow(_cursor, "movement_type");
                    final int _cursorIndexOfIsShowSpeed = CursorUtil.getColumnIndexOrThrow(_cursor, "is_show_speed");
                    final int _cursorIndexOfIsInactive = CursorUtil.getColumnIndexOrThrow(_cursor, "is_inactive");
                    final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
                    final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
                    final int _cursorIndexOfReRequestDelay = CursorUtil.getColumnIndexOrThrow(_cursor, "re_request_delay");
                    final int _cursorIndexOfRouteId = CursorUtil.getColumnIndexOrThrow(_cursor, "route_id");
                    final int _cursorIndexOfOnTime = CursorUtil.getColumnIndexOrThrow(_cursor, "on_time");
                    final StateEntity _result;
                    // Only the first row is mapped. If several rows share the producer id the rest
                    // are ignored, and if no row matches the result is null.
                    if (_cursor.moveToFirst()) {
                        final String _tmpProducerId;
                        // Each nullable column is checked with isNull before it is read, because
                        // the primitive cursor getters cannot represent NULL.
                        if (_cursor.isNull(_cursorIndexOfProducerId)) {
                            _tmpProducerId = null;
                        } else {
                            _tmpProducerId = _cursor.getString(_cursorIndexOfProducerId);
                        }
                        final Long _tmp;
                        if (_cursor.isNull(_cursorIndexOfResponseDate)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getLong(_cursorIndexOfResponseDate);
                        }
                        final Date _tmpResponseDate;
                        // The nullable Long goes to the converter, so a NULL column reaches toDate
                        // as null.
                        _tmpResponseDate = dateConverter.toDate(_tmp);
                        final Long _tmp_1;
                        if (_cursor.isNull(_cursorIndexOfCreateDate)) {
                            _tmp_1 = null;
                        } else {
                            _tmp_1 = _cursor.getLong(_cursorIndexOfCreateDate);
                        }
                        final Date _tmpCreateDate;
                        _tmpCreateDate = dateConverter.toDate(_tmp_1);
                        final Long _tmpStaySafeZoneId;
                        if (_cursor.isNull(_cursorIndexOfStaySafeZoneId)) {
                            _tmpStaySafeZoneId = null;
                        } else {
                            _tmpStaySafeZoneId = _cursor.getLong(_cursorIndexOfStaySafeZoneId);
                        }
                        final Long _tmpPredictSafeZoneId;
                        if (_cursor.isNull(_cursorIndexOfPredictSafeZoneId)) {
                            _tmpPredictSafeZoneId = null;
                        } else {
                            _tmpPredictSafeZoneId = _cursor.getLong(_cursorIndexOfPredictSafeZoneId);
                        }
                        final Integer _tmp_2;
                        if (_cursor.isNull(_cursorIndexOfMovementType)) {
                            _tmp_2 = null;
                        } else {
                            _tmp_2 = _cursor.getInt(_cursorIndexOfMovementType);
                        }
                        final MovementType _tmpMovementType;
                        // toEnum gets null for a NULL movement_type, and its result is stored in
                        // the entity unchanged.
                        _tmpMovementType = movementTypeConverter.toEnum(_tmp_2);
                        final boolean _tmpIsShowSpeed;
                        final int _tmp_3;
                        _tmp_3 = _cursor.getInt(_cursorIndexOfIsShowSpeed);
                        // The value is read as an int and compared with zero, so 1 becomes true, 0
                        // becomes false, and any other nonzero value such as 2 is also true.
                        _tmpIsShowSpeed = _tmp_3 != 0;
                        final boolean _tmpIsInactive;
                        final int _tmp_4;
                        _tmp_4 = _cursor.getInt(_cursorIndexOfIsInactive);
                        _tmpIsInactive = _tmp_4 != 0;
                        final Double _tmpLatitude;
                        if (_cursor.isNull(_cursorIndexOfLatitude)) {
                            _tmpLatitude = null;
                        } else {
                            _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
                        }
                        final Double _tmpLongitude;
                        if (_cursor.isNull(_cursorIndexOfLongitude)) {
                            _tmpLongitude = null;
                        } else {
                            _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
                        }
                        final long _tmpReRequestDelay;
                        // Read without an isNull check, matching the bind on write, which has no
                        // null check either.
                        _tmpReRequestDelay = _cursor.getLong(_cursorIndexOfReRequestDelay);
                        final Long _tmpRouteId;
                        if (_cursor.isNull(_cursorIndexOfRouteId)) {
                            _tmpRouteId = null;
                        } else {
                            _tmpRouteId = _cursor.getLong(_cursorIndexOfRouteId);
                        }
                        final Long _tmp_5;
                        if (_cursor.isNull(_cursorIndexOfOnTime)) {
                            _tmp_5 = null;
                        } else {
                            _tmp_5 = _cursor.getLong(_cursorIndexOfOnTime);
                        }
                        final Date _tmpOnTime;
                        _tmpOnTime = dateConverter.toDate(_tmp_5);
                        // The constructor arguments follow the same thirteen-column order as the
                        // insert. A new column must be added to the SQL, to bind and to both
                        // mappers together.
                        _result = new StateEntity(_tmpProducerId,_tmpResponseDate,_tmpCreateDate,_tmpStaySafeZoneId,_tmpPredictSafeZoneId,_tmpMovementType,_tmpIsShowSpeed,_tmpIsInactive,_tmpLatitude,_tmpLongitude,_tmpReRequestDelay,_tmpRouteId,_tmpOnTime);
                    } else {
                        _result = null;
                    }
                    return _result;
                } finally {
                    // This runs even when a column lookup or the mapping throws, so an exception
                    // does not leave the cursor open or the statement held.
                    _cursor.close();
                    _statement.release();
                }
            }
        }, arg1);
    }

    // Builds an IN query sized to the list, then hands a Callable that maps every matching row to
    // androidx.room.a.b, along with a new cancellation signal and the continuation.
    @Override
    public Object findRoutes(final List<String> producerId,
                             final Continuation<? super List<StateEntity>> arg1) {
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("SELECT * FROM StateEntity WHERE producer_id in (");
        // producerId must not be null, since size() is called on it directly.
        final int _inputSize = producerId.size();
        // The placeholder count follows the list size. For example, three ids give SELECT * FROM
        // StateEntity WHERE producer_id in (?,?,?), with the ids bound at indices 1 to 3.
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        // No fixed arguments come before the list, so the argument count equals the list size.
        final int _argCount = 0 + _inputSize;
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        // List order sets the binding order. A null element binds NULL, which matches no row under
        // IN.
        for (String _item : producerId) {
            if (_item == null) {
                _statement.bindNull(_argIndex);
            } else {
                _statement.bindString(_argIndex, _item);
            }
            _argIndex++;
        }
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return androidx.room.a.b(database, false, _cancellationSignal, new Callable<List<StateEntity>>() {
            @Override
            @NonNull
            public List<StateEntity> call() {
                final Cursor _cursor = DBUtil.query(database, _statement, false, null);
                try {
                    final int _cursorIndexOfProducerId = CursorUtil.getColumnIndexOrThrow(_cursor, "producer_id");
                    final int _cursorIndexOfResponseDate = CursorUtil.getColumnIndexOrThrow(_cursor, "response_date");
                    final int _cursorIndexOfCreateDate = CursorUtil.getColumnIndexOrThrow(_cursor, "create_date");
                    final int _cursorIndexOfStaySafeZoneId = CursorUtil.getColumnIndexOrThrow(_cursor, "stay_safe_zone_id");
                    final int _cursorIndexOfPredictSafeZoneId = CursorUtil.getColumnIndexOrThrow(_cursor, "predict_safe_zone_id");
                    final int _cursorIndexOfMovementType = CursorUtil.getColumnIndexOrThrow(_cursor, "movement_type");
                    final int _cursorIndexOfIsShowSpeed = CursorUtil.getColumnIndexOrThrow(_cursor, "is_show_speed");
                    final int _cursorIndexOfIsInactive = CursorUtil.getColumnIndexOrThrow(_cursor, "is_inactive");
                    final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
                    final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
                    final int _cursorIndexOfReRequestDelay = CursorUtil.getColumnIndexOrThrow(_cursor, "re_request_delay");
                    final int _cursorIndexOfRouteId = CursorUtil.getColumnIndexOrThrow(_cursor, "route_id");
                    final int _cursorIndexOfOnTime = CursorUtil.getColumnIndexOrThrow(_cursor, "on_time");
                    // The capacity is set from the row count, so adding each mapped row does not
                    // make the list grow.
                    final List<StateEntity> _result = new ArrayList<StateEntity>(_cursor.getCount());
                    // The cursor starts before the first row, so moveToNext visits each row once.
                    // An empty result gives an empty list, not null.
                    while (_cursor.moveToNext()) {
                        final StateEntity _item_1;
                        final String _tmpProducerId;
                        if (_cursor.isNull(_cursorIndexOfProducerId)) {
                            _tmpProducerId = null;
                        } else {
                            _tmpProducerId = _cursor.getString(_cursorIndexOfProducerId);
                        }
                        final Long _tmp;
                        if (_cursor.isNull(_cursorIndexOfResponseDate)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getLong(_cursorIndexOfResponseDate);
                        }
                        final Date _tmpResponseDate;
                        _tmpResponseDate = dateConverter.toDate(_tmp);
                        final Long _tmp_1;
                        if (_cursor.isNull(_cursorIndexOfCreateDate)) {
                            _tmp_1 = null;
                        } else {
                            _tmp_1 = _cursor.getLong(_cursorIndexOfCreateDate);
                        }
                        final Date _tmpCreateDate;
                        _tmpCreateDate = dateConverter.toDate(_tmp_1);
                        final Long _tmpStaySafeZoneId;
                        if (_cursor.isNull(_cursorIndexOfStaySafeZoneId)) {
                            _tmpStaySafeZoneId = null;
                        } else {
                            _tmpStaySafeZoneId = _cursor.getLong(_cursorIndexOfStaySafeZoneId);
                        }
                        final Long _tmpPredictSafeZoneId;
                        if (_cursor.isNull(_cursorIndexOfPredictSafeZoneId)) {
                            _tmpPredictSafeZoneId = null;
                        } else {
                            _tmpPredictSafeZoneId = _cursor.getLong(_cursorIndexOfPredictSafeZoneId);
                        }
                        final Integer _tmp_2;
                        if (_cursor.isNull(_cursorIndexOfMovementType)) {
                            _tmp_2 = null;
                        } else {
                            _tmp_2 = _cursor.getInt(_cursorIndexOfMovementType);
                        }
                        final MovementType _tmpMovementType;
                        _tmpMovementType = movementTypeConverter.toEnum(_tmp_2);
                        final boolean _tmpIsShowSpeed;
                        final int _tmp_3;
                        _tmp_3 = _cursor.getInt(_cursorIndexOfIsShowSpeed);
                        _tmpIsShowSpeed = _tmp_3 != 0;
                        final boolean _tmpIsInactive;
                        final int _tmp_4;
                        _tmp_4 = _cursor.getInt(_cursorIndexOfIsInactive);
                        _tmpIsInactive = _tmp_4 != 0;
                        final Double _tmpLatitude;
                        if (_cursor.isNull(_cursorIndexOfLatitude)) {
                            _tmpLatitude = null;
                        } else {
                            _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
                        }
                        final Double _tmpLongitude;
                        if (_cursor.isNull(_cursorIndexOfLongitude)) {
                            _tmpLongitude = null;
                        } else {
                            _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
                        }
                        final long _tmpReRequestDelay;
                        _tmpReRequestDelay = _cursor.getLong(_cursorIndexOfReRequestDelay);
                        final Long _tmpRouteId;
                        if (_cursor.isNull(_cursorIndexOfRouteId)) {
                            _tmpRouteId = null;
                        } else {
                            _tmpRouteId = _cursor.getLong(_cursorIndexOfRouteId);
                        }
                        final Long _tmp_5;
                        if (_cursor.isNull(_cursorIndexOfOnTime)) {
                            _tmp_5 = null;
                        } else {
                            _tmp_5 = _cursor.getLong(_cursorIndexOfOnTime);
                        }
                        final Date _tmpOnTime;
                        _tmpOnTime = dateConverter.toDate(_tmp_5);
                        // Uses the same column-to-constructor order as findRoute, so the two
                        // mappers must be kept in step.
                        _item_1 = new StateEntity(_tmpProducerId,_tmpResponseDate,_tmpCreateDate,_tmpStaySafeZoneId,_tmpPredictSafeZoneId,_tmpMovementType,_tmpIsShowSpeed,_tmpIsInactive,_tmpLatitude,_tmpLongitude,_tmpReRequestDelay,_tmpRouteId,_tmpOnTime);
                        _result.add(_item_1);
                    }
                    return _result;
                } finally {
                    // As in findRoute, the cursor is closed and the statement released even if
                    // mapping throws.
                    _cursor.close();
                    _statement.release();
                }
            }
        }, arg1);
    }

    // Returns an empty list; the two converters this class uses are created in its own field
    // initializers.
    @NonNull
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
