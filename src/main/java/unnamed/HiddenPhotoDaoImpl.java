/*
 * Reads and writes rows of the hidden_photo table as HiddenPhotoEntity values through one shared
 * RoomDatabase. Two statement adapters, built once in the constructor, turn an entity into bound
 * parameters for insert and update. The queries bind their argument up front, read a Cursor column
 * by column and rebuild entities. write, get, getById and update hand a Callable and a Kotlin
 * continuation to androidx.room.a helpers and return what those helpers return, while observe
 * returns a ValueFlow built from the same kind of Callable. Booleans are stored as 1 or 0 and
 * turned back into booleans on read.
 */
package unnamed;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;

import org.nordatra.app.activityes.functions.hiddenphoto.data.local.HiddenPhotoDao;
import org.nordatra.app.activityes.functions.hiddenphoto.data.local.HiddenPhotoEntity;

@SuppressWarnings({"unchecked", "deprecation"})
public final class HiddenPhotoDaoImpl implements HiddenPhotoDao {
  // Database that every adapter, query and transaction in this class runs against, shared by all
  // calls on this instance.
  private final RoomDatabase __db;

  // Built once and reused by every write call; its query uses INSERT OR IGNORE, so in SQLite a row
  // that breaks a uniqueness constraint is skipped without an error instead of failing the batch.
  private final EntityInsertionAdapter<HiddenPhotoEntity> __insertionAdapterOfHiddenPhotoEntity;

  // Used only by update, to rewrite one row matched by its id.
  private final EntityDeletionOrUpdateAdapter<HiddenPhotoEntity> __updateAdapterOfHiddenPhotoEntity_1;

