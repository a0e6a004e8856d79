package org.nordatra.childroom.data.source.local;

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
import unnamed.UuidConverter;

/**
 * Room's implementation of RelationDao: suspend calls run on Room's query executor, the geo UUID
 * goes through UuidConverter.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class RelationDao_Impl implements RelationDao {
    private final RoomDatabase __db;

    private final EntityInsertionAdapter<RelationEntity> __insertionAdapterOfRelationEntity;

    private final UuidConverter __uuidConverter = new UuidConverter();

    public RelationDao_Impl(@NonNull final RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfRelationEntity = new EntityInsertionAdapter<RelationEntity>(__db) {
            @Override
            @NonNull
            protected String createQuery() {
                return "INSERT OR REPLACE INTO `relation` (`childId`,`geoUUID`) VALUES (?,?)";
            }

            @Override
            protected void bind(@NonNull final SupportSQLiteStatement statement, @NonNull final RelationEntity entity) {
                statement.bindString(1, entity.getChildId());
                statement.bindString(2, __uuidConverter.uuidToString(entity.getGeoUUID()));
            }
        };
    }

    @Override
    public Object insert(final RelationEntity relation, final Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            @NonNull
            public Unit call() {
                __db.beginTransaction();
                try {
                    __insertionAdapterOfRelationEntity.insert(relation);
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                }
            }
        }, $completion);
    }

    @Override
    public Object getUUID(final String uuid, final Continuation<? super RelationEntity> $completion) {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM relation WHERE geoUUID = ?", 1);
        _statement.bindString(1, uuid);
        return queryOne(_statement, $completion);
    }

    @Override
    public Object getByChildId(final String childId, final Continuation<? super RelationEntity> $completion) {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM relation WHERE childId = ?", 1);
        _statement.bindString(1, childId);
        return queryOne(_statement, $completion);
    }

    private Object queryOne(final RoomSQLiteQuery _statement, final Continuation<? super RelationEntity> $completion) {
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<RelationEntity>() {
            @Override
            public RelationEntity call() {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    if (!_cursor.moveToFirst()) {
                        return null;
                    }
                    return new RelationEntity(
                            _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "childId")),
                            __uuidConverter.stringToUuid(_cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "geoUUID"))));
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
