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

/**
 * Room's implementation of AddressDao: suspend calls run on Room's query executor, add in a
 * transaction.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AddressDao_Impl implements AddressDao {
    private final RoomDatabase __db;

    private final EntityInsertionAdapter<AddressEntity> __insertionAdapterOfAddressEntity;

    public AddressDao_Impl(@NonNull final RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfAddressEntity = new EntityInsertionAdapter<AddressEntity>(__db) {
            @Override
            @NonNull
            protected String createQuery() {
                // id 0 becomes NULL, so SQLite assigns the next id.
                return "INSERT OR ABORT INTO `AddressEntity` (`id`,`latitude`,`longitude`,`address`,`time`) VALUES (nullif(?, 0),?,?,?,?)";
            }

            @Override
            protected void bind(@NonNull final SupportSQLiteStatement statement, @NonNull final AddressEntity entity) {
                statement.bindLong(1, entity.getId());
                statement.bindDouble(2, entity.getLatitude());
                statement.bindDouble(3, entity.getLongitude());
                statement.bindString(4, entity.getAddress());
                statement.bindLong(5, entity.getTime());
            }
        };
    }

    @Override
    public Object add(final AddressEntity addressEntity, final Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            @NonNull
            public Unit call() {
                __db.beginTransaction();
                try {
                    __insertionAdapterOfAddressEntity.insert(addressEntity);
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                }
            }
        }, $completion);
    }

    @Override
    public Object get(final double latitude, final double longitude, final Continuation<? super AddressEntity> $completion) {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM addressentity WHERE latitude = ? AND longitude = ?", 2);
        _statement.bindDouble(1, latitude);
        _statement.bindDouble(2, longitude);
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<AddressEntity>() {
            @Override
            public AddressEntity call() {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    if (!_cursor.moveToFirst()) {
                        return null;
                    }
                    return new AddressEntity(
                            _cursor.getLong(CursorUtil.getColumnIndexOrThrow(_cursor, "id")),
                            _cursor.getDouble(CursorUtil.getColumnIndexOrThrow(_cursor, "latitude")),
                            _cursor.getDouble(CursorUtil.getColumnIndexOrThrow(_cursor, "longitude")),
                            _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "address")),
                            _cursor.getLong(CursorUtil.getColumnIndexOrThrow(_cursor, "time")));
                } finally {
                    _cursor.close();
                    _statement.release();
                }
            }
        }, $completion);
    }

    @NonNull
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