  public HiddenPhotoDaoImpl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfHiddenPhotoEntity = new EntityInsertionAdapter<HiddenPhotoEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "INSERT OR IGNORE INTO `hidden_photo` (`id`,`childId`,`dateTime`,`url`,`angle`,`isDownload`,`isRemoved`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final IdentifiedItems statement,
          @NonNull final HiddenPhotoEntity entity) {
        // Placeholders are numbered from 1 in the same order as the column list in createQuery, so
        // a column added there needs a matching bind here at the next index.
        statement.bindLong(1, entity.getId());
        statement.bindString(2, entity.getChildId());
        statement.bindLong(3, entity.getDateTime());
        statement.bindString(4, entity.getUrl());
        statement.bindLong(5, entity.getAngle());
        // SQLite has no boolean type, so the flags are stored as 1 or 0; the readers below treat
        // any nonzero value as true.
        final int _tmp = entity.isDownload() ? 1 : 0;
        statement.bindLong(6, _tmp);
        final int _tmp_1 = entity.isRemoved() ? 1 : 0;
        statement.bindLong(7, _tmp_1);
      }
    };
    this.__updateAdapterOfHiddenPhotoEntity_1 = new EntityDeletionOrUpdateAdapter<HiddenPhotoEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // Every column including id is set, and the same id fills the WHERE placeholder, so id is
        // written back unchanged; if no row has that id, nothing is changed.
        return "UPDATE OR ABORT `hidden_photo` SET `id` = ?,`childId` = ?,`dateTime` = ?,`url` = ?,`angle` = ?,`isDownload` = ?,`isRemoved` = ? WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final IdentifiedItems statement,
          @NonNull final HiddenPhotoEntity entity) {
        statement.bindLong(1, entity.getId());
        statement.bindString(2, entity.getChildId());
        statement.bindLong(3, entity.getDateTime());
        statement.bindString(4, entity.getUrl());
        statement.bindLong(5, entity.getAngle());
        final int _tmp = entity.isDownload() ? 1 : 0;
        statement.bindLong(6, _tmp);
        final int _tmp_1 = entity.isRemoved() ? 1 : 0;
        statement.bindLong(7, _tmp_1);
        // Placeholder 8 is the key for the WHERE clause, taken from the same entity as placeholder
        // 1.
        statement.bindLong(8, entity.getId());
      }
    };
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    // Returns an empty list, so this DAO declares no type converters it depends on.
    return Collections.emptyList();
  }

  @Override
  public Object write(final List<HiddenPhotoEntity> entities,
      final Continuation<? super Unit> $completion) {
    // The true flag is passed by both writing methods in this class and false by the reading ones.
    return androidx.room.a.c(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() {
        // All entities go into one transaction: if insert throws, setTransactionSuccessful is
        // skipped and endTransaction rolls the whole list back, so no partial batch is kept.
        __db.beginTransaction();
        try {
          __insertionAdapterOfHiddenPhotoEntity.insert(entities);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object get(final String childId, final Continuation<? super List<HiddenPhotoEntity>> $completion) {
    // The statement is acquired with room for one argument and bound before the Callable is
    // created, so the query and childId are fixed when the read is handed off.
    final String _sql = "SELECT * FROM hidden_photo WHERE childId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, childId);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return androidx.room.a.b(__db, false, _cancellationSignal, new Callable<List<HiddenPhotoEntity>>() {
      @Override
      @NonNull
      public List<HiddenPhotoEntity> call() {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are looked up once by name before the row loop; getColumnIndexOrThrow
          // throws if the result lacks a column, so renaming a column in the table must be matched
          // here.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfChildId = CursorUtil.getColumnIndexOrThrow(_cursor, "childId");
          final int _cursorIndexOfDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "dateTime");
          final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
          final int _cursorIndexOfAngle = CursorUtil.getColumnIndexOrThrow(_cursor, "angle");
          final int _cursorIndexOfIsDownload = CursorUtil.getColumnIndexOrThrow(_cursor, "isDownload");
          final int _cursorIndexOfIsRemoved = CursorUtil.getColumnIndexOrThrow(_cursor, "isRemoved");
          // The cursor count only sizes the list; with no matching rows the loop never runs and an
          // empty list, not null, is returned.
          final List<HiddenPhotoEntity> _result = new ArrayList<HiddenPhotoEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final String _tmpChildId;
            _tmpChildId = _cursor.getString(_cursorIndexOfChildId);
            final long _tmpDateTime;
            _tmpDateTime = _cursor.getLong(_cursorIndexOfDateTime);
            final String _tmpUrl;
            _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
            final int _tmpAngle;
            _tmpAngle = _cursor.getInt(_cursorIndexOfAngle);
            final boolean _tmpIsDownload;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsDownload);
            _tmpIsDownload = _tmp != 0;
            final boolean _tmpIsRemoved;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsRemoved);
            _tmpIsRemoved = _tmp_1 != 0;
            _result.add(new HiddenPhotoEntity(_tmpId,_tmpChildId,_tmpDateTime,_tmpUrl,_tmpAngle,_tmpIsDownload,_tmpIsRemoved));
          }
          return _result;
        } finally {
          // The cursor is closed before the pooled statement is released, and both happen even
          // when reading throws.
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  @Override
  public Object getById(final int id, final Continuation<? super HiddenPhotoEntity> $completion) {
    final String _sql = "SELECT * FROM hidden_photo WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return androidx.room.a.b(__db, false, _cancellationSignal, new Callable<HiddenPhotoEntity>() {
      @Override
      @Nullable
      public HiddenPhotoEntity call() {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfChildId = CursorUtil.getColumnIndexOrThrow(_cursor, "childId");
          final int _cursorIndexOfDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "dateTime");
          final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
          final int _cursorIndexOfAngle = CursorUtil.getColumnIndexOrThrow(_cursor, "angle");
          final int _cursorIndexOfIsDownload = CursorUtil.getColumnIndexOrThrow(_cursor, "isDownload");
          final int _cursorIndexOfIsRemoved = CursorUtil.getColumnIndexOrThrow(_cursor, "isRemoved");
          final HiddenPhotoEntity _result;
          // Only the first row is read. With no match the result is null, which is why call is
          // marked Nullable; for example, getById(7) with no row of id 7 yields null.
          if (_cursor.moveToFirst()) {
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final String _tmpChildId;
            _tmpChildId = _cursor.getString(_cursorIndexOfChildId);
            final long _tmpDateTime;
            _tmpDateTime = _cursor.getLong(_cursorIndexOfDateTime);
            final String _tmpUrl;
            _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
            final int _tmpAngle;
            _tmpAngle = _cursor.getInt(_cursorIndexOfAngle);
            final boolean _tmpIsDownload;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsDownload);
            _tmpIsDownload = _tmp != 0;
            final boolean _tmpIsRemoved;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsRemoved);
            _tmpIsRemoved = _tmp_1 != 0;
            _result = new HiddenPhotoEntity(_tmpId,_tmpChildId,_tmpDateTime,_tmpUrl,_tmpAngle,_tmpIsDownload,_tmpIsRemoved);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  @Override
  public ValueFlow<List<HiddenPhotoEntity>> observe(final String childId) {
    final String _sql = "SELECT * FROM hidden_photo WHERE childId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, childId);
    // The table name array lists hidden_photo, the only table this query reads.
    return androidx.room.a.a(__db, false, new String[] {"hidden_photo"}, new Callable<List<HiddenPhotoEntity>>() {
      @Override
      @NonNull
      public List<HiddenPhotoEntity> call() {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfChildId = CursorUtil.getColumnIndexOrThrow(_cursor, "childId");
          final int _cursorIndexOfDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "dateTime");
          final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
          final int _cursorIndexOfAngle = CursorUtil.getColumnIndexOrThrow(_cursor, "angle");
          final int _cursorIndexOfIsDownload = CursorUtil.getColumnIndexOrThrow(_cursor, "isDownload");
          final int _cursorIndexOfIsRemoved = CursorUtil.getColumnIndexOrThrow(_cursor, "isRemoved");
          final List<HiddenPhotoEntity> _result = new ArrayList<HiddenPhotoEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final String _tmpChildId;
            _tmpChildId = _cursor.getString(_cursorIndexOfChildId);
            final long _tmpDateTime;
            _tmpDateTime = _cursor.getLong(_cursorIndexOfDateTime);
            final String _tmpUrl;
            _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
            final int _tmpAngle;
            _tmpAngle = _cursor.getInt(_cursorIndexOfAngle);
            final boolean _tmpIsDownload;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsDownload);
            _tmpIsDownload = _tmp != 0;
            final boolean _tmpIsRemoved;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsRemoved);
            _tmpIsRemoved = _tmp_1 != 0;
            _result.add(new HiddenPhotoEntity(_tmpId,_tmpChildId,_tmpDateTime,_tmpUrl,_tmpAngle,_tmpIsDownload,_tmpIsRemoved));
          }
          return _result;
        } finally {
          // Only the cursor is closed here; the bound statement has to outlive a single run of
          // call, so it is not released in this block.
          _cursor.close();
        }
      }

      // The statement goes back to its pool only when this Callable object is finalized, so every
      // run of call reuses the same bound query until then.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Object update(final HiddenPhotoEntity entity, final Continuation<? super Unit> $completion) {
    return androidx.room.a.c(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() {
        // Same transaction pattern as write: handle runs the UPDATE for this one entity, and a
        // throw skips the success mark so endTransaction rolls it back.
        __db.beginTransaction();
        try {
          __updateAdapterOfHiddenPhotoEntity_1.handle(entity);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }
}
