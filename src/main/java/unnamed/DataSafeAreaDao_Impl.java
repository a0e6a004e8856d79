package unnamed;

import android.database.Cursor;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.Collections;
import java.util.List;

import org.nordatra.app.newarch.data.source.local.dao.DataSafeAreaDao;
import org.nordatra.app.newarch.data.source.local.entity.SafeAreaEntity;

/**
 * Room's implementation of DataSafeAreaDao: inserts replace a row with the same id, delete goes by id.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class DataSafeAreaDao_Impl extends DataSafeAreaDao {
    private final RoomDatabase __db;

    private final EntityInsertionAdapter<SafeAreaEntity> __insertionAdapterOfSafeAreaEntity;

    private final EntityDeletionOrUpdateAdapter<SafeAreaEntity> __deletionAdapterOfSafeAreaEntity;

    public DataSafeAreaDao_Impl(@NonNull final RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfSafeAreaEntity = new EntityInsertionAdapter<SafeAreaEntity>(__db) {
            @Override
            @NonNull
            protected String createQuery() {
                return "INSERT OR REPLACE INTO `safe_area` (`id`,`childId`,`latitude`,`longitude`,`radius`,`name`,`address`,`isNotify`,`category`,`nameCategory`,`iconCategory`,`type`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            protected void bind(@NonNull final SupportSQLiteStatement statement, @NonNull final SafeAreaEntity entity) {
                statement.bindLong(1, entity.getId());
                statement.bindString(2, entity.getChildId());
                statement.bindDouble(3, entity.getLatitude());
                statement.bindDouble(4, entity.getLongitude());
                statement.bindLong(5, entity.getRadius());
                statement.bindString(6, entity.getName());
                statement.bindString(7, entity.getAddress());
                statement.bindLong(8, entity.isNotify() ? 1 : 0);
                statement.bindLong(9, entity.getCategory());
                if (entity.getNameCategory() == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindString(10, entity.getNameCategory());
                }
                if (entity.getIconCategory() == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindString(11, entity.getIconCategory());
                }
                statement.bindLong(12, entity.getType());
            }
        };
        this.__deletionAdapterOfSafeAreaEntity = new EntityDeletionOrUpdateAdapter<SafeAreaEntity>(__db) {
            @Override
            @NonNull
            protected String createQuery() {
                return "DELETE FROM `safe_area` WHERE `id` = ?";
            }

            @Override
            protected void bind(@NonNull final SupportSQLiteStatement statement, @NonNull final SafeAreaEntity entity) {
                statement.bindLong(1, entity.getId());
            }
        };
    }

    @Override
    public void insert(final SafeAreaEntity safeAreaEntity) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfSafeAreaEntity.insert(safeAreaEntity);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void insert(final List<SafeAreaEntity> safeAreaEntities) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfSafeAreaEntity.insert(safeAreaEntities);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void delete(final SafeAreaEntity safeAreaEntity) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __deletionAdapterOfSafeAreaEntity.handle(safeAreaEntity);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    @Nullable
    public SafeAreaEntity get(final long safeAreaId) {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM safe_area WHERE id = ?", 1);
        _statement.bindLong(1, safeAreaId);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            if (!_cursor.moveToFirst()) {
                return null;
            }
            final int _cursorIndexOfNameCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "nameCategory");
            final int _cursorIndexOfIconCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "iconCategory");
            return new SafeAreaEntity(
                    _cursor.getLong(CursorUtil.getColumnIndexOrThrow(_cursor, "id")),
                    _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "childId")),
                    _cursor.getDouble(CursorUtil.getColumnIndexOrThrow(_cursor, "latitude")),
                    _cursor.getDouble(CursorUtil.getColumnIndexOrThrow(_cursor, "longitude")),
                    _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "radius")),
                    _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "name")),
                    _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "address")),
                    _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "isNotify")) != 0,
                    _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "category")),
                    _cursor.isNull(_cursorIndexOfNameCategory) ? null : _cursor.getString(_cursorIndexOfNameCategory),
                    _cursor.isNull(_cursorIndexOfIconCategory) ? null : _cursor.getString(_cursorIndexOfIconCategory),
                    _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "type")));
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
