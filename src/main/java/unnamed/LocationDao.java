/*
 * Stores and reads location records and their coordinate points in two SQL tables, LocationEntity
 * and CoordinateEntity, linked by producer_id. The constructor builds one insert adapter per table
 * and a delete adapter for locations, each pairing an SQL string from e() with an i() that fills
 * its placeholders from an entity; the save and delete methods wrap one adapter call in a
 * Callable. The fetch methods read location rows, collect their distinct producer ids, let
 * loadCoordinates fill one list per id with a second IN query, then pair each location with its
 * list as a LocationRelation.
 */
package unnamed;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.annotation.NonNull;

import app.location.CoordinateEntity;
import app.location.CoordinateSyncer;
import app.location.LocationEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

import kotlin.Unit;

/**
 * Overrides CoordinateSyncer's data methods; syncRoute is overridden here, yet the inherited
 * version is still reached through insertLocationWithCoordinates.
 */
public final class LocationDao extends CoordinateSyncer {

    /**
     * The converters are instance fields read both by the adapters' i() methods and by the cursor
     * loops, so a value written with toTimestamp, toIndex or toOrdinal is read back with the
     * matching fromTimestamp, fromIndex or fromOrdinal of the same object.
     */
    private final DateConverter dateConverter = new DateConverter();
    private final ActivityIndexConverter activityConverter = new ActivityIndexConverter();
    private final SolverValueConverter sourceConverter = new SolverValueConverter();
    /**
     * Passed to every adapter and used for every query and for the calls that bracket each
     * Callable's work.
     */
    private final nna database;
    private final gl3<LocationEntity> locationInsertAdapter;
    private final gl3<CoordinateEntity> coordinateInsertAdapter;
    /**
     * Deletes by producer_id alone, so the other fields of the entity handed to it play no part.
     */
    private final fl3<LocationEntity> locationDeleteAdapter;

