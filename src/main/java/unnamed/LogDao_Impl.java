package unnamed;

import android.database.Cursor;
import androidx.annotation.NonNull;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.nordatra.log.data.source.local.LogDao;
import org.nordatra.log.data.source.local.LogEntity;

/**
 * Room DAO for the Logs table. Every write runs in its own transaction.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class LogDao_Impl implements LogDao {
    private final RoomDatabase __db;

    private final EntityInsertionAdapter<LogEntity> __insertionAdapterOfLogEntity;

    private final SharedSQLiteStatement __preparedStmtOfDeleteBefore;

    public LogDao_Impl(@NonNull final RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfLogEntity = new EntityInsertionAdapter<LogEntity>(__db) {
            @Override
            @NonNull
            protected String createQuery() {
                // id 0 becomes NULL, so SQLite assigns the next id.
                return "INSERT OR ABORT INTO `Logs` (`id`,`index`,`dateAsLong`,`priority`,`processName`,`tag`,`message`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
            }

            @Override
            protected void bind(@NonNull final SupportSQLiteStatement statement, @NonNull final LogEntity entity) {
                statement.bindLong(1, entity.getId());
                statement.bindLong(2, entity.getIndex());
                statement.bindLong(3, entity.getDateAsLong());
                statement.bindLong(4, entity.getPriority());
                statement.bindString(5, entity.getProcessName());
                if (entity.getTag() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, entity.getTag());
                }
                statement.bindString(7, entity.getMessage());
            }
        };
        this.__preparedStmtOfDeleteBefore = new SharedSQLiteStatement(__db) {
            @Override
            @NonNull
            public String createQuery() {
                return "DELETE FROM Logs WHERE dateAsLong < ?";
            }
        };
    }

    @Override
    public void addAll(final List<LogEntity> logEntities) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfLogEntity.insert(logEntities);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deleteBefore(final long beforeDate) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteBefore.acquire();
        _stmt.bindLong(1, beforeDate);
        try {
            __db.beginTransaction();
            try {
                _stmt.executeUpdateDelete();
                __db.setTransactionSuccessful();
            } finally {
                __db.endTransaction();
            }
        } finally {
            __preparedStmtOfDeleteBefore.release(_stmt);
        }
    }

    @Override
    public List<LogEntity> selectAll() {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM Logs", 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "index");
            final int _cursorIndexOfDateAsLong = CursorUtil.getColumnIndexOrThrow(_cursor, "dateAsLong");
            final int _cursorIndexOfPriority = CursorUtil.getColumnIndexOrThrow(_cursor, "priority");
            final int _cursorIndexOfProcessName = CursorUtil.getColumnIndexOrThrow(_cursor, "processName");
            final int _cursorIndexOfTag = CursorUtil.getColumnIndexOrThrow(_cursor, "tag");
            final int _cursorIndexOfMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "message");
            final List<LogEntity> _result = new ArrayList<LogEntity>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final String _tmpTag = _cursor.isNull(_cursorIndexOfTag) ? null : _cursor.getString(_cursorIndexOfTag);
                _result.add(new LogEntity(
                        _cursor.getLong(_cursorIndexOfId),
                        _cursor.getInt(_cursorIndexOfIndex),
                        _cursor.getLong(_cursorIndexOfDateAsLong),
                        _cursor.getInt(_cursorIndexOfPriority),
                        _cursor.getString(_cursorIndexOfProcessName),
                        _tmpTag,
                        _cursor.getString(_cursorIndexOfMessage)));
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public void deleteTags(final List<String> tags) {
        __db.assertNotSuspendingTransaction();
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("DELETE FROM Logs WHERE tag IN (");
        StringUtil.appendPlaceholders(_stringBuilder, tags.size());
        _stringBuilder.append(")");
        final SupportSQLiteStatement _stmt = __db.compileStatement(_stringBuilder.toString());
        int _argIndex = 1;
        for (String _item : tags) {
            _stmt.bindString(_argIndex, _item);
            _argIndex++;
        }
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @NonNull
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
