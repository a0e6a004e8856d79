/*
 * Persists location data for a supplier in two SQLite tables through Room: one LocationsEntity row
 * keyed by supplier_id, and any number of CoordinateEntity rows that carry the same supplier_id.
 * Each write goes through an adapter built in the constructor and runs in its own transaction.
 * That transaction commits only if the adapter call returns without throwing. Reading with get is
 * a two-step load inside one transaction: the LocationsEntity query collects supplier_id keys,
 * __fetchCoordinateEntities fills one list per key with a second query, and the first row is then
 * combined with its list. The two converter fields are shared by every bind and every read, so
 * dates travel as Long values and Source as String.
 */
package org.nordatra.geo.consumer.data.source.local.dao;

import android.database.Cursor;

import androidx.collection.ArrayMap;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Set;

import org.nordatra.geo.consumer.common.Source;
import org.nordatra.geo.consumer.data.source.local.converter.DateConverter;
import org.nordatra.geo.consumer.data.source.local.converter.SourceConverter;
import org.nordatra.geo.consumer.data.source.local.entity.CoordinateEntity;
import org.nordatra.geo.consumer.data.source.local.entity.LocationsEntity;
import org.nordatra.geo.consumer.data.source.local.relation.LocationsWithCoordinates;

@SuppressWarnings({"unchecked", "deprecation"})
public final class LocationsDao_Impl extends LocationsDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<LocationsEntity> __insertionAdapterOfLocationsEntity;

  // Shared by both tables: every Date is written as the Long from fromDate and read back through
  // toDate, so the two directions must stay in step.
  private final DateConverter __dateConverter = new DateConverter();

  // Maps Source to the String kept in the source column and back, via from and to; only
  // LocationsEntity uses it.
  private final SourceConverter __sourceConverter = new SourceConverter();

  private final EntityInsertionAdapter<CoordinateEntity> __insertionAdapterOfCoordinateEntity;

  private final EntityDeletionOrUpdateAdapter<LocationsEntity> __deletionAdapterOfLocationsEntity;

  private final EntityDeletionOrUpdateAdapter<LocationsEntity> __updateAdapterOfLocationsEntity;

  public LocationsDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfLocationsEntity = new EntityInsertionAdapter<LocationsEntity>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE means a row that clashes with a uniqueness constraint is deleted and replaced
        // instead of the insert failing, so when supplier_id is the key, inserting twice for one
        // supplier keeps the later values.
        return "INSERT OR REPLACE INTO `LocationsEntity` (`supplier_id`,`response_date`,`source`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LocationsEntity value) {
        // The statement's bind methods take non-null values, so each nullable field is routed to
        // bindNull instead; the same pattern repeats for every nullable column below.
        if (value.getSupplierId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getSupplierId());
        }
        // The date is stored as the Long returned by the converter; a null result becomes SQL NULL
        // rather than a number.
        final Long _tmp = __dateConverter.fromDate(value.getResponseDate());
        if (_tmp == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, _tmp);
        }
        final String _tmp_1 = __sourceConverter.from(value.getSource());
        if (_tmp_1 == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, _tmp_1);
        }
      }
    };
    this.__insertionAdapterOfCoordinateEntity = new EntityInsertionAdapter<CoordinateEntity>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, which for an INTEGER PRIMARY KEY column makes
        // SQLite assign the next row id; any other id is written as given and, with OR REPLACE,
        // overwrites the row already holding that id.
        return "INSERT OR REPLACE INTO `CoordinateEntity` (`id`,`supplier_id`,`date`,`latitude`,`longitude`,`accuracy`,`speed`,`is_realtime`,`seconds_to_next_coordinate`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CoordinateEntity value) {
        stmt.bindLong(1, value.getId());
        if (value.getSupplierId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getSupplierId());
        }
        final Long _tmp = __dateConverter.fromDate(value.getDate());
        if (_tmp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, _tmp);
        }
        stmt.bindDouble(4, value.getLatitude());
        stmt.bindDouble(5, value.getLongitude());
        stmt.bindDouble(6, value.getAccuracy());
        stmt.bindDouble(7, value.getSpeed());
        // SQLite has no boolean type, so true is stored as 1 and false as 0; the read side in
        // __fetchCoordinateEntities treats any non-zero value as true.
        final int _tmp_1 = value.isRealtime() ? 1 : 0;
        stmt.bindLong(8, _tmp_1);
        // The value goes into seconds_to_next_coordinate exactly as the getter returns it, with no
        // unit change, and __fetchCoordinateEntities reads it back unchanged, so writer and reader
        // must agree on the unit.
        stmt.bindLong(9, value.getMillisecondsToNextCoord());
      }
    };
    this.__deletionAdapterOfLocationsEntity = new EntityDeletionOrUpdateAdapter<LocationsEntity>(__db) {
      @Override
      public String createQuery() {
        // Only supplier_id is bound, so deletion removes whatever row has that key regardless of
        // the entity's other fields; a key with no row deletes nothing.
        return "DELETE FROM `LocationsEntity` WHERE `supplier_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LocationsEntity value) {
        if (value.getSupplierId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getSupplierId());
        }
      }
    };
    this.__updateAdapterOfLocationsEntity = new EntityDeletionOrUpdateAdapter<LocationsEntity>(__db) {
      @Override
      public String createQuery() {
        // The WHERE clause uses the same supplier_id that SET writes, so this can change
        // response_date and source but never move a row to a new key; if no row has that key
        // nothing changes, and OR ABORT makes a constraint violation fail the statement.
        return "UPDATE OR ABORT `LocationsEntity` SET `supplier_id` = ?,`response_date` = ?,`source` = ? WHERE `supplier_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LocationsEntity value) {
        if (value.getSupplierId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getSupplierId());
        }
        final Long _tmp = __dateConverter.fromDate(value.getResponseDate());
        if (_tmp == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, _tmp);
        }
        final String _tmp_1 = __sourceConverter.from(value.getSource());
        if (_tmp_1 == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, _tmp_1);
        }
        // supplier_id is bound twice: position 1 for the SET list and position 4 for the WHERE
        // match.
        if (value.getSupplierId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getSupplierId());
        }
      }
    };
  }

  @Override
  public void insert(final LocationsEntity locationsEntity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    // setTransactionSuccessful is reached only when the insert did not throw; endTransaction in
    // finally then commits, or rolls back if the flag was never set.
    try {
      __insertionAdapterOfLocationsEntity.insert(locationsEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(final CoordinateEntity coordinateEntity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfCoordinateEntity.insert(coordinateEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final LocationsEntity locationsEntity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfLocationsEntity.handle(locationsEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final LocationsEntity locationsEntity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // A supplier_id with no existing row is left alone; no row is inserted in that case.
      __updateAdapterOfLocationsEntity.handle(locationsEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final LocationsWithCoordinates locationsWithCoordinates) {
    // The superclass logic runs inside this one transaction, so any writes it makes commit
    // together or, if it throws, are rolled back together; unlike the single-entity methods there
    // is no suspending-transaction check here.
    __db.beginTransaction();
    try {
      super.update(locationsWithCoordinates);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void append(final LocationsWithCoordinates locationsWithCoordinates) {
    // Same wrapping as update: the superclass append runs as one atomic unit.
    __db.beginTransaction();
    try {
      super.append(locationsWithCoordinates);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public LocationsWithCoordinates get(final String userId) {
    // Selects every column, so column positions are found by name below rather than assumed.
    final String _sql = "SELECT * FROM LocationsEntity WHERE supplier_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null userId is bound as NULL, and supplier_id = NULL is never true in SQL, so a null id
    // yields no rows and get returns null.
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    __db.assertNotSuspendingTransaction();
    // This query and the coordinate query in __fetchCoordinateEntities run inside one transaction,
    // so the header row and its coordinates come from the same database state.
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
      try {
        final int _cursorIndexOfSupplierId = CursorUtil.getColumnIndexOrThrow(_cursor, "supplier_id");
        final int _cursorIndexOfResponseDate = CursorUtil.getColumnIndexOrThrow(_cursor, "response_date");
        final int _cursorIndexOfSource = CursorUtil.getColumnIndexOrThrow(_cursor, "source");
        final ArrayMap<String, ArrayList<CoordinateEntity>> _collectionCoordinateEntity = new ArrayMap<String, ArrayList<CoordinateEntity>>();
        // First pass: registers one empty list per supplier_id found; if a key appears twice the
        // existing list is reused, so each key maps to exactly one list.
        while (_cursor.moveToNext()) {
          final String _tmpKey = _cursor.getString(_cursorIndexOfSupplierId);
          ArrayList<CoordinateEntity> _tmpCoordinateEntityCollection = _collectionCoordinateEntity.get(_tmpKey);
          if (_tmpCoordinateEntityCollection == null) {
            _tmpCoordinateEntityCollection = new ArrayList<CoordinateEntity>();
            _collectionCoordinateEntity.put(_tmpKey, _tmpCoordinateEntityCollection);
          }
        }
        // The key pass left the cursor past the last row; moving to -1 rewinds it for the second
        // read.
        _cursor.moveToPosition(-1);
        // Fills the lists created above in place, so the lists stored in the map now hold the
        // matching coordinates.
        __fetchCoordinateEntities(_collectionCoordinateEntity);
        final LocationsWithCoordinates _result;
        // Only the first row becomes a result; further rows are ignored, and an empty result gives
        // null.
        if(_cursor.moveToFirst()) {
          final LocationsEntity _tmpLocationsEntity;
          // The entity is left null only when all three columns are NULL; any single non-null
          // column is enough to build it.
          if (! (_cursor.isNull(_cursorIndexOfSupplierId) && _cursor.isNull(_cursorIndexOfResponseDate) && _cursor.isNull(_cursorIndexOfSource))) {
            final String _tmpSupplierId;
            if (_cursor.isNull(_cursorIndexOfSupplierId)) {
              _tmpSupplierId = null;
            } else {
              _tmpSupplierId = _cursor.getString(_cursorIndexOfSupplierId);
            }
            final Long _tmp;
            if (_cursor.isNull(_cursorIndexOfResponseDate)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(_cursorIndexOfResponseDate);
            }
            final Date _tmpResponseDate;
            _tmpResponseDate = __dateConverter.toDate(_tmp);
            final String _tmp_1;
            if (_cursor.isNull(_cursorIndexOfSource)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getString(_cursorIndexOfSource);
            }
            final Source _tmpSource;
            _tmpSource = __sourceConverter.to(_tmp_1);
            _tmpLocationsEntity = new LocationsEntity(_tmpSupplierId,_tmpResponseDate,_tmpSource);
          } else  {
            _tmpLocationsEntity = null;
          }
          ArrayList<CoordinateEntity> _tmpCoordinatesCollection = null;
          // The key is read again from the current row to pick its list out of the map.
          final String _tmpKey_1 = _cursor.getString(_cursorIndexOfSupplierId);
          _tmpCoordinatesCollection = _collectionCoordinateEntity.get(_tmpKey_1);
          // If no list was found, an empty one is used, so the result never holds a null
          // coordinate list.
          if (_tmpCoordinatesCollection == null) {
            _tmpCoordinatesCollection = new ArrayList<CoordinateEntity>();
          }
          _result = new LocationsWithCoordinates(_tmpLocationsEntity,_tmpCoordinatesCollection);
        } else  {
          _result = null;
        }
        // Marked successful only after the result is built; an exception before this point rolls
        // the read transaction back.
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        _cursor.close();
        _statement.release();
      }
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public String isExist(final String userId) {
    // Returns the matched supplier_id itself, or null when no row matches; LIMIT 1 stops at the
    // first hit, and unlike get this single query runs without a transaction.
    final String _sql = "SELECT supplier_id FROM LocationsEntity WHERE supplier_id = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final String _result;
      // No row gives null, and a row whose supplier_id column is NULL also gives null, so the
      // caller cannot tell these apart.
      if(_cursor.moveToFirst()) {
        final String _tmp;
        if (_cursor.isNull(0)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(0);
        }
        _result = _tmp;
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Reports no converters that must be supplied from outside; DateConverter and SourceConverter
  // are created directly as fields.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  // Fills each list in _map with the CoordinateEntity rows whose supplier_id equals its key,
  // adding to the list objects already in the map so the caller sees the results; keys without
  // coordinates keep their empty lists, and an empty map returns at once.
  private void __fetchCoordinateEntities(final ArrayMap<String, ArrayList<CoordinateEntity>> _map) {
    final Set<String> __mapKeySet = _map.keySet();
    if (__mapKeySet.isEmpty()) {
      return;
    }
    // Large key sets are fetched in chunks of 999 to stay within SQLite's bound-variable limit.
    if (_map.size() > 999) {
      ArrayMap<String, ArrayList<CoordinateEntity>> _tmpInnerMap = new ArrayMap<String, ArrayList<CoordinateEntity>>(999);
      int _tmpIndex = 0;
      int _mapIndex = 0;
      final int _limit = _map.size();
      while (_mapIndex < _limit) {
        // Only references to the caller's lists are copied into the chunk map, so filling a chunk
        // fills the caller's lists; with 2,500 keys, chunks of 999 and 999 are sent inside the
        // loop and the last 502 by the check after it.
        _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
        _mapIndex++;
        _tmpIndex++;
        if (_tmpIndex == 999) {
          __fetchCoordinateEntities(_tmpInnerMap);
          _tmpInnerMap = new ArrayMap<String, ArrayList<CoordinateEntity>>(999);
          _tmpIndex = 0;
        }
      }
      if (_tmpIndex > 0) {
        __fetchCoordinateEntities(_tmpInnerMap);
      }
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT `id`,`supplier_id`,`date`,`latitude`,`longitude`,`accuracy`,`speed`,`is_realtime`,`seconds_to_next_coordinate` FROM `CoordinateEntity` WHERE `supplier_id` IN (");
    final int _inputSize = __mapKeySet.size();
    // Appends one ? per key, comma separated; three keys give IN (?,?,?), matching _argCount.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Keys are bound in the same iteration order used to count them, one per placeholder; a null
    // key is bound as NULL, which IN never matches.
    for (String _item : __mapKeySet) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      // Found by name rather than fixed position; if the column is missing, no row can be matched
      // to a key and the lists stay as they are.
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "supplier_id");
      if (_itemKeyIndex == -1) {
        return;
      }
      // These positions follow the explicit column list in the SELECT above, so they must change
      // together with it.
      final int _cursorIndexOfId = 0;
      final int _cursorIndexOfSupplierId = 1;
      final int _cursorIndexOfDate = 2;
      final int _cursorIndexOfLatitude = 3;
      final int _cursorIndexOfLongitude = 4;
      final int _cursorIndexOfAccuracy = 5;
      final int _cursorIndexOfSpeed = 6;
      final int _cursorIndexOfRealtime = 7;
      final int _cursorIndexOfMillisecondsToNextCoord = 8;
      while (_cursor.moveToNext()) {
        final String _tmpKey = _cursor.getString(_itemKeyIndex);
        // Rows whose supplier_id is not a key in this map are skipped.
        final ArrayList<CoordinateEntity> _tmpRelation = _map.get(_tmpKey);
        if (_tmpRelation != null) {
          final CoordinateEntity _item_1;
          final long _tmpId;
          _tmpId = _cursor.getLong(_cursorIndexOfId);
          final String _tmpSupplierId;
          if (_cursor.isNull(_cursorIndexOfSupplierId)) {
            _tmpSupplierId = null;
          } else {
            _tmpSupplierId = _cursor.getString(_cursorIndexOfSupplierId);
          }
          final Long _tmp;
          if (_cursor.isNull(_cursorIndexOfDate)) {
            _tmp = null;
          } else {
            _tmp = _cursor.getLong(_cursorIndexOfDate);
          }
          final Date _tmpDate;
          _tmpDate = __dateConverter.toDate(_tmp);
          final double _tmpLatitude;
          _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
          final double _tmpLongitude;
          _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
          final float _tmpAccuracy;
          _tmpAccuracy = _cursor.getFloat(_cursorIndexOfAccuracy);
          final float _tmpSpeed;
          _tmpSpeed = _cursor.getFloat(_cursorIndexOfSpeed);
          final boolean _tmpRealtime;
          final int _tmp_1;
          _tmp_1 = _cursor.getInt(_cursorIndexOfRealtime);
          // Any non-zero stored value reads back as true.
          _tmpRealtime = _tmp_1 != 0;
          final long _tmpMillisecondsToNextCoord;
          _tmpMillisecondsToNextCoord = _cursor.getLong(_cursorIndexOfMillisecondsToNextCoord);
          _item_1 = new CoordinateEntity(_tmpId,_tmpSupplierId,_tmpDate,_tmpLatitude,_tmpLongitude,_tmpAccuracy,_tmpSpeed,_tmpRealtime,_tmpMillisecondsToNextCoord);
          _tmpRelation.add(_item_1);
        }
      }
    } finally {
      _cursor.close();
    }
  }
}