    public LocationDao(@NonNull final nna __db) {
        this.database = __db;
        // The anonymous adapters read dateConverter, activityConverter and sourceConverter through
        // the enclosing instance; those fields are initialised before this constructor body runs,
        // so they are never null here.
        this.locationInsertAdapter = new gl3<LocationEntity>(__db) {
            @Override
            @NonNull
            protected String e() {
                // INSERT OR REPLACE makes a row that conflicts on a unique key replace the stored
                // one instead of failing, so saving the same record twice leaves one row. The
                // fourteen placeholders follow the column list, and the first argument of each
                // call in i() is that 1-based position.
                return "INSERT OR REPLACE INTO `LocationEntity` (`producer_id`,`response_date`,`accuracy`,`speed`,`steps_total`,`steps_day`,`battery`,`milliseconds_to_next_coordinate`,`altitude`,`course`,`activity`,`wifi_name`,`wifi_mac`,`wifi_signal_strength`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            protected void i(@NonNull final yec statement,
                    final LocationEntity entity) {
                // producer_id, wifi_name, wifi_mac and wifi_signal_strength may be null, so each
                // takes a separate call on null instead of being handed to the typed call.
                if (entity.getProducerIdValue() == null) {
                    statement.J1(1);
                } else {
                    statement.a1(1, entity.getProducerIdValue());
                }
                final Long _tmp;
                // The converted Long is null-checked, so a null result from toTimestamp goes the
                // null way.
                _tmp = dateConverter.toTimestamp(entity.getResponseDateValue());
                if (_tmp == null) {
                    statement.J1(2);
                } else {
                    statement.p1(2, _tmp);
                }
                statement.p1(3, entity.getAccuracyValue());
                statement.c(4, entity.getSpeedValue());
                statement.p1(5, entity.getStepsTotalValue());
                statement.p1(6, entity.getStepsDayValue());
                statement.p1(7, entity.getBatteryValue());
                statement.p1(8, entity.getMillisecondsToNextCoordinateValue());
                statement.c(9, entity.getAltitudeValue());
                statement.p1(10, entity.getCourse());
                final int _tmp_1;
                // The activity is stored as the int from toIndex and read back through fromIndex
                // in the fetch methods.
                _tmp_1 = activityConverter.toIndex(entity.getActivityValue());
                statement.p1(11, _tmp_1);
                if (entity.getWifiNameValue() == null) {
                    statement.J1(12);
                } else {
                    statement.a1(12, entity.getWifiNameValue());
                }
                if (entity.getWifiMacValue() == null) {
                    statement.J1(13);
                } else {
                    statement.a1(13, entity.getWifiMacValue());
                }
                // The Integer is unboxed only after the null check; intValue() on a null would
                // throw NullPointerException.
                if (entity.getWifiSignalStrengthValue() == null) {
                    statement.J1(14);
                } else {
                    statement.p1(14, entity.getWifiSignalStrengthValue().intValue());
                }
            }
        };
        this.coordinateInsertAdapter = new gl3<CoordinateEntity>(__db) {
            @Override
            @NonNull
            protected String e() {
                // nullif(?, 0) means an id of 0 is written as NULL rather than as a literal zero;
                // any other id, say 42, is written as given, and OR REPLACE then overwrites a row
                // that already holds a conflicting unique key.
                return "INSERT OR REPLACE INTO `CoordinateEntity` (`id`,`producer_id`,`date`,`latitude`,`longitude`,`source`) VALUES (nullif(?, 0),?,?,?,?,?)";
            }

            @Override
            protected void i(@NonNull final yec statement,
                    final CoordinateEntity entity) {
                statement.p1(1, entity.getIdValue());
                if (entity.getProducerIdValue() == null) {
                    statement.J1(2);
                } else {
                    statement.a1(2, entity.getProducerIdValue());
                }
                final Long _tmp;
                _tmp = dateConverter.toTimestamp(entity.getDateValue());
                if (_tmp == null) {
                    statement.J1(3);
                } else {
                    statement.p1(3, _tmp);
                }
                statement.c(4, entity.getLatitudeValue());
                statement.c(5, entity.getLongitudeValue());
                final int _tmp_1;
                // The source is stored as the int from toOrdinal and restored with fromOrdinal in
                // loadCoordinates.
                _tmp_1 = sourceConverter.toOrdinal(entity.getSourceValue());
                statement.p1(6, _tmp_1);
            }
        };
        this.locationDeleteAdapter = new fl3<LocationEntity>(__db) {
            @Override
            @NonNull
            protected String e() {
                // Removes every LocationEntity row with that producer id, not only one. Under SQL
                // rules = NULL is never true, so an entity whose producer id is null deletes
                // nothing.
                return "DELETE FROM `LocationEntity` WHERE `producer_id` = ?";
            }

            @Override
            protected void i(@NonNull final yec statement,
                    final LocationEntity entity) {
                if (entity.getProducerIdValue() == null) {
                    statement.J1(1);
                } else {
                    statement.a1(1, entity.getProducerIdValue());
                }
            }
        };
    }

    /**
     * Runs one insert of the coordinate inside a Callable. database.e() comes before the try and
     * database.i() sits in finally, so the latter runs on every exit, including when the adapter
     * call throws; database.E() is reached only after the insert returns normally. saveRouteInfo
     * and deleteRouteInfo repeat this shape.
     */
    @Override
    public Object saveCoordinate(final CoordinateEntity coordinate,
            s42<? super Unit> $completion) {
        return androidx.room.a.c(database, true, new Callable<Unit>() {
            @Override
            @NonNull
            public Unit call() {
                database.e();
                try {
                    coordinateInsertAdapter.k(coordinate);
                    database.E();
                    return Unit.INSTANCE;
                } finally {
                    database.i();
                }
            }
        }, $completion);
    }

    /**
     * Same bracket as saveCoordinate with the location insert; because of OR REPLACE, an existing
     * row that conflicts on a unique key is overwritten.
     */
    @Override
    public Object saveRouteInfo(final LocationEntity locationEntity,
            s42<? super Unit> $completion) {
        return androidx.room.a.c(database, true, new Callable<Unit>() {
            @Override
            @NonNull
            public Unit call() {
                database.e();
                try {
                    locationInsertAdapter.k(locationEntity);
                    database.E();
                    return Unit.INSTANCE;
                } finally {
                    database.i();
                }
            }
        }, $completion);
    }

