package org.nordatra.address.data.source.local.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.annotation.NonNull;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import org.nordatra.address.data.source.local.entity.AddressEntity;

@SuppressWarnings("unchecked")
public final class AddressDao_Impl implements AddressDao {
    private final RoomDatabase database;

    private final EntityInsertionAdapter<AddressEntity> insertionAdapter;

    public AddressDao_Impl(@NonNull final RoomDatabase database) {
        this.database = database;
        // Each insert replaces any row that conflicts on a key.
        this.insertionAdapter = new EntityInsertionAdapter<AddressEntity>(database) {
            @Override
            @NonNull
            protected String createQuery() {
                // An id of 0 is written as NULL, so the database supplies the id for new entities.
                return "INSERT OR REPLACE INTO `AddressEntity` (`id`,`latitude`,`longitude`,`address`,`time`) VALUES (nullif(?, 0),?,?,?,?)";
            }

            @Override
            protected void bind(@NonNull final SupportSQLiteStatement statement,
                                @NonNull final AddressEntity entity) {
                statement.bindLong(1, entity.getId());
                statement.bindDouble(2, entity.getLatitude());
                statement.bindDouble(3, entity.getLongitude());
                statement.bindString(4, entity.getAddress());
                statement.bindLong(5, entity.getTime());
            }
        };
    }

    @NonNull
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    /**
     * The insert runs in its own transaction, and endTransaction runs even if the insert throws.
     */
    @Override
    public Object add(final AddressEntity entity, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(database,
                true, new Callable<Unit>() {
                    @Override
                    @NonNull
                    public Unit call() {
                        database.beginTransaction();
                        try {
                            insertionAdapter.insert(entity);
                            database.setTransactionSuccessful();
                            return Unit.INSTANCE;
                        } finally {
                            database.endTransaction();
                        }
                    }
                }, continuation);
    }

    /**
     * Latitude and longitude must match the stored doubles exactly. Only the first matching row is
     * returned, and null when none match.
     */
    @Override
    public Object get(final double latitude, final double longitude,
                      Continuation<? super AddressEntity> continuation) {
        final String _sql = "SELECT * FROM AddressEntity WHERE latitude = ? AND longitude = ?";
        // The pooled statement is handed back in the finally block below after one use.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        _statement.bindDouble(_argIndex, latitude);
        _argIndex = 2;
        _statement.bindDouble(_argIndex, longitude);
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(database,
                false, _cancellationSignal, new Callable<AddressEntity>() {
                    @Override
                    public AddressEntity call() {
                        // Column indexes are resolved by name, and getColumnIndexOrThrow fails if
                        // a column is missing.
                        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
                        try {
                            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                            final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
                            final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
                            final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
                            final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
                            final AddressEntity _result;
                            if (_cursor.moveToFirst()) {
                                final long _tmpId;
                                _tmpId = _cursor.getLong(_cursorIndexOfId);
                                final double _tmpLatitude;
                                _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
                                final double _tmpLongitude;
                                _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
                                final String _tmpAddress;
                                _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
                                final long _tmpTime;
                                _tmpTime = _cursor.getLong(_cursorIndexOfTime);
                                _result = new AddressEntity(_tmpId, _tmpLatitude, _tmpLongitude, _tmpAddress, _tmpTime);
                            } else {
                                _result = null;
                            }
                            return _result;
                        } finally {
                            _cursor.close();
                            _statement.release();
                        }
                    }
                }, continuation);
    }
}
