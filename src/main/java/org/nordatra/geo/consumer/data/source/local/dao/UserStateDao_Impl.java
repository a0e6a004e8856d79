/*
 * Stores and reads one UserStateEntity row per supplier_id through Room. insert and delete each
 * run their adapter in a transaction that commits only when the call returns without throwing. get
 * reads the first matching row and maps its columns back into a new entity. The DateConverter
 * field is shared by the write and read paths, so response_date is handled as a Long column value
 * on both sides.
 */
package org.nordatra.geo.consumer.data.source.local.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.nordatra.geo.consumer.data.source.local.converter.DateConverter;
import org.nordatra.geo.consumer.data.source.local.entity.UserStateEntity;

@SuppressWarnings({"unchecked", "deprecation"})
public final class UserStateDao_Impl implements UserStateDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<UserStateEntity> __insertionAdapterOfUserStateEntity;

  private final DateConverter __dateConverter = new DateConverter();

  private final EntityDeletionOrUpdateAdapter<UserStateEntity> __deletionAdapterOfUserStateEntity;

  public UserStateDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfUserStateEntity = new EntityInsertionAdapter<UserStateEntity>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE lets a second insert that clashes with a uniqueness constraint, such as a
        // repeated key, overwrite the earlier row instead of failing.
        return "INSERT OR REPLACE INTO `UserStateEntity` (`supplier_id`,`response_date`,`safe_zone_id`,`indoor_state`,`isShowSpeed`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UserStateEntity value) {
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
        // safe_zone_id and indoor_state are nullable boxed numbers, so a missing value is stored
        // as NULL rather than 0, keeping the two cases distinct when read back.
        if (value.getSafeZoneId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getSafeZoneId());
        }
        if (value.getIndoorState() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.getIndoorState());
        }
        // Stored as 1 for true and 0 for false, since SQLite has no boolean type.
        final int _tmp_1 = value.isShowSpeed() ? 1 : 0;
        stmt.bindLong(5, _tmp_1);
      }
    };
    this.__deletionAdapterOfUserStateEntity = new EntityDeletionOrUpdateAdapter<UserStateEntity>(__db) {
      @Override
      public String createQuery() {
        // Rows are matched on supplier_id alone; the entity's other fields do not affect which row
        // is removed.
        return "DELETE FROM `UserStateEntity` WHERE `supplier_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UserStateEntity value) {
        if (value.getSupplierId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getSupplierId());
        }
      }
    };
  }

  @Override
  public void insert(final UserStateEntity entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    // endTransaction in finally commits only if setTransactionSuccessful was reached, so a failing
    // insert leaves the table unchanged.
    try {
      __insertionAdapterOfUserStateEntity.insert(entity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final UserStateEntity state) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfUserStateEntity.handle(state);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public UserStateEntity get(final String userId) {
    final String _sql = "SELECT * FROM UserStateEntity WHERE supplier_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null userId binds NULL, and supplier_id = NULL matches nothing in SQL, so get then returns
    // null.
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
        final int _cursorIndexOfSupplierId = CursorUtil.getColumnIndexOrThrow(_cursor, "supplier_id");
        final int _cursorIndexOfResponseDate = CursorUtil.getColumnIndexOrThrow(_cursor, "response_date");
        final int _cursorIndexOfSafeZoneId = CursorUtil.getColumnIndexOrThrow(_cursor, "safe_zone_id");
        final int _cursorIndexOfIndoorState = CursorUtil.getColumnIndexOrThrow(_cursor, "indoor_state");
        final int _cursorIndexOfIsShowSpeed = CursorUtil.getColumnIndexOrThrow(_cursor, "isShowSpeed");
        final UserStateEntity _result;
        // Only the first matching row is read; no match returns null.
        if(_cursor.moveToFirst()) {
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
          final Long _tmpSafeZoneId;
          // The isNull checks keep NULL apart from 0, matching how the insert adapter writes
          // missing values.
          if (_cursor.isNull(_cursorIndexOfSafeZoneId)) {
            _tmpSafeZoneId = null;
          } else {
            _tmpSafeZoneId = _cursor.getLong(_cursorIndexOfSafeZoneId);
          }
          final Integer _tmpIndoorState;
          if (_cursor.isNull(_cursorIndexOfIndoorState)) {
            _tmpIndoorState = null;
          } else {
            _tmpIndoorState = _cursor.getInt(_cursorIndexOfIndoorState);
          }
          final boolean _tmpIsShowSpeed;
          final int _tmp_1;
          // isShowSpeed is a primitive boolean, so a NULL in that column reads as 0 and becomes
          // false; any non-zero value is true.
          _tmp_1 = _cursor.getInt(_cursorIndexOfIsShowSpeed);
          _tmpIsShowSpeed = _tmp_1 != 0;
          _result = new UserStateEntity(_tmpSupplierId,_tmpResponseDate,_tmpSafeZoneId,_tmpIndoorState,_tmpIsShowSpeed);
        } else {
          _result = null;
        }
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

  // No converters have to be supplied from outside; the DateConverter is created here as a field.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