    /**
     * Same bracket as saveCoordinate with the delete adapter; CoordinateEntity rows with the same
     * producer id are not touched by this statement.
     */
    @Override
    public Object deleteRouteInfo(final LocationEntity locationEntity,
            s42<? super Unit> $completion) {
        return androidx.room.a.c(database, true, new Callable<Unit>() {
            @Override
            @NonNull
            public Unit call() {
                database.e();
                try {
                    locationDeleteAdapter.j(locationEntity);
                    database.E();
                    return Unit.INSTANCE;
                } finally {
                    database.i();
                }
            }
        }, $completion);
    }

    /**
     * Loads the first location row for producerId together with all its coordinates, or null when
     * no row matches. The cursor is walked twice: first to put each non-null producer id into
     * _collectionCoordinates with an empty list, then, after loadCoordinates has filled those
     * lists, to build the result from the first row. For "p1" with one location row and three
     * coordinate rows, the first pass puts "p1" with an empty list, loadCoordinates appends the
     * three coordinates, and the result pairs that row with them.
     */
    @Override
    public Object fetchRoute(final String producerId,
            s42<? super LocationRelation> $completion) {
        final String _sql = "SELECT * FROM LocationEntity WHERE producer_id = ?";
        final una _statement = una.f(_sql, 1);
        int _argIndex = 1;
        // A null producerId takes the null branch; producer_id = NULL is never true in SQL, so the
        // query returns no rows and the method yields null.
        if (producerId == null) {
            _statement.J1(_argIndex);
        } else {
            _statement.a1(_argIndex, producerId);
        }
        final CancellationSignal _cancellationSignal = re2.a();
        return androidx.room.a.b(database, true, _cancellationSignal, new Callable<LocationRelation>() {
            @Override
            public LocationRelation call() {
                database.e();
                try {
                    final Cursor _cursor = re2.c(database, _statement, true, null);
                    try {
                        // Column positions are looked up by name once, before either pass, and
                        // reused for every row.
                        final int _cursorIndexOfProducerId = xd2.d(_cursor, "producer_id");
                        final int _cursorIndexOfResponseDate = xd2.d(_cursor, "response_date");
                        final int _cursorIndexOfAccuracy = xd2.d(_cursor, "accuracy");
                        final int _cursorIndexOfSpeed = xd2.d(_cursor, "speed");
                        final int _cursorIndexOfStepsTotal = xd2.d(_cursor, "steps_total");
                        final int _cursorIndexOfStepsDay = xd2.d(_cursor, "steps_day");
                        final int _cursorIndexOfBattery = xd2.d(_cursor, "battery");
                        final int _cursorIndexOfMillisecondsToNextCoordinate = xd2.d(_cursor, "milliseconds_to_next_coordinate");
                        final int _cursorIndexOfAltitude = xd2.d(_cursor, "altitude");
                        final int _cursorIndexOfCourse = xd2.d(_cursor, "course");
                        final int _cursorIndexOfActivity = xd2.d(_cursor, "activity");
                        final int _cursorIndexOfWifiName = xd2.d(_cursor, "wifi_name");
                        final int _cursorIndexOfWifiMac = xd2.d(_cursor, "wifi_mac");
                        final int _cursorIndexOfWifiSignalStrength = xd2.d(_cursor, "wifi_signal_strength");
                        final rz<String, ArrayList<CoordinateEntity>> _collectionCoordinates = new rz<>();
                        while (_cursor.moveToNext()) {
                            final String _tmpKey;
                            if (_cursor.isNull(_cursorIndexOfProducerId)) {
                                _tmpKey = null;
                            } else {
                                _tmpKey = _cursor.getString(_cursorIndexOfProducerId);
                            }
                            // Null ids are left out, and containsKey keeps the first list for an
                            // id, so several rows sharing a producer id share one list.
                            if (_tmpKey != null) {
                                if (!_collectionCoordinates.containsKey(_tmpKey)) {
                                    _collectionCoordinates.put(_tmpKey, new ArrayList<CoordinateEntity>());
                                }
                            }
                        }
                        _cursor.moveToPosition(-1);
                        // loadCoordinates appends to the lists in place; it must run after the
                        // first pass has gathered every key and before the relations are built, so
                        // each relation receives a populated list.
                        loadCoordinates(_collectionCoordinates);
                        final LocationRelation _result;
                        // Only the first row becomes the result; any further rows with the same
                        // producer id are ignored here.
                        if (_cursor.moveToFirst()) {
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
                            // A NULL response_date is passed to fromTimestamp as null rather than
                            // read as 0.
                            final Date _tmpResponseDate = dateConverter.fromTimestamp(_tmp);
                            final int _tmpAccuracy = _cursor.getInt(_cursorIndexOfAccuracy);
                            final float _tmpSpeed = _cursor.getFloat(_cursorIndexOfSpeed);
                            final long _tmpStepsTotal = _cursor.getLong(_cursorIndexOfStepsTotal);
                            final long _tmpStepsDay = _cursor.getLong(_cursorIndexOfStepsDay);
                            final int _tmpBattery = _cursor.getInt(_cursorIndexOfBattery);
                            final long _tmpMillisecondsToNextCoordinate = _cursor.getLong(_cursorIndexOfMillisecondsToNextCoordinate);
                            final float _tmpAltitude = _cursor.getFloat(_cursorIndexOfAltitude);
                            final int _tmpCourse = _cursor.getInt(_cursorIndexOfCourse);
                            final int _tmp_1;
                            _tmp_1 = _cursor.getInt(_cursorIndexOfActivity);
                            final ActivityType _tmpActivity = activityConverter.fromIndex(_tmp_1);
                            final String _tmpWifiName;
                            if (_cursor.isNull(_cursorIndexOfWifiName)) {
                                _tmpWifiName = null;
                            } else {
                                _tmpWifiName = _cursor.getString(_cursorIndexOfWifiName);
                            }
                            final String _tmpWifiMac;
                            if (_cursor.isNull(_cursorIndexOfWifiMac)) {
                                _tmpWifiMac = null;
                            } else {
                                _tmpWifiMac = _cursor.getString(_cursorIndexOfWifiMac);
                            }
                            final Integer _tmpWifiSignalStrength;
                            if (_cursor.isNull(_cursorIndexOfWifiSignalStrength)) {
                                _tmpWifiSignalStrength = null;
                            } else {
                                _tmpWifiSignalStrength = _cursor.getInt(_cursorIndexOfWifiSignalStrength);
                            }
                            final LocationEntity _tmpLocationEntity = new LocationEntity(_tmpProducerId, _tmpResponseDate,
                                    _tmpAccuracy, _tmpSpeed, _tmpStepsTotal, _tmpStepsDay, _tmpBattery,
                                    _tmpMillisecondsToNextCoordinate, _tmpAltitude, _tmpCourse, _tmpActivity,
                                    _tmpWifiName, _tmpWifiMac, _tmpWifiSignalStrength);
                            final ArrayList<CoordinateEntity> _tmpCoordinatesCollection;
                            final String _tmpKey_1;
                            if (_cursor.isNull(_cursorIndexOfProducerId)) {
                                _tmpKey_1 = null;
                            } else {
                                _tmpKey_1 = _cursor.getString(_cursorIndexOfProducerId);
                            }
                            // _collectionCoordinates holds no null key, so a row with a null
                            // producer id gets a fresh empty list instead of a lookup.
                            if (_tmpKey_1 != null) {
                                _tmpCoordinatesCollection = _collectionCoordinates.get(_tmpKey_1);
                            } else {
                                _tmpCoordinatesCollection = new ArrayList<CoordinateEntity>();
                            }
                            _result = new LocationRelation(_tmpLocationEntity, _tmpCoordinatesCollection);
                        } else {
                            _result = null;
                        }
                        // database.E() comes only after the result is complete; an exception while
                        // reading skips it but still runs both finally blocks.
                        database.E();
                        return _result;
                    } finally {
                        // The inner finally closes the cursor and calls _statement.i() before the
                        // outer finally calls database.i(), on success and on failure alike.
                        _cursor.close();
                        _statement.i();
                    }
                } finally {
                    database.i();
                }
            }
        }, $completion);
    }

