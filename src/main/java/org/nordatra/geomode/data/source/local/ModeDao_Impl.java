package org.nordatra.geomode.data.source.local;

import android.database.Cursor;
import androidx.annotation.NonNull;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.Collections;
import java.util.List;

import unnamed.WatchIntervalMode;

/**
 * Room's implementation of ModeDao over the watch_mode table: one row a child, the mode by its
 * name; an insert replaces the child's row.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ModeDao_Impl implements ModeDao {
    private final RoomDatabase __db;

    private final EntityInsertionAdapter<ModeEntity> __insertionAdapterOfModeEntity;

    public ModeDao_Impl(@NonNull final RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfModeEntity = new EntityInsertionAdapter<ModeEntity>(__db) {
            @Override
            @NonNull
            protected String createQuery() {
                return "INSERT OR REPLACE INTO `watch_mode` (`childId`,`mode`,`isSent`) VALUES (?,?,?)";
            }

            @Override
            protected void bind(@NonNull final SupportSQLiteStatement statement, @NonNull final ModeEntity entity) {
                statement.bindString(1, entity.getChildId());
                statement.bindString(2, entity.getMode().name());
                statement.bindLong(3, entity.isSent() ? 1 : 0);
            }
        };
    }

    @Override
    public void insert(final ModeEntity modeEntity) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfModeEntity.insert(modeEntity);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public ModeEntity get(final String childId) {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM watch_mode WHERE childId = ?", 1);
        _statement.bindString(1, childId);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            if (!_cursor.moveToFirst()) {
                return null;
            }
            return new ModeEntity(
                    _cursor.getString(0),
                    WatchIntervalMode.valueOf(_cursor.getString(1)),
                    _cursor.getInt(2) != 0);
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
