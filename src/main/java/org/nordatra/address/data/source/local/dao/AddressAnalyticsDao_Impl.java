package org.nordatra.address.data.source.local.dao;

import android.database.Cursor;
import androidx.annotation.NonNull;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.nordatra.address.data.source.local.entity.AddressAnalyticsEntity;

/**
 * Room's implementation of AddressAnalyticsDao: add aborts on a stored id, delete goes by id.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AddressAnalyticsDao_Impl implements AddressAnalyticsDao {
    private final RoomDatabase __db;

    private final EntityInsertionAdapter<AddressAnalyticsEntity> __insertionAdapterOfAddressAnalyticsEntity;

    private final EntityDeletionOrUpdateAdapter<AddressAnalyticsEntity> __deletionAdapterOfAddressAnalyticsEntity;

    public AddressAnalyticsDao_Impl(@NonNull final RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfAddressAnalyticsEntity = new EntityInsertionAdapter<AddressAnalyticsEntity>(__db) {
            @Override
            @NonNull
            protected String createQuery() {
                return "INSERT OR ABORT INTO `AddressAnalyticsEntity` (`id`,`date`,`code`,`description`,`latitude`,`longitude`) VALUES (nullif(?, 0),?,?,?,?,?)";
            }

            @Override
            protected void bind(@NonNull final SupportSQLiteStatement statement, @NonNull final AddressAnalyticsEntity entity) {
                statement.bindLong(1, entity.getId());
                statement.bindString(2, entity.getDate());
                statement.bindLong(3, entity.getCode());
                if (entity.getDescription() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, entity.getDescription());
                }
                statement.bindDouble(5, entity.getLatitude());
                statement.bindDouble(6, entity.getLongitude());
            }
        };
        this.__deletionAdapterOfAddressAnalyticsEntity = new EntityDeletionOrUpdateAdapter<AddressAnalyticsEntity>(__db) {
            @Override
            @NonNull
            protected String createQuery() {
                return "DELETE FROM `AddressAnalyticsEntity` WHERE `id` = ?";
            }

            @Override
            protected void bind(@NonNull final SupportSQLiteStatement statement, @NonNull final AddressAnalyticsEntity entity) {
                statement.bindLong(1, entity.getId());
            }
        };
    }

    @Override
    public void add(final AddressAnalyticsEntity addressAnalyticsEntity) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfAddressAnalyticsEntity.insert(addressAnalyticsEntity);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void delete(final List<AddressAnalyticsEntity> addressAnalyticsEntities) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __deletionAdapterOfAddressAnalyticsEntity.handleMultiple(addressAnalyticsEntities);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public List<AddressAnalyticsEntity> getOther(final String date) {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM addressanalyticsentity WHERE date <> ?", 1);
        _statement.bindString(1, date);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
            final int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, "code");
            final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
            final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
            final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
            final List<AddressAnalyticsEntity> _result = new ArrayList<AddressAnalyticsEntity>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                _result.add(new AddressAnalyticsEntity(
                        _cursor.getLong(_cursorIndexOfId),
                        _cursor.getString(_cursorIndexOfDate),
                        _cursor.getInt(_cursorIndexOfCode),
                        _cursor.isNull(_cursorIndexOfDescription) ? null : _cursor.getString(_cursorIndexOfDescription),
                        _cursor.getDouble(_cursorIndexOfLatitude),
                        _cursor.getDouble(_cursorIndexOfLongitude)));
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @NonNull
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
