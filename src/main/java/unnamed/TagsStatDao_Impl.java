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

import org.nordatra.log.data.source.local.TagStatEntity;
import org.nordatra.log.data.source.local.TagsStatDao;

/**
 * Room DAO for the TagsStat table. save replaces the row of the same hour and tag, so the caller's
 * running totals overwrite the stored ones.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class TagsStatDao_Impl implements TagsStatDao {
    private final RoomDatabase __db;

    private final EntityInsertionAdapter<TagStatEntity> __insertionAdapterOfTagStatEntity;

    private final SharedSQLiteStatement __preparedStmtOfDeleteBefore;

    public TagsStatDao_Impl(@NonNull final RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfTagStatEntity = new EntityInsertionAdapter<TagStatEntity>(__db) {
            @Override
            @NonNull
            protected String createQuery() {
                return "INSERT OR REPLACE INTO `TagsStat` (`dateAsLong`,`tag`,`logsCount`,`symbolsCount`) VALUES (?,?,?,?)";
            }

            @Override
            protected void bind(@NonNull final SupportSQLiteStatement statement, @NonNull final TagStatEntity entity) {
                statement.bindLong(1, entity.getDateAsLong());
                statement.bindString(2, entity.getTag());
                statement.bindLong(3, entity.getLogsCount());
                statement.bindLong(4, entity.getSymbolsCount());
            }
        };
        this.__preparedStmtOfDeleteBefore = new SharedSQLiteStatement(__db) {
            @Override
            @NonNull
            public String createQuery() {
                return "DELETE FROM TagsStat WHERE dateAsLong < ?";
            }
        };
    }

    @Override
    public void save(final List<TagStatEntity> statEntities) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfTagStatEntity.insert(statEntities);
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
    public List<TagStatEntity> getAll() {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM TagsStat", 0);
        return query(_statement);
    }

    @Override
    public List<TagStatEntity> get(final long startOfHour, final List<String> tags) {
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("SELECT * FROM TagsStat WHERE dateAsLong = ? AND tag IN (");
        StringUtil.appendPlaceholders(_stringBuilder, tags.size());
        _stringBuilder.append(")");
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_stringBuilder.toString(), 1 + tags.size());
        _statement.bindLong(1, startOfHour);
        int _argIndex = 2;
        for (String _item : tags) {
            _statement.bindString(_argIndex, _item);
            _argIndex++;
        }
        return query(_statement);
    }

    @Override
    public void deleteTags(final List<String> tags) {
        __db.assertNotSuspendingTransaction();
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("DELETE FROM TagsStat WHERE tag IN (");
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

    private List<TagStatEntity> query(final RoomSQLiteQuery _statement) {
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfDateAsLong = CursorUtil.getColumnIndexOrThrow(_cursor, "dateAsLong");
            final int _cursorIndexOfTag = CursorUtil.getColumnIndexOrThrow(_cursor, "tag");
            final int _cursorIndexOfLogsCount = CursorUtil.getColumnIndexOrThrow(_cursor, "logsCount");
            final int _cursorIndexOfSymbolsCount = CursorUtil.getColumnIndexOrThrow(_cursor, "symbolsCount");
            final List<TagStatEntity> _result = new ArrayList<TagStatEntity>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                _result.add(new TagStatEntity(
                        _cursor.getLong(_cursorIndexOfDateAsLong),
                        _cursor.getString(_cursorIndexOfTag),
                        _cursor.getInt(_cursorIndexOfLogsCount),
                        _cursor.getLong(_cursorIndexOfSymbolsCount)));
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