    /**
     * Loads one LocationRelation per location row whose producer id is in producerIds, using the
     * same two passes and coordinate loading as fetchRoute but keeping every row. For ["a", "b",
     * "c"] where only "a" and "c" have location rows, the result has two relations; an id repeated
     * in producerIds still matches each row once, because IN tests membership.
     */
    @Override
    public Object fetchRoutes(final List<String> producerIds,
            s42<? super List<LocationRelation>> $completion) {
        final StringBuilder _stringBuilder = i7c.b();
        _stringBuilder.append("SELECT * FROM LocationEntity WHERE producer_id in (");
        final int _inputSize = producerIds.size();
        i7c.a(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        // One argument per list element: three ids give _argCount 3, bound at positions 1 to 3 in
        // list order by the loop below.
        final int _argCount = 0 + _inputSize;
        final una _statement = una.f(_sql, _argCount);
        int _argIndex = 1;
        for (String _item : producerIds) {
            if (_item == null) {
                _statement.J1(_argIndex);
            } else {
                _statement.a1(_argIndex, _item);
            }
            _argIndex++;
        }
        final CancellationSignal _cancellationSignal = re2.a();
        return androidx.room.a.b(database, true, _cancellationSignal, new Callable<List<LocationRelation>>() {
            @Override
            @NonNull
            public List<LocationRelation> call() {
                database.e();
                try {
                    final Cursor _cursor = re2.c(database, _statement, true, null);
                    try {
                        final int _cursorIndexOfProducerId = xd2.d(_cursor, "producer_id");
                        final int _cursorIndexOfResponseDate = xd2.d(_cursor, "response_date");
                        final int _cursorIndexOfAccuracy = xd2.d(_cursor, "accuracy");
                        final int _cursorIndexOfSpeed = xd2.d(_cursor, "speed");
                        final int _cursorIndexOfStepsTotal = xd2.d(_cursor, "steps_total");
                        final int _cursorIndexOfStepsDay = xd2.d(_cursor, "steps_day");
                        final int _cursorIndexOfBattery = xd2.d(_cursor, "battery");
                        final int _cursorIndexOfMillisecondsToNextCoordinate = xd2.d(_cursor, "milliseconds_to_next_coordinate");
                        final int _cursorIndexOfAltitude = xd2.d(_cursor, "altitude");
                        final int _cursorIndexOfCourse = xd2.d(_cursor, "course");
                        final int _cursorIndexOfActivity = xd2.d(_cursor, "activity");
                        final int _cursorIndexOfWifiName = xd2.d(_cursor, "wifi_name");
                        final int _cursorIndexOfWifiMac = xd2.d(_cursor, "wifi_mac");
                        final int _cursorIndexOfWifiSignalStrength = xd2.d(_cursor, "wifi_signal_strength");
                        final rz<String, ArrayList<CoordinateEntity>> _collectionCoordinates = new rz<>();
                        while (_cursor.moveToNext()) {
                            final String _tmpKey;
                            if (_cursor.isNull(_cursorIndexOfProducerId)) {
                                _tmpKey = null;
                            } else {
                                _tmpKey = _cursor.getString(_cursorIndexOfProducerId);
                            }
                            if (_tmpKey != null) {
                                if (!_collectionCoordinates.containsKey(_tmpKey)) {
                                    _collectionCoordinates.put(_tmpKey, new ArrayList<CoordinateEntity>());
                                }
                            }
                        }
                        // Rewinding to before the first row is required: the first pass left the
                        // cursor past the last row, and without this the second moveToNext loop
                        // would add nothing and return an empty list.
                        _cursor.moveToPosition(-1);
                        loadCoordinates(_collectionCoordinates);
                        // Sized from getCount, the number of rows the query returned, which is
                        // also the final size of the list.
                        final List<LocationRelation> _result = new ArrayList<LocationRelation>(_cursor.getCount());
                        // Without an ORDER BY, SQL gives no guarantee on row order, so the result
                        // order need not follow producerIds.
                        while (_cursor.moveToNext()) {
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
                            final Date _tmpResponseDate = dateConverter.fromTimestamp(_tmp);
                            final int _tmpAccuracy = _cursor.getInt(_cursorIndexOfAccuracy);
                            final float _tmpSpeed = _cursor.getFloat(_cursorIndexOfSpeed);
                            final long _tmpStepsTotal = _cursor.getLong(_cursorIndexOfStepsTotal);
                            final long _tmpStepsDay = _cursor.getLong(_cursorIndexOfStepsDay);
                            final int _tmpBattery = _cursor.getInt(_cursorIndexOfBattery);
                            final long _tmpMillisecondsToNextCoordinate = _cursor.getLong(_cursorIndexOfMillisecondsToNextCoordinate);
                            final float _tmpAltitude = _cursor.getFloat(_cursorIndexOfAltitude);
                            final int _tmpCourse = _cursor.getInt(_cursorIndexOfCourse);
                            final int _tmp_1;
                            _tmp_1 = _cursor.getInt(_cursorIndexOfActivity);
                            final ActivityType _tmpActivity = activityConverter.fromIndex(_tmp_1);
                            final String _tmpWifiName;
                            if (_cursor.isNull(_cursorIndexOfWifiName)) {
                                _tmpWifiName = null;
                            } else {
                                _tmpWifiName = _cursor.getString(_cursorIndexOfWifiName);
                            }
                            final String _tmpWifiMac;
                            if (_cursor.isNull(_cursorIndexOfWifiMac)) {
                                _tmpWifiMac = null;
                            } else {
                                _tmpWifiMac = _cursor.getString(_cursorIndexOfWifiMac);
                            }
                            final Integer _tmpWifiSignalStrength;
                            if (_cursor.isNull(_cursorIndexOfWifiSignalStrength)) {
                                _tmpWifiSignalStrength = null;
                            } else {
                                _tmpWifiSignalStrength = _cursor.getInt(_cursorIndexOfWifiSignalStrength);
                            }
                            final LocationEntity _tmpLocationEntity = new LocationEntity(_tmpProducerId, _tmpResponseDate,
                                    _tmpAccuracy, _tmpSpeed, _tmpStepsTotal, _tmpStepsDay, _tmpBattery,
                                    _tmpMillisecondsToNextCoordinate, _tmpAltitude, _tmpCourse, _tmpActivity,
                                    _tmpWifiName, _tmpWifiMac, _tmpWifiSignalStrength);
                            final ArrayList<CoordinateEntity> _tmpCoordinatesCollection;
                            final String _tmpKey_1;
                            if (_cursor.isNull(_cursorIndexOfProducerId)) {
                                _tmpKey_1 = null;
                            } else {
                                _tmpKey_1 = _cursor.getString(_cursorIndexOfProducerId);
                            }
                            // Rows with the same producer id receive the same list object from
                            // _collectionCoordinates, each holding all coordinates for that id.
                            if (_tmpKey_1 != null) {
                                _tmpCoordinatesCollection = _collectionCoordinates.get(_tmpKey_1);
                            } else {
                                _tmpCoordinatesCollection = new ArrayList<CoordinateEntity>();
                            }
                            final LocationRelation _item_1 = new LocationRelation(_tmpLocationEntity, _tmpCoordinatesCollection);
                            _result.add(_item_1);
                        }
                        database.E();
                        return _result;
                    } finally {
                        _cursor.close();
                        _statement.i();
                    }
                } finally {
                    database.i();
                }
            }
        }, $completion);
    }

    @Override
    public Object syncRoute(final LocationRelation locationRelation,
            s42<? super Unit> $completion) {
        // The block handed to androidx.room.f.d calls insertLocationWithCoordinates, which runs
        // CoordinateSyncer's syncRoute; calling syncRoute on this would enter this override again.
        return androidx.room.f.d(database, (continuation) -> insertLocationWithCoordinates(locationRelation, continuation), $completion);
    }

    /**
     * No dependencies are declared; Collections.emptyList() returns an immutable list, so callers
     * cannot add to it.
     */
    @NonNull
    public static List<Class<?>> getDependencies() {
        return Collections.emptyList();
    }

    /**
     * Fills each list in the given rz with the CoordinateEntity rows whose producer_id equals its
     * key, appending in cursor order, which the SELECT leaves unordered. Rows for ids not among
     * the keys are dropped, and keys with no coordinates keep an empty list. When called from the
     * fetch methods, no key is null.
     */
    private void loadCoordinates(
            @NonNull final rz<String, ArrayList<CoordinateEntity>> map) {
        final Set<String> __mapKeySet = map.keySet();
        // An empty key set returns at once, before any query is built or run.
        if (__mapKeySet.isEmpty()) {
            return;
        }
        // Too many keys for a single query: load them in chunks
        if (map.size() > 999) {
            qca.a(map, true, (it) -> loadCoordinatesChunk(it));
            return;
        }
        final StringBuilder _stringBuilder = i7c.b();
        _stringBuilder.append("SELECT `id`,`producer_id`,`date`,`latitude`,`longitude`,`source` FROM `CoordinateEntity` WHERE `producer_id` IN (");
        final int _inputSize = __mapKeySet.size();
        i7c.a(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        final int _argCount = 0 + _inputSize;
        final una _stmt = una.f(_sql, _argCount);
        int _argIndex = 1;
        for (String _item : __mapKeySet) {
            if (_item == null) {
                _stmt.J1(_argIndex);
            } else {
                _stmt.a1(_argIndex, _item);
            }
            _argIndex++;
        }
        final Cursor _cursor = re2.c(database, _stmt, false, null);
        try {
            // When the key column lookup yields -1, the method returns before reading any row and
            // leaves the lists as they were; the finally below still closes the cursor.
            final int _itemKeyIndex = xd2.c(_cursor, "producer_id");
            if (_itemKeyIndex == -1) {
                return;
            }
            // Fixed positions 0 to 5 follow the column order of the SELECT above, so they must
            // change together with it.
            final int _cursorIndexOfId = 0;
            final int _cursorIndexOfProducerId = 1;
            final int _cursorIndexOfDate = 2;
            final int _cursorIndexOfLatitude = 3;
            final int _cursorIndexOfLongitude = 4;
            final int _cursorIndexOfSource = 5;
            while (_cursor.moveToNext()) {
                final String _tmpKey;
                if (_cursor.isNull(_itemKeyIndex)) {
                    _tmpKey = null;
                } else {
                    _tmpKey = _cursor.getString(_itemKeyIndex);
                }
                if (_tmpKey != null) {
                    // A key not present in map gives null, and the row is skipped.
                    final ArrayList<CoordinateEntity> _tmpRelation = map.get(_tmpKey);
                    if (_tmpRelation != null) {
                        final CoordinateEntity _item_1;
                        final long _tmpId;
                        _tmpId = _cursor.getLong(_cursorIndexOfId);
                        final String _tmpProducerId;
                        if (_cursor.isNull(_cursorIndexOfProducerId)) {
                            _tmpProducerId = null;
                        } else {
                            _tmpProducerId = _cursor.getString(_cursorIndexOfProducerId);
                        }
                        final Date _tmpDate;
                        final Long _tmp;
                        if (_cursor.isNull(_cursorIndexOfDate)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getLong(_cursorIndexOfDate);
                        }
                        _tmpDate = dateConverter.fromTimestamp(_tmp);
                        final double _tmpLatitude;
                        _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
                        final double _tmpLongitude;
                        _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
                        final LocationSource _tmpSource;
                        final int _tmp_1;
                        _tmp_1 = _cursor.getInt(_cursorIndexOfSource);
                        _tmpSource = sourceConverter.fromOrdinal(_tmp_1);
                        _item_1 = new CoordinateEntity(_tmpId, _tmpProducerId, _tmpDate, _tmpLatitude, _tmpLongitude, _tmpSource);
                        _tmpRelation.add(_item_1);
                    }
                }
            }
        } finally {
            _cursor.close();
        }
    }

    /**
     * Bridge used by syncRoute's block: it reaches CoordinateSyncer's syncRoute through super,
     * which this override cannot do by calling syncRoute on itself.
     */
    private Object insertLocationWithCoordinates(LocationRelation locationRelation,
            s42 continuation) {
        return super.syncRoute(locationRelation, continuation);
    }

    /**
     * Adapter for the chunked path: runs loadCoordinates on one chunk and returns Unit.INSTANCE as
     * the lambda's result. The chunk goes through the size check again, so one with at most 999
     * keys is loaded with a single IN query.
     */
    private Unit loadCoordinatesChunk(rz map) {
        this.loadCoordinates(map);
        return Unit.INSTANCE;
    }
}
